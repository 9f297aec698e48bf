/*
 * Collects search conditions and returns them to the caller in a result Intent. onCreate sets up a
 * keyword box, a row of sex tags and three single-choice grids for age, height and weight. setUp
 * builds each grid from min/max pairs, and each grid has its own FilterAdapter. Nothing leaves the
 * screen until the sure button: onClick reads the sex tags, the keyword and each adapter's checked
 * Filter into extras, sets RESULT_OK and finishes. The back button finishes without setting a
 * result.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.adapter.FilterViewHolder;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.bean.Filter;
import com.brividor.lib.BaseActivity;
import com.brividor.widget.FlowLayout;
import com.brividor.widget.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选：关键字、性别、年龄、身高、体重
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    //性别参数，与标签 不限/男/女 对应
    private static final String[] SEX = {"", "1", "2"};

    private EditText keywordEt;
    private FlowLayout sexLayout;
    private FilterAdapter ageAdapter;
    private FilterAdapter tallAdapter;
    private FilterAdapter weightAdapter;

    /**
     * Shared by all three adapters. Each row is an inflated item_filter wrapped in a
     * FilterViewHolder, inflated with attachToRoot false because the RecyclerView attaches rows
     * itself.
     */
    private ItemViewCreator<Filter> creator = new ItemViewCreator<Filter>() {
        @Override
        public IItemView<Filter> newItemView(View parentView, int viewType) {
            return new FilterViewHolder(parentView);
        }

        @Override
        public View newContentView(LayoutInflater inflater, ViewGroup parentView, int viewType) {
            return inflater.inflate(R.layout.item_filter, parentView, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ((TextView) findViewById(R.id.titleTextView)).setText("筛选");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        keywordEt = (EditText) findViewById(R.id.keyword);
        sexLayout = (FlowLayout) findViewById(R.id.sex);
        // The labels are in the same order as SEX, so when onClick reads checked children by
        // position, the tag at index 1 ("男") maps to "1".
        sexLayout.setTag(new String[]{"不限", "男", "女"});
        ageAdapter = setUp(R.id.age, "岁", "18", "22", "23", "26", "27", "30", "31", "40");
        tallAdapter = setUp(R.id.tall, "cm", "150", "160", "160", "170", "170", "180", "180", "190");
        weightAdapter = setUp(R.id.weight, "kg", "40", "50", "50", "60", "60", "70", "70", "80");
    }

    /**
     * 给一个列表填上范围选项，bounds 依次为 min, max, min, max...
     */
    private FilterAdapter setUp(int id, String unit, String... bounds) {
        List<Filter> list = new ArrayList<>();
        // Steps two at a time, so bounds needs an even count. For example, "18","22" with unit "岁"
        // gives a Filter with min "18", max "22" and condition "18-22岁".
        for (int i = 0; i < bounds.length; i += 2) {
            Filter filter = new Filter();
            filter.min = bounds[i];
            filter.max = bounds[i + 1];
            filter.condition = bounds[i] + "-" + bounds[i + 1] + unit;
            list.add(filter);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        FilterAdapter adapter = new FilterAdapter(list);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        //确定
        String sex = "";
        // Reads tags by position and stops at the length of SEX, so an extra child cannot index
        // past it. If several tags are checked the last one wins; with none checked, sex stays "".
        for (int i = 0; i < sexLayout.getChildCount() && i < SEX.length; i++) {
            if (((TagView) sexLayout.getChildAt(i)).isChecked()) {
                sex = SEX[i];
            }
        }
        Intent intent = new Intent();
        intent.putExtra("keyword", keywordEt.getText().toString().trim());
        intent.putExtra("sex", sex);
        // 未选的条件不放入，MainActivity 视为不限
        if (ageAdapter.getChecked() != null) intent.putExtra("age", ageAdapter.getChecked());
        if (tallAdapter.getChecked() != null) intent.putExtra("tall", tallAdapter.getChecked());
        if (weightAdapter.getChecked() != null) intent.putExtra("weight", weightAdapter.getChecked());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 单选的条件列表，再点一次已选的取消选择
     */
    class FilterAdapter extends BaseRecyclerAdapter<Filter> implements AdapterView.OnItemClickListener {
        /**
         * Index into mList of the selected option, or -1 for none, so at most one option per list
         * is ever selected.
         */
        private int checked = -1;

        FilterAdapter(List<Filter> list) {
            super(FilterActivity.this, creator, list);
            isShowFooter(false);
            setOnItemClickListener(this);
        }

        Filter getChecked() {
            // Returns null when nothing is checked, which tells onClick to leave that condition
            // out of the Intent.
            return checked < 0 ? null : mList.get(checked);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder.itemView instanceof TagView) {
                ((TagView) holder.itemView).setChecked(position == checked);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Toggles the selection. With option 2 checked, tapping 2 gives -1 (none) and tapping
            // 0 gives 0.
            checked = checked == position ? -1 : position;
            // Every row is rebound because onBindViewHolder sets each row's state from checked;
            // that is what unchecks the option chosen before.
            notifyDataSetChanged();
        }
    }
}
