/*
 * Lets the user pick up to three services from a list fetched from the server and enter a price,
 * then hands both back to the calling activity. requestData loads SubService items into the shared
 * mList on a background thread and refreshes the adapter on the main thread. configRecyclerView
 * adds a head row that holds the price field. ServiceAdapter keeps the chosen items in its select
 * list and toggles a check mark on each tap. confirm reads that list and the price field to build
 * the result Intent.
 */
package com.brividor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.adapter.BaseViewHolder;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.api.HttpMethods;
import com.brividor.api.HttpResultFunc;
import com.brividor.bean.SubService;
import com.brividor.lib.BaseRecyclerViewActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ToastUtils;
import com.brividor.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoseServiceActivity extends BaseRecyclerViewActivity<SubService> {
    @Bind(R.id.confirm)
    ImageView confirmIv;

    /**
     * Price input inside the list's head view; it is assigned only in configRecyclerView, so
     * confirm relies on that having run first.
     */
    private EditText priceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_service);
        requestData();
    }

    @Override
    protected void configRecyclerView() {
        // Hides the adapter's footer and attaches a head view that carries the price field.
        getAdapter().isShowFooter(false);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_choose_service_head, null);
        priceEt = (EditText) headView.findViewById(R.id.price);
        getAdapter().addHeadView(headView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    @OnClick(R.id.confirm)
    public void confirm() {
        String price = priceEt.getText().toString();
        // The price is checked before the selection; on empty text a toast is shown and the
        // activity stays open.
        if ("".equals(price)) {
            ToastUtils.showToast(this, "请输入价格");
        } else {
            // The cast holds because newAdapter always creates a ServiceAdapter; the list returned
            // is the adapter's own select list, not a copy.
            ArrayList<SubService> list = ((ServiceAdapter) getAdapter()).getSelectService();
            if (list.size() > 0) {
                Intent intent = new Intent();
                // After RESULT_OK the caller reads the chosen items under "result" and the price
                // text under "price".
                intent.putParcelableArrayListExtra("result", list);
                intent.putExtra("price", price);
                this.setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(this, "请选择服务技能");
            }
        }
    }

    @Override
    protected void requestData() {
        // HttpResultFunc maps the response to the List<SubService> that onNext receives. The
        // request runs on the io scheduler and results are observed on the main thread, because
        // onNext changes the adapter's data.
        HttpMethods.getInstance().getRyyService()
                .getServiceList("")
                .map(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RyySubscriber<>(new SubscriberOnNextListener<List<SubService>>() {
                    @Override
                    public void onNext(List<SubService> services) {
                        // Appends rather than replaces, so a second call to requestData adds the
                        // same items again.
                        mList.addAll(services);
                        getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public ItemViewCreator<SubService> configItemViewCreator() {
        // Every row uses the same layout and holder, whatever its viewType.
        return new ItemViewCreator<SubService>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.item_choose_service, parent, false);
            }

            @Override
            public IItemView<SubService> newItemView(View view, int viewType) {
                return new ServiceViewHolder(view);
            }
        };
    }

    @Override
    public BaseRecyclerAdapter<SubService> newAdapter() {
        // Shares mList with the activity, so items appended in requestData appear after
        // notifyDataSetChanged.
        return new ServiceAdapter(this, configItemViewCreator(), mList);
    }

    class ServiceViewHolder extends BaseViewHolder<SubService> {
        @Bind(R.id.text)
        public TextView tv;
        @Bind(R.id.price)
        TextView price;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(SubService bean, int position) {
            tv.setText(bean.label);
        }

    }

    /**
     * Adds selection, capped at three, to the base adapter; selection state lives in select, not
     * in the SubService items.
     */
    class ServiceAdapter extends BaseRecyclerAdapter<SubService> {
        private ArrayList<SubService> select = new ArrayList<>();

        public ServiceAdapter(Context context, ItemViewCreator<SubService> itemViewCreator, List<SubService> mList) {
            super(context, itemViewCreator, mList);
        }

        public ArrayList<SubService> getSelectService() {
            return select;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Holders of other types get no selection handling.
            super.onBindViewHolder(holder, position);
            if (holder instanceof ServiceViewHolder) {
                final ServiceViewHolder serviceHolder = (ServiceViewHolder) holder;
                final SubService data = mList.get(serviceHolder.position());
                // The mark is set or cleared on every bind, so a recycled holder does not keep the
                // mark of the row it showed before.
                if (select.contains(data)) {
                    serviceHolder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_pink, 0);
                } else {
                    serviceHolder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                serviceHolder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contains and remove use SubService equality; tapping a chosen row
                        // unselects it and clears the mark.
                        if (select.contains(data)) {
                            select.remove(data);
                            serviceHolder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            // With three items chosen, a fourth tap only shows a toast.
                            if (select.size() < 3) {
                                // The adapter position minus one gives the mList index: for
                                // example, adapter position 3 adds mList item 2.
                                select.add(mList.get(position - 1));
                                serviceHolder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duigou_pink, 0);
                            } else {
                                ToastUtils.showToast(ChoseServiceActivity.this, "最多选择三项服务技能");
                            }
                        }
                    }
                });
            }
        }
    }
}
