package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannoren.www.bean.TradingArea;

import java.util.List;

/**
 * The business districts of the chosen area in the salon filter popup; the item id is the
 * district's id.
 */
public class TradingSelect extends BaseAdapter {

    private final List<TradingArea.TradingBean> list;
    private final Context context;

    public TradingSelect(List<TradingArea.TradingBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TradingArea.TradingBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getTradingId();
    }

    public String getName(int position) {
        return list.get(position).getTradingName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return StringSelect.row(context, convertView, parent, getName(position));
    }
}
