package com.lannoren.www.utils.adapter;

import android.content.Context;

import com.lannoren.www.bean.TradingArea;

import java.util.List;

/**
 * The business districts of the chosen area in the salon filter popup; the item id is the
 * district's id.
 */
public class TradingSelect extends PopupRows<TradingArea.TradingBean> {

    public TradingSelect(List<TradingArea.TradingBean> list, Context context) {
        super(list, context);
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
    String text(int position) {
        return getName(position);
    }
}
