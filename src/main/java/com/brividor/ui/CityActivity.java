/*
 * Shows a city picker. It sets the title and back button, asks the server for the city list
 * through HttpMethods, and fills a sticky-header list when the reply arrives. Picking a row stores
 * that row's id as the user's area id in UserManager. It then returns the city name to the caller
 * as the "city" extra with RESULT_OK. The list has no adapter until the reply comes.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import com.brividor.R;
import com.brividor.adapter.CityAdapter;
import com.brividor.api.HttpMethods;
import com.brividor.bean.CityResp;
import com.brividor.bean.CommData;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;

import java.util.ArrayList;

/**
 * 选择城市：第一行是定位城市，然后是热门城市和按拼音分组的全部城市
 */
public class CityActivity extends BaseActivity {

    private StickyListHeadersListView mListView;
    private CityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ((TextView) findViewById(R.id.titleTextView)).setText("选择城市");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (StickyListHeadersListView) findViewById(R.id.list);
        mListView.setFastScrollEnabled(true);
        // Rows exist only after setAdapter runs in the reply callback, so mAdapter is already set
        // whenever this listener fires.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommData city = (CommData) mAdapter.getItem(position);
                // 还没定位到城区时第一行没有 id
                if (city.id == null) {
                    ToastUtils.showToast(CityActivity.this, "正在定位，请稍候");
                    return;
                }
                UserManager.getInstance().areaid = city.id;
                Intent intent = new Intent();
                intent.putExtra("city", city.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Failures never reach this listener; RyySubscriber shows them as a toast, and the list
        // then stays empty.
        HttpMethods.getInstance().getCityList(new RyySubscriber<>(new SubscriberOnNextListener<CityResp>() {
            @Override
            public void onNext(CityResp resp) {
                // A missing hot list or full list is replaced by an empty one, so CityAdapter
                // always receives two non-null lists.
                mAdapter = new CityAdapter(CityActivity.this,
                        resp.areahot != null ? resp.areahot : new ArrayList<CommData>(),
                        resp.arealist != null ? resp.arealist : new ArrayList<CommData>());
                mListView.setAdapter(mAdapter);
            }
        }));
    }
}
