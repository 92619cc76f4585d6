package com.lannoren.www.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * The hot search words as rows.
 */
public class HotSearchAdapter extends StringSelect {

    public HotSearchAdapter(List<String> words, Context context) {
        super(words, context);
    }
}
