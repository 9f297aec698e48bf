package com.brividor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * RecyclerView holder of one data row; its @Bind fields are bound on the item view.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements IItemView<T> {

    /** Index in the adapter's list (header row not counted), set by BaseRecyclerAdapter before onBindData. */
    int mDataPosition = -1;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Binding happens in the constructor, so the @Bind fields are set before the adapter first
        // binds data.
        onBindView(itemView);
    }

    @Override
    public void onBindView(View parentView) {
        ButterKnife.bind(this, parentView);
    }

    @Override
    public View getConvertView() {
        return itemView;
    }

    @Override
    public int position() {
        // Stays -1 until BaseRecyclerAdapter binds this holder.
        return mDataPosition;
    }
}
