/*
 * Binds the account-editing screen's views to the activity's fields and click methods, and clears
 * those fields again on unbind. bind looks up each id in source through the Finder, casts the view
 * to the field's type, and for clickable ids attaches a listener that calls the matching activity
 * method. Some ids get only a field, some only a listener, and some both; the same local view is
 * reused so each listener lands on the view just looked up. unbind nulls the twelve view fields
 * and leaves the listeners on the views.
 */
package com.evralix.miyu.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

/**
 * T may be AccountModifyActivity or a subclass; the binder writes the activity's package-visible
 * fields directly, so those fields must not become private.
 */
public class AccountModifyActivity$$ViewBinder<T extends AccountModifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each lookup names the field or method being bound, and the Finder
   * uses it in the error it raises when a required view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // One lookup serves both the save field and the save() click handler, so the cast and the
    // listener target the same view.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'save' and method 'save'");
    target.save = finder.castView(view, R.id.tv_next, "field 'save'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap on Save runs save() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.et_nick, "field 'etNick'");
    target.etNick = finder.castView(view, R.id.et_nick, "field 'etNick'");
    // The age field is clickable as well as bound, so a tap opens the date picker through
    // pickAge().
    view = finder.findRequiredView(source, R.id.et_age, "field 'etAge' and method 'pickAge'");
    target.etAge = finder.castView(view, R.id.et_age, "field 'etAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickAge();
      }
    });
    view = finder.findRequiredView(source, R.id.et_signature, "field 'etSignature'");
    target.etSignature = finder.castView(view, R.id.et_signature, "field 'etSignature'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'play' and method 'play'");
    target.play = finder.castView(view, R.id.iv_play, "field 'play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.iv_remind, "field 'remind'");
    target.remind = finder.castView(view, R.id.iv_remind, "field 'remind'");
    view = finder.findRequiredView(source, R.id.rg_gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.rg_gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'male'");
    target.male = finder.castView(view, R.id.rb_male, "field 'male'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'female'");
    target.female = finder.castView(view, R.id.rb_female, "field 'female'");
    // Ids bound only to a method get no field, which is why unbind has nothing to clear for back,
    // setIcon, toRecord, setNick, setAge or setSignature.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_icon, "method 'setIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record, "method 'toRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nick, "method 'setNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_age, "method 'setAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAge();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_signature, "method 'setSignature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSignature();
      }
    });
  }

  /**
   * Nulls only the view fields so the activity stops referencing its views; the click listeners
   * set in bind remain attached.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.save = null;
    target.etNick = null;
    target.etAge = null;
    target.etSignature = null;
    target.icon = null;
    target.play = null;
    target.time = null;
    target.remind = null;
    target.gender = null;
    target.male = null;
    target.female = null;
  }
}
