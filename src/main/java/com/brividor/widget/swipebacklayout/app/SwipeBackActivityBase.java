package com.brividor.widget.swipebacklayout.app;

import com.brividor.widget.swipebacklayout.SwipeBackLayout;

/**
 * Implemented by activities that can be closed with a swipe gesture.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * Closes the activity by scrolling its content out of view.
     */
    public abstract void scrollToFinishActivity();

    /**
     * 打开滑动监听
     *
     * @param enable
     */
    public abstract void setSwipeBackEnable(boolean enable);
}
