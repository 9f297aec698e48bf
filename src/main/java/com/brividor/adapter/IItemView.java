package com.brividor.adapter;

import android.view.View;

/**
 * list视图接口，用于构建list item的视图
 */
public interface IItemView<T> {
    /***
     * 布置视图
     */
    void onBindView(View parentView);


    /**
     * 获取当前view
     */
    View getConvertView();

    /**
     * 获取索引
     */
    int position();

    /**
     * 为视图填充数据
     */
    void onBindData(T bean, int position);
}
