/*
 * Adds page titles to IndexPagerAdapter, read from an array by position; the array needs at least
 * as many entries as the fragment list, or a title lookup throws.
 */
package com.lannoren.www.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The shop's tabs: a fragment and a title each.
 */
public class ShopPagerAdapter extends IndexPagerAdapter {

    private final String[] titles;

    public ShopPagerAdapter(FragmentManager manager, List<Fragment> list, String[] titles) {
        super(manager, list);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
