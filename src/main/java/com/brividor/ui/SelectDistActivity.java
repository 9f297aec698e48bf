/*
 * Lists the districts under one city and, in mode 1, returns the tapped district together with the
 * province and city ids it was opened with. The rows come from the same getCities call as the city
 * list, keyed by the city id, and are drawn with the city row layout. The result goes back to
 * SelectCityActivity, which passes it on up the chain.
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
import com.brividor.adapter.CityViewHolder;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.api.HttpMethods;
import com.brividor.bean.CommData;
import com.brividor.lib.BaseRecyclerViewActivity;
import com.brividor.widget.DividerItemDecoration;

/**
 * 选择地区
 */
public class SelectDistActivity extends BaseRecyclerViewActivity<CommData> {
    String title;
    String province;
    String provinceID;
    String cityID;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        flag = getIntent().getIntExtra("flag", -1);
        // These values arrive in the extras bundle that SelectCityActivity fills; flag is read
        // separately as an int extra, defaulting to -1.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("city");
        provinceID = bundle.getString("provinceID");
        cityID = bundle.getString("cityID");
        province =bundle.getString("province");
        titleTv.setText(title);
        requestData();
    }

    @Override
    protected void configRecyclerView() {
        getAdapter().isShowFooter(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only mode 1 builds a result; with any other flag a click does nothing here beyond the
        // base class handling.
        if (flag == 1) {
            String distID = mList.get(position).id;
            String dist = mList.get(position).name;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("provinceID", provinceID);
            bundle.putString("cityID", cityID);
            bundle.putString("distID", distID);
            // Result joins the three names with spaces, e.g. province P, city C and district D
            // give "P C D".
            bundle.putString("result", province +" "+ title +" "+ dist);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void requestData() {
        // Districts use the same endpoint as cities, with the chosen city id as the parent.
        HttpMethods.getInstance().getCities(cityID,new CustomSubscriber());
    }

    @Override
    public ItemViewCreator<CommData> configItemViewCreator() {
        return new ItemViewCreator<CommData>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.item_city, parent, false);
            }

            @Override
            public IItemView<CommData> newItemView(View contentView, int viewType) {
                return new CityViewHolder(contentView);
            }
        };
    }
}
