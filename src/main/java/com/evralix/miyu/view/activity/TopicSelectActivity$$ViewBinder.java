/*
 * Binds the topic grid, back icon, title and next label of TopicSelectActivity to its fields, and
 * routes taps on the back icon to back() and taps on the next label to save(). Unbind nulls the
 * four fields but leaves the click listeners on the views.
 */
package com.evralix.miyu.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class TopicSelectActivity$$ViewBinder<T extends TopicSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_topic_content, "field 'content'");
    target.content = finder.castView(view, R.id.rv_topic_content, "field 'content'");
    // The same view serves as both field and click target; its listener is attached before the
    // variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'next' and method 'save'");
    target.next = finder.castView(view, R.id.tv_next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.back = null;
    target.title = null;
    target.next = null;
  }
}
