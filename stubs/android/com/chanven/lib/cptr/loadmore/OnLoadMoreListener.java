/*
 * Replacement of the pull-to-refresh library's load-more callback (the library is not served).
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
