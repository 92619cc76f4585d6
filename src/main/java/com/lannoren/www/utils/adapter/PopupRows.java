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
 * Rows of a filter popup or a word list: one line of text each (R.layout.item_popupwindow).
 */
abstract class PopupRows<T> extends BaseAdapter {

    final List<T> list;
    private final Context context;

    PopupRows(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /** The text that the row at position shows. */
    abstract String text(int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_popupwindow, parent, false));
        row.setText(text(position));
        return row;
    }
}
