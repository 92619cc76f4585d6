package com.lannoren.www.bean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A doctor's tile in a diary row: picture, name and years of practice.
 */
public class SettingItemView extends LinearLayout {

    public ImageView iv_doc;
    public TextView tv_exc;
    public TextView tv_year;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        iv_doc = new ImageView(context);
        iv_doc.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv_doc, new LayoutParams(size, size));
        tv_exc = new TextView(context);
        addView(tv_exc);
        tv_year = new TextView(context);
        addView(tv_year);
    }
}
