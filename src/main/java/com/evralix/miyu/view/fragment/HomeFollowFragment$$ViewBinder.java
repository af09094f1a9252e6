/*
 * Binds the fragment's six view fields to views in an inflated layout, and clears them again on
 * unbind. In bind, each view is looked up as required by its ID in the source and then cast to the
 * field's type. The quoted text passed with each lookup names the target field and appears in the
 * error if that view is missing.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evralix.miyu.R;

public class HomeFollowFragment$$ViewBinder<T extends HomeFollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The mapping is taken as written: iv_back fills the field search and tv_next fills select.
    view = finder.findRequiredView(source, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.test_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.test_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'search'");
    target.search = finder.castView(view, R.id.iv_back, "field 'search'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'select'");
    target.select = finder.castView(view, R.id.tv_next, "field 'select'");
    view = finder.findRequiredView(source, R.id.tv_unfollow, "field 'unFollow'");
    target.unFollow = finder.castView(view, R.id.tv_unfollow, "field 'unFollow'");
  }

  /**
   * Nulls the same six fields that bind fills, so the fragment keeps no references to views once
   * it is unbound.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.mRecyclerView = null;
    target.title = null;
    target.search = null;
    target.select = null;
    target.unFollow = null;
  }
}
