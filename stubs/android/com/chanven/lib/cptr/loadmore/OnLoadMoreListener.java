package com.chanven.lib.cptr.loadmore;

/*
 * Replacement of the pull-to-refresh library's load-more callback (the library is not served).
 */
public interface OnLoadMoreListener {
    void loadMore();
}
