/*
 * Connects the SMS-code layout to a RegisterMsgFragment: it stores the title, the number text, the
 * clear icon, the code input, and the send and next buttons. It routes clear, send, next and back
 * taps to the fragment's methods. unbind clears every stored field.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class RegisterMsgFragment$$ViewBinder<T extends RegisterMsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.tv_num, "field 'phoneNum'");
    // The clear icon is stored so the fragment's text watcher can toggle its visibility, and it is
    // also clickable.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
    target.delete = finder.castView(view, R.id.iv_delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.et_msg, "field 'msgCode'");
    target.msgCode = finder.castView(view, R.id.et_msg, "field 'msgCode'");
    // send is stored because the countdown rewrites its text and background on every tick.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.btn_send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    // next is stored so that its color can signal whether the entered code has the required
    // length.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'next' and method 'next'");
    target.next = finder.castView(view, R.id.tv_next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the six stored views; a countdown tick that runs after this would find send null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.phoneNum = null;
    target.delete = null;
    target.msgCode = null;
    target.send = null;
    target.next = null;
  }
}
