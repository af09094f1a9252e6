/*
 * Looks up the three views that RecordActivity needs by id, casts them into its fields, and makes
 * a tap on the close icon call close(). Unbind only clears the fields. findRequiredView fails with
 * the quoted description when an id is missing from the layout. castView fails when the view is
 * not of the field's type.
 */
package com.evralix.miyu.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_record, "field 'record'");
    target.record = finder.castView(view, R.id.iv_record, "field 'record'");
    view = finder.findRequiredView(source, R.id.iv_record_bg, "field 'recordBg'");
    target.recordBg = finder.castView(view, R.id.iv_record_bg, "field 'recordBg'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'recordTime'");
    target.recordTime = finder.castView(view, R.id.tv_record_time, "field 'recordTime'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    // DebouncingOnClickListener drops rapid repeat taps, so close() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.record = null;
    target.recordBg = null;
    target.recordTime = null;
  }
}
