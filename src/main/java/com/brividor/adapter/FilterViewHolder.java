/*
 * Displays one Filter's condition string as the text of a single-row TextView each time onBindData
 * is called.
 */
package com.brividor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;
import com.brividor.bean.Filter;

public class FilterViewHolder extends BaseViewHolder<Filter> {

    @Bind(R.id.text)
    TextView tv;

    public FilterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(Filter bean, int position) {
        tv.setText(bean.condition);
    }
}
