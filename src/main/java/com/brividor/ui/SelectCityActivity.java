/*
 * Shows the cities of one province, fetched by province id, as the second step of a region picker,
 * and returns the pick to its caller. Each row click either finishes here with a result bundle or,
 * when the mode flag is 1 and the province is not one of four listed municipalities, opens
 * SelectDistActivity with request code 0. onActivityResult passes that screen's OK result on
 * unchanged, so the chain unwinds back to whoever started this screen. The mode flag, province id
 * and title come from the launching Intent in onCreate and must be read before requestData runs.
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
 * 选择城市
 */
public class SelectCityActivity extends BaseRecyclerViewActivity<CommData> {

    /**
     * Mode read from the "flag" extra, -1 when absent; only the value 1 leads on to the district
     * step.
     */
    private int flag;
    String provinceID;
    String title;
    /**
     * Municipalities (Beijing, Tianjin, Shanghai, Chongqing) whose fetched list is taken as the
     * final level, so no district screen follows for them.
     */
    private List<String> specialCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        title = getIntent().getStringExtra("province");
        flag = getIntent().getIntExtra("flag", -1);
        provinceID = getIntent().getStringExtra("id");
        titleTv.setText(title);
        specialCity = new ArrayList<>();
        specialCity.add("北京市");
        specialCity.add("天津市");
        specialCity.add("上海市");
        specialCity.add("重庆市");
        // Called last because the request uses provinceID, which is set just above.
        requestData();
    }

    @Override
    protected void configRecyclerView() {
        getAdapter().isShowFooter(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when launching SelectDistActivity below; passing data
        // through unchanged forwards its province, city and district ids and result string.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        String cityID = mList.get(position).id;
        String city = mList.get(position).name;
        if (flag == 1) {
            // Municipality case: the province stands in for the city too, so cityID repeats
            // provinceID and the tapped row's id goes out as distID; e.g. title T and tapped row C
            // give result "T,T,C".
            if (specialCity.contains(title)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("provinceID", provinceID);
                bundle.putString("cityID", provinceID);
                bundle.putString("distID", cityID);
                bundle.putString("result", title + "," + title + "," + city);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // The district screen reads these values from the extras bundle, with flag sent as
                // a separate int extra.
                Intent intent = new Intent(this, SelectDistActivity.class);
                intent.putExtra("flag", flag);
                Bundle bundle = new Bundle();
                bundle.putString("provinceID", provinceID);
                bundle.putString("province", title);
                bundle.putString("cityID", cityID);
                bundle.putString("city", city);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
            }
        }else{
            // With any other flag the pick stops at city level: result is "province,city" joined
            // by a comma, and no distID is set.
            String result = title + "," + city;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("provinceID", provinceID);
            bundle.putString("cityID", cityID);
            bundle.putString("result", result);
            bundle.putString("city", city);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void requestData() {
        HttpMethods.getInstance().getCities(provinceID,new CustomSubscriber());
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
