package com.brividor.lib;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.api.ApiException;
import com.brividor.utils.ToastUtils;
import com.brividor.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Paged list activity, the twin of BaseRecyclerViewFragment: the layout needs R.id.recycleview and
 * may have R.id.titleTextView and R.id.back. pageIndex starts at 1, each successful load appends a
 * page and then advances the index. Subclasses start the first load themselves.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseActivity implements IRecyclerView<T>,
        AdapterView.OnItemClickListener, CustomRecyclerView.LoadNextPageListener {

    public CustomRecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T> mAdapter;

    protected int pageIndex;
    /**
     * The adapter holds this same list object, so change it with clear and addAll. Never reassign
     * it.
     */
    protected List<T> mList = new ArrayList<T>();
    protected TextView titleTv;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    public void initView() {
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.recycleview);
        titleTv = (TextView) findViewById(R.id.titleTextView);
        View back = findViewById(R.id.back);
        // A subclass's own @OnClick(R.id.back) is already bound and is kept.
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Reset before any request, so the first load is page 1.
        pageIndex = 1;
        // The default adapter wraps mList; a subclass that overrides this must keep that list
        // shared.
        mAdapter = newAdapter();
        // Default layout; configRecyclerView may replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        configRecyclerView();
        mRecyclerView.setLoadNextPageListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void configRecyclerView() {

    }

    @Override
    public BaseRecyclerAdapter<T> newAdapter() {
        return new BaseRecyclerAdapter<T>(this, configItemViewCreator(), mList);
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * position is the index in mList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadNextPage() {
        // pageIndex has already moved past the last loaded page, so this asks for the next one.
        requestData();
    }

    protected abstract void requestData();

    /**
     * Page 1 replaces the list, later pages append; a page shorter than 20 items hides the footer.
     */
    protected void onRefreshSucceed(List<T> list) {
        if (pageIndex == 1) {
            mList.clear();
        }
        mList.addAll(list);
        // 20 is the page size. 45 items arrive as 20, 20 and 5, and the page of 5 hides the
        // footer. If the total is a multiple of 20, the footer stays until one more request
        // returns fewer items.
        if (list.size() < 20) {
            mAdapter.isShowFooter(false);
        }
        mAdapter.notifyDataSetChanged();

        // Advances only on success, so a failed page is retried with the same index.
        pageIndex++;
    }

    protected void onRefreshFinish() {

    }

    /**
     * Same rules as BaseRecyclerViewFragment.CustomSubscriber: API errors on page 1 empty the list,
     * other errors show a toast.
     */
    public class CustomSubscriber extends Subscriber<List<T>> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                // On a later page an API error leaves the list and the footer unchanged.
                if (pageIndex == 1) {
                    mList.clear();
                    mAdapter.isShowFooter(false);
                    mAdapter.notifyDataSetChanged();
                    onRefreshFinish();
                }
            } else {
                if (pageIndex == 1) {
                    onRefreshFinish();
                }
                ToastUtils.showToast(BaseRecyclerViewActivity.this, R.string.net_error);
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(List<T> list) {
            // Runs for every page, not only page 1. The swipe subclasses stop the spinner here
            // before the list changes.
            onRefreshFinish();
            onRefreshSucceed(list);
        }
    }
}
