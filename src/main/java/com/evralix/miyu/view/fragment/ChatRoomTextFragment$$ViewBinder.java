/*
 * Connects ChatRoomTextFragment to its inflated layout. bind looks up each required view by id
 * under source and casts it into the matching target field. It also attaches click listeners that
 * forward to the target's likeRoom, sendTextMsg and back2VoiceFrag methods. unbind clears the view
 * fields again.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class ChatRoomTextFragment$$ViewBinder<T extends com.evralix.miyu.view.fragment.ChatRoomTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName'");
    target.tvRoomName = finder.castView(view, R.id.tv_room_name, "field 'tvRoomName'");
    view = finder.findRequiredView(source, R.id.rv_room_textmsgs, "field 'rvRoomMsgs'");
    target.rvRoomMsgs = finder.castView(view, R.id.rv_room_textmsgs, "field 'rvRoomMsgs'");
    view = finder.findRequiredView(source, R.id.btn_room_like, "field 'btnLike' and method 'likeRoom'");
    target.btnLike = finder.castView(view, R.id.btn_room_like, "field 'btnLike'");
    // The debouncing listener drops repeated clicks that arrive together, so a burst of taps calls
    // likeRoom only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_like_countdown, "field 'tvLikeCountdown'");
    target.tvLikeCountdown = finder.castView(view, R.id.tv_room_like_countdown, "field 'tvLikeCountdown'");
    view = finder.findRequiredView(source, R.id.et_room_textmsg, "field 'etInputMsg'");
    target.etInputMsg = finder.castView(view, R.id.et_room_textmsg, "field 'etInputMsg'");
    // The send and back buttons get only listeners and no field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btn_send_textmsg_in_room, "method 'sendTextMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTextMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_fragment_back, "method 'back2VoiceFrag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2VoiceFrag();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvRoomName = null;
    target.rvRoomMsgs = null;
    target.btnLike = null;
    target.tvLikeCountdown = null;
    target.etInputMsg = null;
  }
}
