package com.brividor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter whose pages the subclass makes in createItem.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Makes the fragment of a page. */
    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        // Every call makes a new fragment; the state adapter calls this only for a page that has
        // no live fragment.
        return createItem(position);
    }
}
