/*
 * Connects the voice-room fragment to its layout: it looks up each view by id, stores it in the
 * matching field of the fragment, and wires five of those views to click methods on the fragment.
 * bind must run after the layout is inflated, and unbind clears the stored fields when the views
 * are no longer needed.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.miyu.R;

public class ChatRoomVoiceFragment$$ViewBinder<T extends com.evralix.miyu.view.fragment.ChatRoomVoiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here with a
   * message naming the field or method, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName'");
    target.tvRoomName = finder.castView(view, R.id.tv_room_name, "field 'tvRoomName'");
    view = finder.findRequiredView(source, R.id.img_room_host_head, "field 'imgRoomHostHead' and method 'goToUserProfile'");
    target.imgRoomHostHead = finder.castView(view, R.id.img_room_host_head, "field 'imgRoomHostHead'");
    // The click goes to the fragment through a DebouncingOnClickListener, so a burst of rapid taps
    // does not run goToUserProfile several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToUserProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.img_room_host_mute, "field 'imgRoomHostMute'");
    target.imgRoomHostMute = finder.castView(view, R.id.img_room_host_mute, "field 'imgRoomHostMute'");
    view = finder.findRequiredView(source, R.id.tv_room_host_name, "field 'tvRoomHostName'");
    target.tvRoomHostName = finder.castView(view, R.id.tv_room_host_name, "field 'tvRoomHostName'");
    view = finder.findRequiredView(source, R.id.tv_room_topic, "field 'tvRoomTopic' and method 'onClickRoomTopic'");
    target.tvRoomTopic = finder.castView(view, R.id.tv_room_topic, "field 'tvRoomTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRoomTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_room_guests, "field 'gvRoomGuests'");
    target.gvRoomGuests = finder.castView(view, R.id.gv_room_guests, "field 'gvRoomGuests'");
    view = finder.findRequiredView(source, R.id.btn_speaker_onoff, "field 'btnSpeakerStatus' and method 'setSpeaker'");
    target.btnSpeakerStatus = finder.castView(view, R.id.btn_speaker_onoff, "field 'btnSpeakerStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSpeaker();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_tips, "field 'tvMicTips'");
    target.tvMicTips = finder.castView(view, R.id.tv_room_tips, "field 'tvMicTips'");
    view = finder.findRequiredView(source, R.id.btn_mute_self, "field 'btnMuteSelf' and method 'muteSelf'");
    target.btnMuteSelf = finder.castView(view, R.id.btn_mute_self, "field 'btnMuteSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.muteSelf();
      }
    });
    // Only a click handler is attached here. The quit button has no field on the fragment, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_quit_room, "method 'quitTheRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quitTheRoom();
      }
    });
  }

  /**
   * This clears only the view fields. The click listeners stay attached to the views, and each
   * listener still holds the target.
   */
  @Override public void unbind(T target) {
    target.tvRoomName = null;
    target.imgRoomHostHead = null;
    target.imgRoomHostMute = null;
    target.tvRoomHostName = null;
    target.tvRoomTopic = null;
    target.gvRoomGuests = null;
    target.btnSpeakerStatus = null;
    target.tvMicTips = null;
    target.btnMuteSelf = null;
  }
}
