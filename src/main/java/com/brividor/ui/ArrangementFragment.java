/*
 * Shows one page-by-page, swipe-refreshable list of the user's orders, filtered by a type chosen
 * when the fragment is created. getInstance stores a zero-based type in the arguments.
 * onActivityCreated turns it into the one-based string the order-list request expects.
 * requestData, which onLoad also calls, fetches pages of 20 items into the inherited list
 * machinery, and tapping an item opens that order's detail screen.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brividor.R;
import com.brividor.adapter.ArrangementViewHolder;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.api.HttpMethods;
import com.brividor.api.HttpResultFunc;
import com.brividor.bean.Order;
import com.brividor.lib.BaseRecyclerViewFragment;
import com.brividor.lib.BaseRecyclerViewSwipeRefreshFragment;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArrangementFragment extends BaseRecyclerViewSwipeRefreshFragment<Order> {

    /**
     * One-based type sent with every order-list request; set in onActivityCreated.
     */
    private String type;

    /**
     * Callers pass a zero-based type; for example getInstance(0) ends up requesting type "1".
     */
    public static ArrangementFragment getInstance(int type) {
        ArrangementFragment fragment = new ArrangementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Assigned before calling super, so the value is already in place if the superclass's
        // setup leads to requestData.
        type = String.valueOf(getArguments().getInt("type") + 1);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLoad() {
        requestData();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    /**
     * Requests the page given by the inherited pageIndex with a fixed page size of 20, unwraps the
     * reply with HttpResultFunc off the main thread, and hands the result to the base class's
     * subscriber on the main thread.
     */
    @Override
    protected void requestData() {
        HttpMethods.getInstance().getRyyService()
                .getOrderList(UserManager.getInstance().loginData.id,
                        UserManager.getInstance().generateToken("appoint", "appointlist"),
                        type,
                        pageIndex,
                        "20")
                .map(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRecyclerViewFragment.CustomSubscriber());
    }

    /**
     * Runs the superclass handling first, then opens OrderActivity with the clicked order's
     * appoint_id taken from the inherited mList at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Log.d("TAG", "onItemClick: " + mList.get(position).appoint_id);
        ActivityUtils.startActivity(getActivity(), OrderActivity.class, mList.get(position).appoint_id);
    }

    /**
     * Each row is inflated from item_arrangement without attaching it to the parent and is wrapped
     * in an ArrangementViewHolder.
     */
    @Override
    public ItemViewCreator configItemViewCreator() {
        return new ItemViewCreator() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.item_arrangement, parent, false);
            }

            @Override
            public IItemView newItemView(View view, int viewType) {
                return new ArrangementViewHolder(view);
            }
        };
    }
}
