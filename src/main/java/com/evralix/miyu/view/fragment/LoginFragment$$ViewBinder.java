/*
 * Connects the login layout's views to a LoginFragment and routes their clicks to its handler
 * methods. bind must run before the fragment reads its view fields. unbind clears those fields
 * again. The layout must contain every ID looked up here.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent from the layout, and the quoted text names the
    // member in that error message.
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'phoneNum'");
    // castView casts to the field's declared type, so a layout view of another type fails here
    // rather than at first use.
    target.phoneNum = finder.castView(view, R.id.et_phone_num, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'code'");
    target.code = finder.castView(view, R.id.et_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.iv_delete_num, "field 'deletNum' and method 'deleteNum'");
    target.deletNum = finder.castView(view, R.id.iv_delete_num, "field 'deletNum'");
    // The debouncing listener drops extra taps that arrive in quick succession, so one burst of
    // taps calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteNum();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_code, "field 'deletCode' and method 'deleteCode'");
    target.deletCode = finder.castView(view, R.id.iv_delete_code, "field 'deletCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteCode();
      }
    });
    // IDs bound only to a method are never stored on the target, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_code, "method 'findCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.findCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone_num, "method 'setPhoneNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPhoneNum();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_code, "method 'setCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setCode();
      }
    });
  }

  /**
   * Nulls only the four stored view fields; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.code = null;
    target.deletNum = null;
    target.deletCode = null;
  }
}
