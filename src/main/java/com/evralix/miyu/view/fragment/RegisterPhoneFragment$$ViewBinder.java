/*
 * Connects RegisterPhoneFragment's annotated fields and click handlers to the inflated layout.
 * bind looks up each view by id and casts it into the matching target field. For the back, next
 * and delete views it also installs a click listener that calls the fragment method of the same
 * name. unbind clears all seven fields so the fragment stops holding the views. bind must run
 * before any of these fields is read.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class RegisterPhoneFragment$$ViewBinder<T extends RegisterPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here, and the quoted text names
    // the field and method in the error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap
    // does not trigger back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'next' and method 'next'");
    target.next = finder.castView(view, R.id.tv_next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.et_phone_num, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
    target.delete = finder.castView(view, R.id.iv_delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_instruction1, "field 'instruction1'");
    target.instruction1 = finder.castView(view, R.id.tv_instruction1, "field 'instruction1'");
    view = finder.findRequiredView(source, R.id.tv_instruction2, "field 'instruction2'");
    target.instruction2 = finder.castView(view, R.id.tv_instruction2, "field 'instruction2'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.next = null;
    target.title = null;
    target.phoneNum = null;
    target.delete = null;
    target.instruction1 = null;
    target.instruction2 = null;
  }
}
