/*
 * Adapts a list of SpecialShopEntity items into item_relate_item rows showing title, advertising
 * text, discounted and original prices, hospital name and a small picture. getView reuses recycled
 * rows through the ViewHolder kept in each row's tag and rebinds every field on each call.
 * Pictures load through the application's shared image loader, at the pichost prefix plus the
 * item's small picture path.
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

public class SpAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private BitmapUtils bitmapUtils;
    private List<SpecialShopEntity> list;
    private String pichost;

    public SpAdapter(Context context, List<SpecialShopEntity> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        bitmapUtils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        // Picture base address, read once; a row's image URL is this prefix plus the entity's
        // small picture path.
        pichost = context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpecialShopEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the entity's own id, not its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and holder creation happen only for new rows; recycled rows skip straight to
        // rebinding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_relate_item, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.mtitle.setText(list.get(position).getTitle());
        viewHolder.advertising.setText(list.get(position).getAdvertising());
        // Both prices get a yuan sign prefix, so a discount price of 99 shows as ￥99.
        viewHolder.price.setText("￥" + list.get(position).getDiscountPrice());
        viewHolder.reprice.setText("￥" + list.get(position).getPrice());
        // Set on every bind, so a reused row keeps the original price drawn struck through.
        viewHolder.reprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.shor.setText(list.get(position).getHospitalName());
        bitmapUtils.display(viewHolder.icon, pichost + list.get(position).getSmallPic());
        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView mtitle;
        private final TextView advertising;
        private TextView price;
        private TextView reprice;
        private TextView shor;

        public ViewHolder(View view) {
            // The asset font goes to advertising, both prices and the hospital name; the title
            // keeps the layout's own typeface.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
            advertising = (TextView) view.findViewById(R.id.advertising);
            icon = (ImageView) view.findViewById(R.id.icon);
            mtitle = (TextView) view.findViewById(R.id.mtitle);
            price = (TextView) view.findViewById(R.id.price);
            reprice = (TextView) view.findViewById(R.id.reprice);
            shor = (TextView) view.findViewById(R.id.shor);
            advertising.setTypeface(face);
            price.setTypeface(face);
            reprice.setTypeface(face);
            shor.setTypeface(face);
        }
    }
}
