package com.lannoren.www.utils.adapter;

import android.content.Context;

import com.lannoren.www.bean.SearcherHistory;

import java.util.List;

/**
 * The search words kept on the device; an item is the word itself.
 */
public class HisAdapter extends PopupRows<SearcherHistory> {

    public HisAdapter(List<SearcherHistory> list, Context context) {
        super(list, context);
    }

    @Override
    public String getItem(int position) {
        return list.get(position).getKey();
    }

    @Override
    String text(int position) {
        return getItem(position);
    }
}
