/*
 * Wires a UserProfileActivity's view fields to the views in its layout and clears them again. bind
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's type
 * and stores it on the target. unbind sets the same thirteen fields back to null. bind needs the
 * layout to be in place already, because every lookup is required, and unbind ends the span in
 * which those fields may be read.
 */
package com.evralix.miyu.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evralix.miyu.R;

@SuppressWarnings("ALL")
public class UserProfileActivity$$ViewBinder<T extends UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches. The third argument of each call is the description
   * that goes into the error text when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is written to its field straight away.
    View view;
    // If rl_age is missing, binding stops here, before any later field is set.
    view = finder.findRequiredView(source, R.id.rl_age, "field 'rlAge'");
    target.rlAge = finder.castView(view, R.id.rl_age, "field 'rlAge'");
    // The description uses the field name rlconste as it stands, because it names the target
    // field.
    view = finder.findRequiredView(source, R.id.rl_constellation, "field 'rlconste'");
    target.rlconste = finder.castView(view, R.id.rl_constellation, "field 'rlconste'");
    view = finder.findRequiredView(source, R.id.tv_page_title, "field 'tvPageTitle'");
    target.tvPageTitle = finder.castView(view, R.id.tv_page_title, "field 'tvPageTitle'");
    view = finder.findRequiredView(source, R.id.img_user_head, "field 'imgUserHead'");
    target.imgUserHead = finder.castView(view, R.id.img_user_head, "field 'imgUserHead'");
    view = finder.findRequiredView(source, R.id.tv_user_lv, "field 'tvUserLevel'");
    target.tvUserLevel = finder.castView(view, R.id.tv_user_lv, "field 'tvUserLevel'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, R.id.tv_id, "field 'tvUserId'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvUserSignature'");
    target.tvUserSignature = finder.castView(view, R.id.tv_signature, "field 'tvUserSignature'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.iv_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'age'");
    target.age = finder.castView(view, R.id.tv_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'constel'");
    target.constel = finder.castView(view, R.id.tv_constellation, "field 'constel'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'location'");
    target.location = finder.castView(view, R.id.tv_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.tv_user_like, "field 'tvRoomLike'");
    target.tvRoomLike = finder.castView(view, R.id.tv_user_like, "field 'tvRoomLike'");
  }

  /**
   * Releases the view references so the activity no longer holds them; any field read after this
   * is null.
   */
  @Override public void unbind(T target) {
    target.rlAge = null;
    target.rlconste = null;
    target.tvPageTitle = null;
    target.imgUserHead = null;
    target.tvUserLevel = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.tvUserSignature = null;
    target.gender = null;
    target.age = null;
    target.constel = null;
    target.location = null;
    target.tvRoomLike = null;
  }
}
