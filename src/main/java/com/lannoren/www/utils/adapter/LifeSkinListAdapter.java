/*
 * Binds LifeSkinListEntity records to rows of item_lifeskin_itemlist. Each row shows a picture, a
 * circular country image, a title, a country label, and an original price struck through beside a
 * discount price. Rows are recycled through a ViewHolder kept in the view's tag. Both images load
 * through the MoYanApp image loader from the pichost resource plus the entity's relative paths,
 * and the holder sets the main picture's width to half of MoYanApp.width.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.LifeSkinListEntity;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.customview.CircleImageView;

import java.util.List;

public class LifeSkinListAdapter extends BaseAdapter {

    private List<LifeSkinListEntity> data;
    private Context context;
    private LayoutInflater inflater;
    private String pichost;
    private final BitmapUtils utils;

    public LifeSkinListAdapter(List<LifeSkinListEntity> data, Context context) {

        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        pichost = context.getResources().getString(R.string.pichost);
        utils = ((MoYanApp)context.getApplicationContext()).getImageloader();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            convertView = inflater.inflate(R.layout.item_lifeskin_itemlist,null,false);

            ViewHolder holder = new ViewHolder(convertView);

           convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();


        // tv_price2 holds the struck-through original price and tv_price the discount price. The
        // flag is set again on each bind, so a recycled row keeps the strike-through.
        holder.tv_price2.setText("￥ "+String.valueOf(data.get(position).getPrice()));
        holder.tv_price.setText("￥ " + String.valueOf(data.get(position).getDiscountPrice()));
        holder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_remark.setText(data.get(position).getCountryTitel());
        holder.tv_title.setText(data.get(position).getTITLE());

        //图片
        utils.display(holder.iv_pic,pichost+data.get(position).getListPic());
        utils.display(holder.iv_country,pichost+data.get(position).getCountryPic());

        return convertView;
    }


    class ViewHolder {
        private CircleImageView iv_country;
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_remark;

        private TextView tv_price2;
        private final TextView price2;
        private final ViewGroup.LayoutParams layoutParams;
        private ImageView iv;

        public ViewHolder(View view) {
            // iv and iv_pic are both found by R.id.iv_pic and so refer to the same view. The half
            // width, 540 for a MoYanApp.width of 1080, is written into the params object that this
            // view already holds.
            iv = (ImageView) view.findViewById(R.id.iv_pic);

            layoutParams = iv.getLayoutParams();

            layoutParams.width = MoYanApp.width / 2;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;


            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);


            iv_country = (CircleImageView) view.findViewById(R.id.iv_country);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);

            // price2 and tv_price2 likewise name the same view, so the strike-through set here
            // lands on the view that getView fills with the original price.
            price2 = (TextView) view.findViewById(R.id.tv_price2);
            price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
        }
    }

}
