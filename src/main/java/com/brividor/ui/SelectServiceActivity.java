/*
 * Lists the other user's bookable sub-services from the extras "user_id" and "services". Each
 * sub-service becomes one row, stored as a map with the keys id, label and price. A tap opens
 * AppointActivity for a result, passing those values plus the user id; when it returns RESULT_OK,
 * this screen closes too. No network is used: requestData only rebuilds mList from the services
 * passed in.
 */
package com.brividor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brividor.R;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.adapter.SimpleViewHolder;
import com.brividor.bean.RService;
import com.brividor.bean.SubService;
import com.brividor.lib.BaseRecyclerViewActivity;
import com.brividor.utils.ActivityUtils;
import com.brividor.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择服务：列出对方的每项子服务及其价格，点一项去预约
 */
public class SelectServiceActivity extends BaseRecyclerViewActivity<Map<String, String>> {

    private String userId;
    private ArrayList<RService> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        titleTv.setText("选择服务");
        // getExtras is used directly, so the caller must supply these extras.
        userId = getIntent().getExtras().getString("user_id");
        services = getIntent().getExtras().getParcelableArrayList("services");
        requestData();
    }

    @Override
    protected void configRecyclerView() {
        getAdapter().isShowFooter(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 数据来自上个界面，不访问网络：每个子服务一行，价格取所属服务的价格
     */
    @Override
    protected void requestData() {
        // Cleared first so that calling requestData again rebuilds the rows instead of appending
        // duplicates.
        mList.clear();
        for (RService rService : services) {
            for (SubService sub : rService.service) {
                Map<String, String> map = new HashMap<>();
                map.put("id", sub.id);
                map.put("label", sub.label);
                // A service priced "100" with two sub-services gives two rows, both priced "100".
                map.put("price", rService.price);
                mList.add(map);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = new Bundle();
        bundle.putString("service_id", mList.get(position).get("id"));
        bundle.putString("service_label", mList.get(position).get("label"));
        bundle.putString("price", mList.get(position).get("price"));
        bundle.putString("user_id", userId);
        // Request code 1 is the one onActivityResult checks before closing this screen.
        ActivityUtils.startActivityForResult(this, AppointActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约成功后本页一并关闭
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public ItemViewCreator<Map<String, String>> configItemViewCreator() {
        return new ItemViewCreator<Map<String, String>>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // Rows use SimpleViewHolder's own RES layout, inflated unattached because the
                // RecyclerView adds them.
                return inflater.inflate(SimpleViewHolder.RES, parent, false);
            }

            @Override
            public IItemView<Map<String, String>> newItemView(View contentView, int viewType) {
                return new SimpleViewHolder(contentView);
            }
        };
    }
}
