/*
 * Passes the context and orientation unchanged to the support library's DividerItemDecoration,
 * which does all the measuring and drawing.
 */
package com.brividor.widget;

import android.content.Context;

/**
 * 列表分割线,使用系统listDivider;orientation为LinearLayoutManager.HORIZONTAL(0)或VERTICAL(1)
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
