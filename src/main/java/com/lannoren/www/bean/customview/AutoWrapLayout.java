package com.lannoren.www.bean.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The profile's rows of choices (CheckBoxes), wrapped like MyViewGroup.
 */
public class AutoWrapLayout extends MyViewGroup {

    public AutoWrapLayout(Context context) {
        super(context);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
