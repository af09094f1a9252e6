/*
 * Connects the exit dialog's two buttons to its methods: btn_quit calls quit and btn_ensure calls
 * ensure. Each goes through a debouncing click listener. findRequiredView fails if either id is
 * missing from the bound layout.
 */
package com.evralix.miyu.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class ExitDialog$$ViewBinder<T extends ExitDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_quit, "method 'quit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quit();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_ensure, "method 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  /**
   * Nothing to clear, because no view fields were bound.
   */
  @Override public void unbind(T target) {
  }
}
