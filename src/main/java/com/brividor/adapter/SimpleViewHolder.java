/*
 * Renders one service choice from a string map. The "label" entry becomes the name text, and the
 * "price" entry is shown with a 元/小时 (per hour) suffix.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;

import java.util.Map;

/**
 * 视图简单项
 */
public class SimpleViewHolder extends BaseViewHolder<Map<String, String>> {
    public static int RES = R.layout.item_choose_service;
    @Bind(R.id.text)
    TextView tv;
    @Bind(R.id.price)
    TextView price;

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(Map<String, String> bean, int position) {
        tv.setText(bean.get("label"));
        price.setText(bean.get("price")+"元/小时");
    }
}
