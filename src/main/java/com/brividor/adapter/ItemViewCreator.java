/*
 * Declares how list rows are made: one method inflates a row's content view for a view type, the
 * other wraps a view as an IItemView.
 */
package com.brividor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于生成item视图
 */
public interface ItemViewCreator<T> {
    IItemView<T> newItemView(View parentView, int viewType );

    View newContentView(LayoutInflater inflater ,ViewGroup parentView, int viewType );
}
