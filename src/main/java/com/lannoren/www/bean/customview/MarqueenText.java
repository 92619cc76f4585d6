/*
 * A single-line TextView that scrolls text too long to fit as a marquee, repeating without end.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line notice that scrolls by itself, without needing focus.
 */
public class MarqueenText extends TextView {

    public MarqueenText(Context context) {
        this(context, null);
    }

    public MarqueenText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs a marquee only while it reports focus, so always claiming focus keeps it
     * scrolling without the view ever taking real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
