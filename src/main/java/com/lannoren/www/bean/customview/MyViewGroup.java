/*
 * A ViewGroup that places its visible children left to right and wraps to a new row when the next
 * child would pass the width, with a density-scaled gap between children and between rows.
 * onMeasure and onLayout repeat the same wrapping walk, so they must change together; otherwise
 * children would be laid out in rows other than the ones they were measured in. GONE children take
 * no space.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row where one is full (tags,
 * hot words).
 */
public class MyViewGroup extends ViewGroup {

    /**
     * Gap in dp that spacing() converts to pixels, e.g. 6 at density 2.0 gives 12 px.
     */
    private static final int SPACING_DP = 6;

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int spacing() {
        return (int) (SPACING_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, and all children stay in one row.
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example with limit 100, gap 6 and children 40 wide: the first child goes at x 0, the
            // second at 46 (46+40=86 fits), and the third starts a new row since 92+40>100. The x
            // > 0 test keeps an over-wide child alone on its row instead of leaving an empty row
            // before it.
            if (x > 0 && x + child.getMeasuredWidth() > limit) {
                x = 0;
                y += rowHeight + spacing();
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing();
            // x includes the gap after the last child of a row, so the measured width is one gap
            // wider than the children.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus its tallest child; with no visible child, both
        // sizes resolve from 0.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Wraps against the width actually given, r - l, with the same rule as onMeasure.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + spacing();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
