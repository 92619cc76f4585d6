/*
 * Binds LifeShopList categories to rows of item_life_totlelist, each a full-width banner for the
 * category above three tiles for the first entries of its getSpeList. getView reuses a ViewHolder
 * kept in the row's tag, loads every picture through the MoYanApp image loader from pichost plus a
 * relative path, and re-attaches click listeners on each bind. A banner click opens LifeDetailList
 * with the category's type and name. A tile click opens Web with the entry's title, picture URL
 * and a page URL built from the host resource and the entry's id. The holder sizes the banner and
 * tiles from MoYanApp.width when a row is first inflated.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.activity.LifeDetailList;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.LifeShopList;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class LifeListAdapter extends BaseAdapter {


    private List<LifeShopList> data;
    private Context context;
    private LayoutInflater inflater;
    private String pichost;
    private final BitmapUtils utils;

    public LifeListAdapter(List<LifeShopList> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        pichost = context.getResources().getString(R.string.pichost);
        // Casting the application context to MoYanApp throws ClassCastException if the application
        // object is of another class.
        utils = ((MoYanApp) context.getApplicationContext()).getImageloader();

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only fresh inflations build a holder, so the image sizing in the ViewHolder constructor
        // runs once per row view, not on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_life_totlelist, null, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();


        //巨型图
        utils.display(holder.iv_totle, pichost + data.get(position).getTYPE_PIC());

        // Without three items only the banner is bound and shown: the tiles, and the banner's
        // listener, that a recycled row may hold are taken away, and nothing below runs.
        if (data.get(position).getSpeList() == null || data.get(position).getSpeList().size() < 3) {
            holder.ll_group.setVisibility(View.GONE);
            holder.iv_totle.setOnClickListener(null);
            return convertView;
        }
        holder.ll_group.setVisibility(View.VISIBLE);

        // Indices 0, 1 and 2 are read, which the check above guarantees.
        String shortTitle = data.get(position).getSpeList().get(0).getShortTitle();
        String shortTitle2 = data.get(position).getSpeList().get(1).getShortTitle();
        String shortTitle3 = data.get(position).getSpeList().get(2).getShortTitle();

        // A null or empty short title falls back to the entry's full title; for example,
        // shortTitle "" with title "X" shows "X". The same rule is repeated for the second and
        // third entries. Each branch sets text, so a recycled row is always overwritten.
        if (shortTitle == null || shortTitle.length() == 0) {
            holder.tv_name1.setText(data.get(position).getSpeList().get(0).getTitle());
        } else {
            holder.tv_name1.setText(shortTitle);
        }

        if (shortTitle2 == null || shortTitle2.length() == 0) {
            holder.tv_name2.setText(data.get(position).getSpeList().get(1).getTitle());
        } else {
            holder.tv_name2.setText(shortTitle2);
        }

        if (shortTitle3 == null || shortTitle3.length() == 0) {
            holder.tv_name3.setText(data.get(position).getSpeList().get(2).getTitle());
        } else {
            holder.tv_name3.setText(shortTitle3);
        }

        // Each discount price gets a "￥ " prefix, and String.valueOf decides which digits are
        // shown.
        holder.tv_price1.setText("￥ " + String.valueOf(data.get(position).getSpeList().get(0).getDiscountPrice()));
        holder.tv_price2.setText("￥ " + String.valueOf(data.get(position).getSpeList().get(1).getDiscountPrice()));
        holder.tv_price3.setText("￥ " + String.valueOf(data.get(position).getSpeList().get(2).getDiscountPrice()));


        //三个图
        utils.display(holder.iv_first, pichost + data.get(position).getSpeList().get(0).getListPic());
        utils.display(holder.iv_second, pichost + data.get(position).getSpeList().get(1).getListPic());
        utils.display(holder.iv_third, pichost + data.get(position).getSpeList().get(2).getListPic());


        //事件的添加必须在此处
        holder.iv_totle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeid = String.valueOf(data.get(position).getType());//类型的id
                String typeName = data.get(position).getTypeName();

                Intent intent = new Intent(context, LifeDetailList.class);
                intent.putExtra("type", typeid);
                intent.putExtra("typeName", typeName);

                context.startActivity(intent);
            }
        });

        // Child i of ll_group is paired with speList entry i, for the three tiles that ll_group
        // has; further entries are not shown.
        for (int i = 0; i < holder.ll_group.getChildCount(); i++) {

            // The loop index is copied into a final local because the anonymous listener can
            // capture only final locals. Each tile thus keeps its own index into getSpeList.
            final int finalI = i;

            //小图添加事件
            holder.ll_group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = data.get(position).getSpeList().get(finalI).getTitle();
                    Intent intent = new Intent(context, Web.class);
                    intent.putExtra("title", "云舒 生活美容:" + title);
                    intent.putExtra("imgUrl", pichost + data.get(position).getSpeList().get(finalI).getListPic());
                    // The page URL is the host resource, then a fixed path, then the entry id as
                    // the id query parameter; for id 42 it ends in
                    // "/newSalonSpe/querySalonNewSpeIndex?id=42".
                    intent.putExtra("url", context.getResources().getString(R.string.host) + "/newSalonSpe/querySalonNewSpeIndex?id="
                            + data.get(position).getSpeList().get(finalI).getId());
                    context.startActivity(intent);
                }
            });

        }


        return convertView;
    }


    class ViewHolder {

        public ViewGroup ll_group;
        private final ViewGroup.LayoutParams lp;
        private final ViewGroup.LayoutParams lp3;
        private final ViewGroup.LayoutParams lp2;
        private final ViewGroup.LayoutParams lp1;
        private ImageView iv_totle;
        private ImageView iv_first;
        private ImageView iv_second;
        private ImageView iv_third;

        private TextView tv_name1;
        private TextView tv_name2;
        private TextView tv_name3;

        private TextView tv_price1;
        private TextView tv_price2;
        private TextView tv_price3;

        /**
         * Besides the lookups, resizes the images. The banner gets the full MoYanApp.width with
         * wrapped height, and each tile becomes a square one third of that width. With width 1080
         * each tile is 360 by 360; with 1000, integer division gives 333 per tile, so the three
         * tiles together cover 999 pixels.
         */
        public ViewHolder(View view) {

            // The group is cast to LinearLayout but stored as a ViewGroup, which is all getView
            // needs for visibility and child access.
            ll_group = (LinearLayout) view.findViewById(R.id.ll_group);

            iv_totle = (ImageView) view.findViewById(R.id.iv_totle);
            iv_first = (ImageView) view.findViewById(R.id.iv_first);
            iv_second = (ImageView) view.findViewById(R.id.iv_second);
            iv_third = (ImageView) view.findViewById(R.id.iv_third);

            //改变pic的大小
            lp = iv_totle.getLayoutParams();
            lp.width = MoYanApp.width;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            iv_totle.setLayoutParams(lp);

            lp1 = iv_first.getLayoutParams();
            lp1.width = MoYanApp.width / 3;
            lp1.height = MoYanApp.width / 3;
            iv_first.setLayoutParams(lp1);

            lp2 = iv_second.getLayoutParams();
            lp2.width = MoYanApp.width / 3;
            lp2.height = MoYanApp.width / 3;
            iv_second.setLayoutParams(lp2);


            lp3 = iv_third.getLayoutParams();
            lp3.width = MoYanApp.width / 3;
            lp3.height = MoYanApp.width / 3;
            iv_third.setLayoutParams(lp3);

            tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            tv_name3 = (TextView) view.findViewById(R.id.tv_name3);

            tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
            tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            tv_price3 = (TextView) view.findViewById(R.id.tv_price3);

        }
    }

}
