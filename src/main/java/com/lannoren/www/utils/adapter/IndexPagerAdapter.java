/*
 * Serves fragments to a ViewPager from a list held by reference, in list order.
 * FragmentPagerAdapter reuses the fragments it has already created for each position, so
 * reordering the list later leaves the old fragments in place.
 */
package com.lannoren.www.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, in the order given (the main tabs).
 */
public class IndexPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> list;

    public IndexPagerAdapter(FragmentManager manager, List<Fragment> list) {
        super(manager);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
