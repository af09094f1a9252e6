/*
 * Connects an AccountVerifyFragment to its inflated layout. bind finds the required
 * verification-code view, casts it into the fragment's etVerifyCode field, and puts a debouncing
 * click listener on the verify button that calls registerAccountMobile. unbind nulls only that
 * field and leaves the listener on the button.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class AccountVerifyFragment$$ViewBinder<T extends AccountVerifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_verify, "method 'registerAccountMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerAccountMobile();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etVerifyCode = null;
  }
}
