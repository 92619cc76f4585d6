package com.lannoren.www.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of plain words in a filter popup (the salon projects).
 */
public class StringSelect extends PopupRows<String> {

    public StringSelect(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    String text(int position) {
        return getItem(position);
    }
}
