/*
 * Connects a HomeHallFragment's layout to its fields and click handlers. bind looks up five
 * required views by id in the source, casts each into the matching field, and gives the search
 * icon and the topic label debounced click listeners that call toSearch and selectTopic. unbind
 * sets the same five fields back to null, so the fragment keeps no views after teardown.
 */
package com.evralix.miyu.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.evralix.miyu.R;

public class HomeHallFragment$$ViewBinder<T extends HomeHallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the source, so
    // each of these five views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.test_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.test_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'search' and method 'toSearch'");
    target.search = finder.castView(view, R.id.iv_back, "field 'search'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'select' and method 'selectTopic'");
    target.select = finder.castView(view, R.id.tv_next, "field 'select'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectTopic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.mRecyclerView = null;
    target.title = null;
    target.search = null;
    target.select = null;
  }
}
