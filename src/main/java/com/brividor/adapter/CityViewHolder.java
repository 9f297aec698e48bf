/*
 * Shows one city's name in a list row: onBindData copies the CommData bean's name into the text
 * view that ButterKnife binds to id text.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;
import com.brividor.bean.CommData;

public class CityViewHolder extends BaseViewHolder<CommData> {
    public static final int LAYOUT_RES = R.layout.item_city;
    @Bind(R.id.text)
    TextView mTextView;

    public CityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(CommData bean, int position) {
        mTextView.setText(bean.name);
    }
}
