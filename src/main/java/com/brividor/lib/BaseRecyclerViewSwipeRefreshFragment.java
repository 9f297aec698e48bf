package com.brividor.lib;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brividor.R;

/**
 * List fragment with pull-to-refresh: the layout also needs R.id.swipe_refresh_layout. A pull
 * reloads from page 1.
 */
public abstract class BaseRecyclerViewSwipeRefreshFragment<T> extends BaseRecyclerViewFragment<T> {

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initView(View v) {
        super.initView(v);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before requestData, so the request is for page 1 and onRefreshSucceed
                // replaces the list instead of appending.
                pageIndex = 1;
                // A fresh list may have more pages again.
                getAdapter().isShowFooter(true);
                requestData();
            }
        });
    }

    @Override
    protected void onRefreshFinish() {
        super.onRefreshFinish();
        // Reached after any successful load and after a failed page 1, so the spinner never stays
        // on after those.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
