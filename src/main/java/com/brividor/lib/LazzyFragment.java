package com.brividor.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 懒加载Fragment: onLoad() runs once, when the view exists, onActivityCreated has run and the
 * fragment is visible to the user (a ViewPager page is only visible once it is selected).
 */
public abstract class LazzyFragment extends Fragment {

    private boolean isPrepared;
    /**
     * Never reset, so onLoad runs at most once per fragment instance, even if its view is rebuilt.
     */
    private boolean isLoaded;
    /**
     * The hint last given to setUserVisibleHint, null if never given. Support 25.3.1 overwrites
     * the fragment's own hint with the saved one when a FragmentStatePagerAdapter page is rebuilt
     * from its state, so a page that was saved off screen would stay invisible once selected.
     */
    private Boolean mVisibleHint;

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void onLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, not in onCreateView, so onLoad runs only after the activity has been created.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleHint = isVisibleToUser;
        // A ViewPager may call this before the view exists; then onActivityCreated loads.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // Falls back to the framework hint only if setUserVisibleHint was never called. That hint
        // defaults to true, so a fragment outside a ViewPager loads at once.
        boolean visible = mVisibleHint != null ? mVisibleHint : getUserVisibleHint();
        // The view check keeps onLoad from running after the view has been destroyed.
        if (isPrepared && !isLoaded && visible && getView() != null) {
            isLoaded = true;
            onLoad();
        }
    }
}
