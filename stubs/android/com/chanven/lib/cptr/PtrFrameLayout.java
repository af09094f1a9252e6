/*
 * Replacement of the pull-to-refresh library's frame (the library is not served). Its first
 * child is the content. A pull down from the top starts a refresh through the handler, and
 * scrolling a RecyclerView content to its end asks the listener for more while load-more is on.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullToRefresh = true;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean canPull;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && loadMoreEnable && !loadingMore
                            && loadMoreListener != null) {
                        loadingMore = true;
                        loadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            canPull = pullToRefresh && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, getChildAt(0), null);
        } else if (event.getAction() == MotionEvent.ACTION_UP && canPull && event.getY() - downY > getHeight() / 5) {
            canPull = false;
            autoRefresh(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        ptrHandler = handler;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void autoRefresh(boolean atOnce) {
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Does nothing in this stub, whereas the library's refreshComplete also takes its header back
     * up.
     */
    public void refreshComplete() {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Ends the current load; hasMore keeps load-more on for the next end of the list.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        loadMoreEnable = loadMoreEnable && hasMore;
    }
}
