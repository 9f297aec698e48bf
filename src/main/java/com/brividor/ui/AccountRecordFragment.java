/*
 * Shows a paged list of balance records on top of BaseRecyclerViewFragment, which supplies
 * mRecyclerView, pageIndex and CustomSubscriber. requestData fetches the current page through
 * HttpMethods, and onLoad repeats that same call. Each row is inflated from item_account and
 * filled by RecordViewHolder. When there is nothing to show, showEmptyView swaps in an icon and a
 * message.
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
import com.brividor.bean.AccountRecord;
import com.brividor.lib.BaseRecyclerViewFragment;
import com.brividor.widget.DividerItemDecoration;

/**
 * 账户余额记录
 */
public class AccountRecordFragment extends BaseRecyclerViewFragment<AccountRecord> {

    /**
     * These fields must stay non-private because the ViewBinder class in this package assigns them
     * directly.
     */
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
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void requestData() {
        HttpMethods.getInstance().getAccountRecords(pageIndex, new CustomSubscriber());
    }

    @Override
    protected void showEmptyView() {
        // The message reads "you have no balance records yet".
        emptyTv.setText("您还没有余额记录");
        emptyIv.setImageResource(R.drawable.ic_empty_account_record);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void configRecyclerView() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public ItemViewCreator<AccountRecord> configItemViewCreator() {
        return new ItemViewCreator<AccountRecord>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself; parent only
                // supplies the layout params.
                return inflater.inflate(R.layout.item_account, parent, false);
            }

            @Override
            public IItemView<AccountRecord> newItemView(View view, int viewType) {
                // viewType is ignored, so every row uses the same holder type.
                return new RecordViewHolder(view);
            }
        };
    }

    @Override
    protected void onLoad() {
        requestData();
    }

    class RecordViewHolder extends BaseViewHolder<AccountRecord> {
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
        public void onBindData(AccountRecord data, int position) {
            // The amount gets a yuan sign in front, so money 12.5 is shown as ¥12.5.
            moneyTv.setText("¥" + data.money);
            dateTv.setText(data.create_time);
            desTv.setText(data.intro);
        }
    }
}
