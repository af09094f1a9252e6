/*
 * Fills the activity's background image and pager fields by resource id. bind looks up each
 * required view in the source, casts it, and stores it in the target's field. unbind clears both
 * references.
 */
package com.evralix.miyu.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evralix.miyu.R;

public class ChatRoomMainActivity$$ViewBinder<T extends ChatRoomMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as required, so a layout missing either id fails here, with the
   * field's description in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_room_bg, "field 'imgRoomBg'");
    target.imgRoomBg = finder.castView(view, R.id.img_room_bg, "field 'imgRoomBg'");
    view = finder.findRequiredView(source, R.id.vp_chatroom, "field 'vpChatRoom'");
    target.vpChatRoom = finder.castView(view, R.id.vp_chatroom, "field 'vpChatRoom'");
  }

  @Override public void unbind(T target) {
    target.imgRoomBg = null;
    target.vpChatRoom = null;
  }
}
