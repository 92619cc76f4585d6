/*
 * Backs a list of item_point rows, each caching its two text views in a ViewHolder kept in the row
 * tag so a recycled row reuses them instead of looking them up again.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.bean.Point;

import java.util.ArrayList;

public class PointAdapter extends BaseAdapter {

    private ArrayList<Point> points;
    private Context context;
    private LayoutInflater inflater;

    public PointAdapter(Context context, ArrayList<Point> points) {
        this.context = context;
        this.points = points;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the constant 100, independent of the size of points.
        return 100;
    }

    @Override
    public Point getItem(int i) {
        return points.get(0);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.item_point,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        return convertView;
    }

    public class ViewHolder {
        private TextView his;// 描述历史
        private TextView count;// 积分数量

        public ViewHolder(View v) {
            his = (TextView) v.findViewById(R.id.his);
            count = (TextView) v.findViewById(R.id.count);
        }
    }
}
