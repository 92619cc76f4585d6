/*
 * A vertical LinearLayout that builds one child view per adapter item on each setAdapter call and
 * passes clicks on those rows to a listener that is set separately. It does not observe the
 * adapter, so data changes show only after setAdapter is called again.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows every row of an adapter, for a short list inside a scrolling page.
 */
public class LinearLayoutForListView extends LinearLayout {

    private AdapterView.OnItemClickListener onItemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Drops the rows of an earlier adapter, so a second call rebuilds the list instead of
        // appending to it.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a fresh view for every row; nothing is
            // recycled.
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still gets
                    // the clicks.
                    if (onItemClickListener != null) {
                        // No AdapterView exists here, so the parent argument is null; the id comes
                        // from the adapter.
                        onItemClickListener.onItemClick(null, row, position, adapter.getItemId(position));
                    }
                }
            });
            addView(row);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
