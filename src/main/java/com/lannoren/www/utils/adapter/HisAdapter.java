package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannoren.www.bean.SearcherHistory;

import java.util.List;

/**
 * The search words kept on the device; an item is the word itself.
 */
public class HisAdapter extends BaseAdapter {

    private final List<SearcherHistory> list;
    private final Context context;

    public HisAdapter(List<SearcherHistory> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position).getKey();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return StringSelect.row(context, convertView, parent, getItem(position));
    }
}
