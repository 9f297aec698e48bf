package com.brividor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑动到底部时通知加载下一页的RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    private LoadNextPageListener mLoadNextPageListener;
    /**
     * Whether the last item was visible after the previous scroll, so each arrival at the end
     * notifies only once.
     */
    private boolean atEnd;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null listener silences notifications, but the end state is still tracked.
     */
    public void setLoadNextPageListener(LoadNextPageListener listener) {
        mLoadNextPageListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Layout passes report (0, 0); only a real scroll towards the end counts.
        if (dx <= 0 && dy <= 0) {
            return;
        }
        boolean end = isLastItemVisible();
        // Fires only on entering the end state, so further scrolling while already at the end does
        // not request another page.
        if (end && !atEnd && mLoadNextPageListener != null) {
            mLoadNextPageListener.onLoadNextPage();
        }
        // Updated even with no listener, so a listener attached while already at the end is not
        // notified until the list leaves and returns.
        atEnd = end;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both are covered.
     */
    private boolean isLastItemVisible() {
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // With 20 items this is true only once position 19 is on screen.
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    public interface LoadNextPageListener {
        void onLoadNextPage();
    }
}
