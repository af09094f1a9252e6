/*
 * Attaches the chat-room screen's views to the activity. bind looks up five required views by
 * resource id in the given source and casts each one into the matching activity field. It also
 * gives the mute button a debounced click listener that calls muteSelf. unbind clears the five
 * fields again. The fields only hold views between bind and unbind.
 */
package com.evralix.miyu.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class ChatRoomActivity$$ViewBinder<T extends ChatRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the inflated layout,
    // so a layout without one of these views stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.gv_room_guests, "field 'gvRoomGuests'");
    target.gvRoomGuests = finder.castView(view, R.id.gv_room_guests, "field 'gvRoomGuests'");
    view = finder.findRequiredView(source, R.id.img_chat_bg, "field 'imgChatRoomBg'");
    target.imgChatRoomBg = finder.castView(view, R.id.img_chat_bg, "field 'imgChatRoomBg'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.img_hosthead, "field 'imgMyHead'");
    target.imgMyHead = finder.castView(view, R.id.img_hosthead, "field 'imgMyHead'");
    view = finder.findRequiredView(source, R.id.tv_hostname, "field 'tvHostName'");
    target.tvHostName = finder.castView(view, R.id.tv_hostname, "field 'tvHostName'");
    view = finder.findRequiredView(source, R.id.btn_mute_self, "method 'muteSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.muteSelf();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the mute
   * button view.
   */
  @Override public void unbind(T target) {
    target.gvRoomGuests = null;
    target.imgChatRoomBg = null;
    target.tvTopTitle = null;
    target.imgMyHead = null;
    target.tvHostName = null;
  }
}
