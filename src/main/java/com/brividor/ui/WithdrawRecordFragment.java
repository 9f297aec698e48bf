/*
 * Lists the user's withdrawal records on top of BaseRecyclerViewFragment, supplying the layout,
 * the page request, the empty state, a vertical divider and the row views. requestData and onLoad
 * both fetch the page at pageIndex and pass the reply to a CustomSubscriber. Each row inflates
 * item_account and is filled by RecordViewHolder.
 */
package com.brividor.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.brividor.R;
import com.brividor.adapter.BaseViewHolder;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.api.HttpMethods;
import com.brividor.bean.WithdrawRecord;
import com.brividor.lib.BaseRecyclerViewFragment;
import com.brividor.widget.DividerItemDecoration;

/**
 * @function：提现记录
 */
public class WithdrawRecordFragment extends BaseRecyclerViewFragment<WithdrawRecord> {

    @Bind(R.id.empty_layout)
    View emptyView;
    @Bind(R.id.empty_text)
    TextView emptyTv;
    @Bind(R.id.empty_image)
    ImageView emptyIv;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview2;
    }

    @Override
    protected void requestData() {
        // pageIndex is a base-class field; this method reads it and does not change it.
        HttpMethods.getInstance().getWithdrawRecords(pageIndex, new CustomSubscriber());
    }

    @Override
    protected void showEmptyView() {
        // Text and image are set before the container is made visible, so it appears already
        // filled in.
        emptyTv.setText("您还没有提现记录");
        emptyIv.setImageResource(R.drawable.ic_empty_account_record);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void configRecyclerView() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public ItemViewCreator<WithdrawRecord> configItemViewCreator() {
        return new ItemViewCreator<WithdrawRecord>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // attachToRoot is false because the recycler view adds the row to the parent
                // itself.
                return inflater.inflate(R.layout.item_account, parent, false);
            }

            @Override
            public IItemView<WithdrawRecord> newItemView(View view, int viewType) {
                return new RecordViewHolder(view);
            }
        };
    }

    @Override
    protected void onLoad() {
        requestData();
    }

    class RecordViewHolder extends BaseViewHolder<WithdrawRecord> {

        @Bind(R.id.money)
        TextView moneyTv;
        @Bind(R.id.date)
        TextView dateTv;
        @Bind(R.id.des)
        TextView desTv;

        public RecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(WithdrawRecord record, int position) {
            // The amount is shown as stored, with only a currency sign in front and no number
            // formatting.
            moneyTv.setText("¥" + record.deposit_money);
            dateTv.setText(record.add_time);
            // Status 0 gets the pending label; any other status value gets the completed label.
            desTv.setText("提现（" + (record.status == 0 ? "审核中" : "提现成功") + "）");
        }
    }
}
