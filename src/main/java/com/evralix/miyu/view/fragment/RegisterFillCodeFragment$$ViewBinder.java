/*
 * Connects the set-password layout to a RegisterFillCodeFragment: it stores the title, the next
 * button and the two password fields, and routes next and back taps to the fragment. unbind clears
 * the stored fields.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class RegisterFillCodeFragment$$ViewBinder<T extends RegisterFillCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // tv_next is both stored and clickable, so the fragment can restyle the same view that
    // triggers next().
    view = finder.findRequiredView(source, R.id.tv_next, "field 'next' and method 'next'");
    target.next = finder.castView(view, R.id.tv_next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.ed_password1, "field 'password1'");
    target.password1 = finder.castView(view, R.id.ed_password1, "field 'password1'");
    view = finder.findRequiredView(source, R.id.ed_password2, "field 'password2'");
    target.password2 = finder.castView(view, R.id.ed_password2, "field 'password2'");
    // Back is click-only, so there is no field for unbind to clear.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears only the stored fields; it does not remove the listeners.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.next = null;
    target.password1 = null;
    target.password2 = null;
  }
}
