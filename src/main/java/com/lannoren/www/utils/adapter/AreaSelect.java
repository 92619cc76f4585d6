/*
 * Adapts a list of TradingArea entries to PopupRows: each row shows the area name, getItem returns
 * the area itself, and the item id is the area id instead of the row position.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;

import com.lannoren.www.bean.TradingArea;

import java.util.List;

/**
 * The areas of the salon filter popup, by name.
 */
public class AreaSelect extends PopupRows<TradingArea> {

    public AreaSelect(List<TradingArea> list, Context context) {
        super(list, context);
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
    String text(int position) {
        return getItem(position).getAreaName();
    }
}
