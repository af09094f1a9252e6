/*
 * Connects the guest action dialog's layout to it. Five views are stored in the dialog's fields,
 * and three buttons are hooked to btnUserProfile, btnMuteUser and btnKickOut. Each lookup first
 * finds the required view and then casts it to the field's type, so a missing id or a view of the
 * wrong type fails during bind. unbind clears the stored fields again.
 */
package com.evralix.miyu.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.miyu.R;

public class GuestActionDialog$$ViewBinder<T extends GuestActionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is absent or has the wrong
    // type.
    view = (View) finder.findRequiredView(source, R.id.img_dialog_head, "field 'imgGuestHead'");
    target.imgGuestHead = (RoundedImageView) finder.castView(view, R.id.img_dialog_head, "field 'imgGuestHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_dialog_mute, "field 'tvGuestMute'");
    target.tvGuestMute = (TextView) finder.castView(view, R.id.tv_dialog_mute, "field 'tvGuestMute'");
    view = (View) finder.findRequiredView(source, R.id.ll_dialog_user_profile, "field 'vpUserProfile'");
    target.vpUserProfile = (ViewGroup) finder.castView(view, R.id.ll_dialog_user_profile, "field 'vpUserProfile'");
    view = (View) finder.findRequiredView(source, R.id.ll_dialog_mute_user, "field 'vpMuteUser'");
    target.vpMuteUser = (ViewGroup) finder.castView(view, R.id.ll_dialog_mute_user, "field 'vpMuteUser'");
    view = (View) finder.findRequiredView(source, R.id.ll_dialog_kick_out, "field 'vpKickOut'");
    target.vpKickOut = (ViewGroup) finder.castView(view, R.id.ll_dialog_kick_out, "field 'vpKickOut'");
    // The buttons are wired only through listeners and are not stored in fields.
    // DebouncingOnClickListener drops repeated taps that arrive before the current click finishes.
    view = (View) finder.findRequiredView(source, R.id.btn_dialog_user_profile, "method 'btnUserProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnUserProfile();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_dialog_mute_user, "method 'btnMuteUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnMuteUser();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_dialog_kick_out, "method 'btnKickOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnKickOut();
      }
    });
  }

  /**
   * Only the five bound fields are nulled. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.imgGuestHead = null;
    target.tvGuestMute = null;
    target.vpUserProfile = null;
    target.vpMuteUser = null;
    target.vpKickOut = null;
  }
}
