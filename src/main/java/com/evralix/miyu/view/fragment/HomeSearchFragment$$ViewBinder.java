/*
 * Binds the search fragment's views and clicks with Butter Knife. bind looks up each required view
 * by id in source, casts it and stores it in the matching field of target. The search button and
 * delete icon also get debounced click listeners that call the target's search() and delete().
 * unbind nulls the same nine fields so the fragment stops holding views after they are torn down.
 */
package com.evralix.miyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.miyu.R;

public class HomeSearchFragment$$ViewBinder<T extends HomeSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks the id,
        // so a renamed id breaks binding at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
        target.ptrClassicFrameLayout = finder.castView(view, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.test_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.test_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
        target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'next'");
        target.next = finder.castView(view, R.id.tv_next, "field 'next'");
        view = finder.findRequiredView(source, R.id.et_room_id, "field 'roomId'");
        target.roomId = finder.castView(view, R.id.et_room_id, "field 'roomId'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'search' and method 'search'");
        target.search = finder.castView(view, R.id.btn_search, "field 'search'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on search sends
        // one request instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.search();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
        target.delete = finder.castView(view, R.id.iv_delete, "field 'delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.delete();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
        target.back = finder.castView(view, R.id.iv_back, "field 'back'");
    }

    /**
     * Clears every field set in bind; a field added there must also be nulled here or the old view
     * stays reachable.
     */
    @Override public void unbind(T target) {
        target.ptrClassicFrameLayout = null;
        target.mRecyclerView = null;
        target.rlSearch = null;
        target.title = null;
        target.next = null;
        target.roomId = null;
        target.search = null;
        target.delete = null;
        target.back = null;
    }
}
