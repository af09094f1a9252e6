/*
 * Connects a ChatRoomInfoFragment to its inflated room-info layout. bind looks up twelve required
 * views by id, casts each into the matching fragment field, and puts a debouncing click listener
 * on the follow button that calls actionFollowRoom. unbind nulls the same twelve fields. A new
 * bound field needs handling in both methods, because unbind clears only the fields listed here.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class ChatRoomInfoFragment$$ViewBinder<T extends ChatRoomInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with the quoted description in its message, if the id is
   * absent, so every id here must exist in the inflated layout; castView then casts the view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName'");
    target.tvRoomName = finder.castView(view, R.id.tv_room_name, "field 'tvRoomName'");
    view = finder.findRequiredView(source, R.id.img_room_host_head, "field 'imgRoomHostHead'");
    target.imgRoomHostHead = finder.castView(view, R.id.img_room_host_head, "field 'imgRoomHostHead'");
    view = finder.findRequiredView(source, R.id.tv_room_host_name, "field 'tvRoomHostName'");
    target.tvRoomHostName = finder.castView(view, R.id.tv_room_host_name, "field 'tvRoomHostName'");
    view = finder.findRequiredView(source, R.id.tv_room_id, "field 'tvRoomId'");
    target.tvRoomId = finder.castView(view, R.id.tv_room_id, "field 'tvRoomId'");
    view = finder.findRequiredView(source, R.id.tv_room_duration, "field 'tvRoomDuration'");
    target.tvRoomDuration = finder.castView(view, R.id.tv_room_duration, "field 'tvRoomDuration'");
    view = finder.findRequiredView(source, R.id.tv_room_topic, "field 'tvRoomTopic'");
    target.tvRoomTopic = finder.castView(view, R.id.tv_room_topic, "field 'tvRoomTopic'");
    view = finder.findRequiredView(source, R.id.tv_room_like_count, "field 'tvRoomLike'");
    target.tvRoomLike = finder.castView(view, R.id.tv_room_like_count, "field 'tvRoomLike'");
    view = finder.findRequiredView(source, R.id.tv_room_online_count, "field 'tvRoomOnline'");
    target.tvRoomOnline = finder.castView(view, R.id.tv_room_online_count, "field 'tvRoomOnline'");
    view = finder.findRequiredView(source, R.id.tv_room_hot, "field 'tvRoomHot'");
    target.tvRoomHot = finder.castView(view, R.id.tv_room_hot, "field 'tvRoomHot'");
    view = finder.findRequiredView(source, R.id.tv_room_follow_count, "field 'tvRoomFollow'");
    target.tvRoomFollow = finder.castView(view, R.id.tv_room_follow_count, "field 'tvRoomFollow'");
    view = finder.findRequiredView(source, R.id.ll_room_follow, "field 'vgRoomFollow'");
    target.vgRoomFollow = finder.castView(view, R.id.ll_room_follow, "field 'vgRoomFollow'");
    // This one view serves both as the btnRoomFollow field and as the click source, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.btn_room_follow, "field 'btnRoomFollow' and method 'actionFollowRoom'");
    target.btnRoomFollow = finder.castView(view, R.id.btn_room_follow, "field 'btnRoomFollow'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a burst
    // of rapid taps reaches actionFollowRoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFollowRoom();
      }
    });
  }

  /**
   * Drops the view references once the fragment's views are torn down; the click listener set in
   * bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.tvRoomName = null;
    target.imgRoomHostHead = null;
    target.tvRoomHostName = null;
    target.tvRoomId = null;
    target.tvRoomDuration = null;
    target.tvRoomTopic = null;
    target.tvRoomLike = null;
    target.tvRoomOnline = null;
    target.tvRoomHot = null;
    target.tvRoomFollow = null;
    target.vgRoomFollow = null;
    target.btnRoomFollow = null;
  }
}
