/*
 * A TextView that loads its typeface from a font file in the app's assets as it is built; the
 * one-argument constructor delegates, so both constructors load it.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font (assets/fonts/SYFZLTKHJW.TTF).
 */
public class LanTingText extends TextView {

    public LanTingText(Context context) {
        this(context, null);
    }

    public LanTingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance creates its own Typeface from the asset.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF"));
    }
}
