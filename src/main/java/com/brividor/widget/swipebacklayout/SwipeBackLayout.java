/*
 * Adds only the two common constructors, each passing straight to FrameLayout, so the view can be
 * created in code or inflated from XML.
 */
package com.brividor.widget.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 滑动返回的容器。目前只被SwipeBackActivityBase接口引用,没有Activity实现该接口,
 * 也没有布局使用它,所以暂时只是一个普通的FrameLayout。
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
