/*
 * A vertical LinearLayout built in code: a square picture over a horizontal row of two texts. The
 * views are public fields that callers fill directly, the picture and the number text, and no
 * layout file is inflated.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.www.R;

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
        // 64 dp in pixels, e.g. 128 at density 2.0, used for both sides of the picture.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        iv_doc = new ImageView(context);
        iv_doc.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_doc.setBackgroundResource(R.color.picture);
        addView(iv_doc, new LayoutParams(size, size));
        LinearLayout years = new LinearLayout(context);
        tv_exc = new TextView(context);
        years.addView(tv_exc);
        tv_year = new TextView(context);
        // tv_exc carries the number, while tv_year always holds this fixed suffix.
        tv_year.setText("年经验");
        years.addView(tv_year);
        addView(years);
    }
}
