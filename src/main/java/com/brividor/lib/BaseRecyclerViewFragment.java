/*
 * Abstract fragment base for a paged list shown in a CustomRecyclerView. initView wires up the
 * view, the adapter, the click listener and the load-next-page listener. Subclasses implement
 * requestData and configItemViewCreator and send each result to one of two subscribers; a
 * successful page lands in the shared mList and advances pageIndex. pageIndex starts at 1, and a
 * result for page 1 replaces the list instead of adding to it.
 */
package com.brividor.lib;

import android.view.View;
import android.widget.AdapterView;

import com.brividor.R;
import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.api.ApiException;
import com.brividor.utils.ToastUtils;
import com.brividor.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public abstract class BaseRecyclerViewFragment<T> extends LazzyFragment implements IRecyclerView<T>, AdapterView.OnItemClickListener,
        CustomRecyclerView.LoadNextPageListener {

    public CustomRecyclerView mRecyclerView;
    /**
     * Created by newAdapter inside initView, so getAdapter returns null until initView has run.
     */
    private BaseRecyclerAdapter<T> mAdapter;

    protected int pageIndex;
    protected BaseRecyclerAdapter adapter;

    /**
     * Passed to the adapter as its backing list, so edits made here show up after
     * notifyDataSetChanged.
     */
    protected List<T> mList = new ArrayList<T>();
    protected Subscriber<List<T>> subscriber;


    @Override
    protected void initView(View v) {
        mRecyclerView = (CustomRecyclerView) v.findViewById(R.id.recycleview);
        pageIndex = 1;
        mAdapter = newAdapter();
        configRecyclerView();
        mRecyclerView.setLoadNextPageListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // This subscriber only forwards to the hooks; unlike CustomSubscriber, its onError shows
        // no empty view, no network-error view and no toast.
        subscriber = new Subscriber<List<T>>() {

            @Override
            public void onCompleted() {
                onRefreshFinish();
            }

            @Override
            public void onError(Throwable e) {
                onRefreshFailed();
            }

            @Override
            public void onNext(List<T> list) {
                onRefreshSucceed(list);
            }
        };
    }

    protected void configRecyclerView() {

    }

    @Override
    public BaseRecyclerAdapter newAdapter() {
        return new BaseRecyclerAdapter<T>(getActivity(), configItemViewCreator(), mList);
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadNextPage() {
        requestData();
    }

    protected abstract void requestData();

    protected void onRefreshSucceed(List<T> list) {   //子类重写
        // Example: at pageIndex 1, a result of 20 items replaces the list and pageIndex becomes 2;
        // a second result of 7 items is appended, hides the footer, and pageIndex becomes 3.
        if (pageIndex == 1) {
            mList.clear();
        }
        mList.addAll(list);
        // a page shorter than 20 items is the last one
        if (list.size() < 20) {
            mAdapter.isShowFooter(false);
        }
        mAdapter.notifyDataSetChanged();

        pageIndex++;
    }

    protected void onRefreshFailed() {

    }

    protected void onRefreshFinish() {

    }

    protected void showEmptyView() {

    }

    protected void showNetErroView() {

    }

    /**
     * Subscriber that also handles errors: an ApiException on page 1 is treated as an empty list,
     * while any other error shows the network-error toast.
     */
    public class CustomSubscriber extends Subscriber<List<T>> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            onRefreshFailed();
            if (e instanceof ApiException) {
                // Only a failure on the first page clears the list; a failure on a later page
                // keeps the items already loaded.
                if (pageIndex == 1) {
                    mList.clear();
                    mAdapter.isShowFooter(false);
                    mAdapter.notifyDataSetChanged();
                    showEmptyView();
                    onRefreshFinish();
                }
            } else {
                if (pageIndex == 1) {
                    showNetErroView();
                    onRefreshFinish();
                }
                ToastUtils.showToast(getContext(), R.string.net_error);
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(List<T> list) {
            // Calls onRefreshFinish before the data is applied, the reverse of the plain
            // subscriber, which calls it from onCompleted after onNext.
            onRefreshFinish();
            onRefreshSucceed(list);
        }
    }

}
