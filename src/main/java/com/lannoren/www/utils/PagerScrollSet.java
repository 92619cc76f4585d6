package com.lannoren.www.utils;

import android.content.Context;
import android.widget.Scroller;

/**
 * The scroller that a ViewPager's page changes may be set to run with.
 */
public class PagerScrollSet extends Scroller {

    public PagerScrollSet(Context context) {
        super(context);
    }
}
