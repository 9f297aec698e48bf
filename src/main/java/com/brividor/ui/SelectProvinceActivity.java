/*
 * First step of the region picker: lists provinces from getCities and lets the user pick one. Hong
 * Kong, Macau and Taiwan finish at once with the one region filling all three levels; every other
 * province opens SelectCityActivity in mode 1, which can in turn open SelectDistActivity. The
 * launched step uses request code 0, and onActivityResult forwards an OK result with its data to
 * this screen's caller, so the final bundle carries provinceID, cityID, distID and a result
 * string.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 地点选择界面
 */
public class SelectProvinceActivity extends BaseRecyclerViewActivity<CommData> {


    /**
     * Regions that have no further city or district levels in this picker.
     */
    private List<String> specialProvince;
    private String parentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        parentid = getIntent().getStringExtra("flag");
        requestData();
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText("选择省份");
        // The list must exist before any row click, since onItemClick checks the tapped name
        // against it.
        specialProvince = new ArrayList<>();
        specialProvince.add("香港");
        specialProvince.add("澳门");
        specialProvince.add("台湾");
    }

    @Override
    protected void configRecyclerView() {
        getAdapter().isShowFooter(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the city or district result received from SelectCityActivity, ending the
        // picker.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void requestData() {
        // Province list request; unlike the later steps, no parent id is chosen yet at this level.
        HttpMethods.getInstance().getCities("",new CustomSubscriber());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        String provinceID = mList.get(position).id;
        String province = mList.get(position).name;
        // For these regions the single id fills provinceID, cityID and distID, and the result
        // repeats the name three times, e.g. name N gives "N,N,N".
        if (specialProvince.contains(province)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("provinceID",provinceID);
            bundle.putString("cityID",provinceID);
            bundle.putString("distID",provinceID);
            bundle.putString("result", province + "," + province + "," + province);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, SelectCityActivity.class);
            intent.putExtra("id", provinceID);
            intent.putExtra("province", province);
            // Flag 1 tells SelectCityActivity to continue to districts; the province name becomes
            // its title.
            intent.putExtra("flag",1);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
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
