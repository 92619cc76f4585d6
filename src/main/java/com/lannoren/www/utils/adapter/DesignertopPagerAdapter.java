package com.lannoren.www.utils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of the top designers above the designer list.
 */
public class DesignertopPagerAdapter extends IndexPagerAdapter {

    public DesignertopPagerAdapter(FragmentManager manager, List<Fragment> list) {
        super(manager, list);
    }
}
