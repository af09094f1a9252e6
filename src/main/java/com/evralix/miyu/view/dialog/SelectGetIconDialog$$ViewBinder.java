/*
 * Connects the icon-source dialog's three views to its methods: tv_photo calls takePhoto,
 * tv_picture calls getPicture and iv_close calls close. Each click passes through a debouncing
 * listener, and a missing id makes bind fail.
 */
package com.evralix.miyu.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class SelectGetIconDialog$$ViewBinder<T extends SelectGetIconDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_photo, "method 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_picture, "method 'getPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getPicture();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Nothing to clear, because only listeners were set and no fields were bound.
   */
  @Override public void unbind(T target) {
  }
}
