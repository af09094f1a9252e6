/*
 * Binds the account screen's views and click handlers onto a HomeAccountFragment, and unbinds them
 * again. bind() looks up each required view id in the source through the finder, casts it and
 * stores it in the matching target field. For four of the ids it also attaches a debouncing click
 * listener that calls a target method: edit, play, toEdit or logout. unbind() clears the sixteen
 * view fields so the target no longer holds the views; the click listeners stay on the views
 * themselves.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class HomeAccountFragment$$ViewBinder<T extends com.evralix.miyu.view.fragment.HomeAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails during binding
   * rather than leaving a field null for later code to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method the id is bound for, and the finder uses it to
    // describe which binding failed.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_name, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.iv_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'age'");
    target.age = finder.castView(view, R.id.tv_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'conste'");
    target.conste = finder.castView(view, R.id.tv_constellation, "field 'conste'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'location'");
    target.location = finder.castView(view, R.id.tv_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'id'");
    target.id = finder.castView(view, R.id.tv_id, "field 'id'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.tv_signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.iv_round_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_round_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // The tv_next view serves as both a field and a click target, so this single lookup is reused
    // for the cast and for the listener.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.tv_next, "field 'edit'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap runs
    // target.edit() once; p0 is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.edit();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play, "field 'play' and method 'play'");
    target.play = finder.castView(view, R.id.iv_play, "field 'play'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.play();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_level, "field 'level'");
    target.level = finder.castView(view, R.id.tv_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.tv_room_like, "field 'tvRoomLike'");
    target.tvRoomLike = finder.castView(view, R.id.tv_room_like, "field 'tvRoomLike'");
    view = finder.findRequiredView(source, R.id.rl_age, "field 'rlAge'");
    target.rlAge = finder.castView(view, R.id.rl_age, "field 'rlAge'");
    view = finder.findRequiredView(source, R.id.rl_constellation, "field 'rlconste'");
    target.rlconste = finder.castView(view, R.id.rl_constellation, "field 'rlconste'");
    // rl_account and btn_account_logout get only a click listener and no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_account, "method 'toEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  /**
   * Only the field references are nulled here; the listeners stay attached to the views, which
   * still refer to target until the views are dropped.
   */
  @Override public void unbind(T target) {
    target.nickname = null;
    target.gender = null;
    target.age = null;
    target.conste = null;
    target.location = null;
    target.id = null;
    target.signature = null;
    target.icon = null;
    target.back = null;
    target.title = null;
    target.edit = null;
    target.play = null;
    target.level = null;
    target.tvRoomLike = null;
    target.rlAge = null;
    target.rlconste = null;
  }
}
