package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoren.www.R;

import java.util.List;

/**
 * Rows of plain words in a filter popup (the salon projects).
 */
public class StringSelect extends BaseAdapter {

    private final List<String> list;
    private final Context context;

    public StringSelect(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(context, convertView, parent, getItem(position));
    }

    /** A popup row (R.layout.item_popupwindow) showing text. */
    static View row(Context context, View convertView, ViewGroup parent, String text) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_popupwindow, parent, false));
        row.setText(text);
        return row;
    }
}
