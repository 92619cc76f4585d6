/*
 * Lists related shop entries using two row layouts chosen by each entry's type. Type 0 shows the
 * empty_sofa layout, and any other type shows a product row with title, advertising, description,
 * discounted and original price, hospital name and a small picture. Product rows cache their views
 * in a ViewHolder in the row tag. The image loader and picture prefix are fetched once in the
 * constructor and reused for every row.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.lannoren.www.bean.SpecialShopEntity;

import java.util.List;

public class RelateItemAdapter extends BaseAdapter {
    private List<SpecialShopEntity> list;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    private Context context;
    private String pichost;

    public RelateItemAdapter(Context context, List<SpecialShopEntity> list) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.list = list;
        bitmapUtils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        pichost=context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).getType();
        // Any type other than 0, negative values included, maps to view type 1, so the result
        // always stays within the two counted by getViewTypeCount.
        return type==0?0:1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The entity's id is returned, not the position.
        return list.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (getItemViewType(i) == 0) {
            // This layout is inflated anew on every call and gets no holder, so a recycled view
            // offered for a type-0 row is not reused.
            view = inflater.inflate(R.layout.empty_sofa, null, false);
        } else {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_relate_item, null, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder = (ViewHolder) view.getTag();
            holder.mtitle.setText(list.get(i).getTitle());
            holder.advertising.setText(list.get(i).getAdvertising());
            holder.desc.setText(list.get(i).getDescription());
            // The ￥ sign is prepended to the discounted price value as it is, without number
            // formatting.
            holder.price.setText("￥"+list.get(i).getDiscountPrice());
            //原价显示加上删除线
            holder.reprice.setText("￥" + list.get(i).getPrice());
            // setFlags replaces the paint's whole flag set with the strike-through flag; it runs
            // on every bind, so each recycled row gets it again.
            holder.reprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.shor.setText(list.get(i).getHospitalName());

            bitmapUtils.display(holder.icon, pichost+list.get(i).getSmallPic());
        }
        return view;
    }

    class ViewHolder {
        private TextView advertising;
        private ImageView icon;
        private TextView mtitle;
        private TextView desc;
        private TextView price;
        private TextView reprice;
        private TextView shor;

        public ViewHolder(View v) {
            //设置字体
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");

            advertising = (TextView) v.findViewById(R.id.advertising);
            icon = (ImageView) v.findViewById(R.id.icon);
            mtitle = (TextView) v.findViewById(R.id.mtitle);
            desc = (TextView) v.findViewById(R.id.desc);
            price = (TextView) v.findViewById(R.id.price);
            reprice = (TextView) v.findViewById(R.id.reprice);
            shor = (TextView) v.findViewById(R.id.shor);
            advertising.setTypeface(fontFace);
            desc.setTypeface(fontFace);
            price.setTypeface(fontFace);
            reprice.setTypeface(fontFace);
            shor.setTypeface(fontFace);
        }
    }
}
