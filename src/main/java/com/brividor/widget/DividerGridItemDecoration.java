/*
 * Draws grid dividers for a RecyclerView with the theme's listDivider drawable, which the
 * constructor reads once. getItemOffsets reserves a strip dividerSize() pixels wide on the right
 * and bottom of every item. onDraw paints the divider into exactly those strips around each
 * attached child, measured outside its margins. When the theme supplies no drawable, the offsets
 * are zero and nothing is drawn.
 */
package com.brividor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线:每个格子的下方和右侧各画一条系统listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // obtainStyledAttributes resolves the attribute against the context's theme; the
        // TypedArray is recycled right after index 0 is read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 下方,延伸到右侧分割线的末端
            mDivider.setBounds(left, bottom, right + size, bottom + size);
            mDivider.draw(c);
            // 右侧
            mDivider.setBounds(right, top, right + size, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The null check has to come first, because dividerSize dereferences mDivider.
        int size = mDivider == null ? 0 : dividerSize();
        outRect.set(0, 0, size, size);
    }

    /**
     * listDivider is often a colour drawable with no intrinsic size; use 1px then.
     */
    private int dividerSize() {
        return Math.max(1, Math.max(mDivider.getIntrinsicHeight(), mDivider.getIntrinsicWidth()));
    }
}
