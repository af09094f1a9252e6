/*
 * Butter Knife binder for TestLoginActivity. bind finds each required view by id in source, casts
 * it into the matching package-private field of target, and attaches click listeners that call
 * target's five button methods. ButterKnife.bind(this) in TestLoginActivity.onCreate reaches this
 * class, so it needs setContentView to have run first. unbind clears only the view fields, while
 * the click listeners stay on their views.
 */
package com.evralix.miyu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class TestLoginActivity$$ViewBinder<T extends com.evralix.miyu.TestLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is passed a description naming the field or method; findRequiredView throws with
   * that text when the id is missing from the layout, so a wrong id fails during bind rather than
   * at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Six EditText fields are bound first, then five TextView step labels; castView turns the
    // found View into the field's type.
    view = finder.findRequiredView(source, R.id.et_test_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_test_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_test_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_test_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_test_pwd1, "field 'etPwd1'");
    target.etPwd1 = finder.castView(view, R.id.et_test_pwd1, "field 'etPwd1'");
    view = finder.findRequiredView(source, R.id.et_test_pwd2, "field 'etPwd2'");
    target.etPwd2 = finder.castView(view, R.id.et_test_pwd2, "field 'etPwd2'");
    view = finder.findRequiredView(source, R.id.et_test_user, "field 'etUser'");
    target.etUser = finder.castView(view, R.id.et_test_user, "field 'etUser'");
    view = finder.findRequiredView(source, R.id.et_test_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_test_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_test_logstep1, "field 'logStep1'");
    target.logStep1 = finder.castView(view, R.id.tv_test_logstep1, "field 'logStep1'");
    view = finder.findRequiredView(source, R.id.tv_test_logstep2, "field 'logStep2'");
    target.logStep2 = finder.castView(view, R.id.tv_test_logstep2, "field 'logStep2'");
    view = finder.findRequiredView(source, R.id.tv_test_logstep3, "field 'logStep3'");
    target.logStep3 = finder.castView(view, R.id.tv_test_logstep3, "field 'logStep3'");
    view = finder.findRequiredView(source, R.id.tv_test_logstep4, "field 'logStep4'");
    target.logStep4 = finder.castView(view, R.id.tv_test_logstep4, "field 'logStep4'");
    view = finder.findRequiredView(source, R.id.tv_test_logstep5, "field 'logStep5'");
    target.logStep5 = finder.castView(view, R.id.tv_test_logstep5, "field 'logStep5'");
    // The buttons are not kept in fields; each one only gets a listener whose doClick calls the
    // annotated method on target.
    view = finder.findRequiredView(source, R.id.btn_test_register, "method 'btnRegister'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // start the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_verify, "method 'btnVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnVerify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_setpwd, "method 'btnSetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_login, "method 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_logintoken, "method 'btnLoginToken'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnLoginToken();
      }
    });
  }

  /**
   * Nulls each view field so the activity drops its view references; the anonymous listeners still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.etMobile = null;
    target.etCode = null;
    target.etPwd1 = null;
    target.etPwd2 = null;
    target.etUser = null;
    target.etPwd = null;
    target.logStep1 = null;
    target.logStep2 = null;
    target.logStep3 = null;
    target.logStep4 = null;
    target.logStep5 = null;
  }
}
