/*
 * Feeds a list view with salon rows, turning each Salon into one inflated item_mry row whose text,
 * badges and picture come from that salon's fields. Rows are recycled through the holder kept as
 * each view's tag, so views are looked up once per row and then only rebound. Every visibility
 * that getView changes is set again on each bind. Pictures load through the shared loader taken
 * from the application object, at the pichost prefix plus each salon's relative picture path.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.Salon;
import com.lannoren.www.utils.common.LBS;

import java.util.List;

public class SalonAdapter extends BaseAdapter {

    /**
     * Backing data owned by the caller; positions map straight to its indexes, so changes to it
     * show only after notifyDataSetChanged.
     */
    private List<Salon> list;
    private LayoutInflater inflater;
    /**
     * Base address read from resources once; each picture URL is this string followed by the
     * salon's list picture path.
     */
    private String pichost;
    private BitmapUtils utils;
    private Context context;

    public SalonAdapter(List<Salon> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        pichost = context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Salon getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the salon's own id, not its position, so the id stays tied to the item.
        return list.get(position).getId();
    }


    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder as its tag.
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.item_mry, null, false);
            convertview.setTag(new HosViewholder(convertview));
        }
        HosViewholder holder = (HosViewholder) convertview.getTag();
        holder.name.setText(list.get(position).getName());
        // With an area name, the row shows a trading-area label and the city, area and trading
        // names joined with no separator, so X, Y and Z give XYZ. Otherwise it shows an address
        // label and the street address.
        if (list.get(position).getAreaName() != null) {
            holder.address1.setText("商圈：");
            holder.address.setText(list.get(position).getCityName() + list.get(position).getAreaName() + list.get(position).getTradingName());
        } else {
            holder.address1.setText("地址：");
            holder.address.setText(list.get(position).getAddress());
        }
        holder.characteristic.setText(list.get(position).getFeature().trim());

        holder.distance.setText(LBS.getDistance(list.get(position).getLatitude(), list.get(position).getLongitude()) + "KM");
        // Visibility is reset first because a recycled row may still be hidden from an earlier
        // salon whose tag was empty.
        holder.sales.setVisibility(View.VISIBLE);
        if (list.get(position).getTag().length() == 0) {
            holder.sales.setVisibility(View.GONE);
        }
        holder.sales.setText(list.get(position).getTag());
        holder.au1.setVisibility(View.GONE);
        list.get(position).getApprove();
        // The badge image shows only when the salon's type is 0; both branches set it, so a
        // recycled row never keeps the previous salon's badge.
        int myrz = list.get(position).getType();
        if (myrz == 0) {
            holder.au1.setVisibility(View.VISIBLE);
        } else holder.au1.setVisibility(View.GONE);

        utils.display(holder.icon, pichost + list.get(position).getListPic());
        return convertview;
    }

    public class HosViewholder {
        private ImageView icon;
        private TextView name;
        private TextView address;
        private TextView qualific;
        private TextView characteristic;
        private TextView sales;
        private final TextView tese;
        private final TextView distance2;
        private final TextView address1;
        private final TextView distance;
        private final ImageView au1;

        public HosViewholder(View view) {
            // The font is loaded from assets once per created holder, not on every rebind, and
            // applied to all nine text views below. Some of them, such as qualific, tese and
            // distance2, are styled here but never given text by getView.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");

            name = (TextView) view.findViewById(R.id.name);
            qualific = (TextView) view.findViewById(R.id.qualific);
            address = (TextView) view.findViewById(R.id.address);
            characteristic = (TextView) view.findViewById(R.id.characteristic);
            sales = (TextView) view.findViewById(R.id.sales);
            icon = (ImageView) view.findViewById(R.id.icon);
            address1 = (TextView) view.findViewById(R.id.address1);
            tese = (TextView) view.findViewById(R.id.tese);
            distance2 = (TextView) view.findViewById(R.id.distance2);
            au1 = (ImageView) view.findViewById(R.id.au1);
            distance = (TextView) view.findViewById(R.id.distance);
            distance2.setTypeface(face);
            address1.setTypeface(face);
            tese.setTypeface(face);
            name.setTypeface(face);
            qualific.setTypeface(face);
            address.setTypeface(face);
            characteristic.setTypeface(face);
            sales.setTypeface(face);
            distance.setTypeface(face);
        }
    }
}
