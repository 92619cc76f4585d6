package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannoren.www.bean.TradingArea;

import java.util.List;

/**
 * The areas of the salon filter popup, by name.
 */
public class AreaSelect extends BaseAdapter {

    private final List<TradingArea> list;
    private final Context context;

    public AreaSelect(List<TradingArea> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TradingArea getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getAreaId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return StringSelect.row(context, convertView, parent, getItem(position).getAreaName());
    }
}
