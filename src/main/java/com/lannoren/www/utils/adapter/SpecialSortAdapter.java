/*
 * Drives a list that mixes category banners and product rows, choosing each row's layout from the
 * bean type that each BeanInterf reports. getViewTypeCount and getItemViewType tell the list view
 * which recycled rows fit which positions, and getView then casts the item to SpecialSort or
 * SpecialShopEntity to match. Banners are stretched to the screen width passed in at construction,
 * while product rows use the same layout and bindings as SpAdapter. Unlike the other adapters, it
 * builds its own image loader with its own placeholder, failure image and bitmap settings.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.lannoren.www.bean.BeanInterf;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.SpecialSort;

import java.util.List;

/**
 * 列表混合两种条目：类型 0 为分类图片，类型 1 为商品
 */
public class SpecialSortAdapter extends BaseAdapter {

    private List<BeanInterf> list;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    private String pichost;
    /**
     * Width in pixels applied to every banner image; the caller supplies it, so the adapter makes
     * no display lookup itself.
     */
    int screenWidth;
    int type;

    public SpecialSortAdapter(List<BeanInterf> list, Context context,int screenWidth) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Private loader: moren2 shows while a picture loads and fail2 shows when loading fails.
        // Bitmaps decode as RGB_565, which takes two bytes per pixel instead of four.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.moren2);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.fail2);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultShowOriginal(false);
        pichost = context.getResources().getString(R.string.pichost);
        this.screenWidth=screenWidth;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist, so getItemViewType must return only 0 or 1 for recycling to hand back
        // a row with the matching holder.
        return 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        long id;
        // A banner's id is its category type number and a product's id is its own id; any other
        // bean type falls back to 1.
        switch (getItemViewType(position)) {
            case 0:
                SpecialSort beanclassify = (SpecialSort) list.get(position);
                id = beanclassify.getType();
                break;
            case 1:
                SpecialShopEntity beanclassifys = (SpecialShopEntity) list.get(position);
                id = beanclassifys.getId();
                break;
            default:
                id = 1L;
                break;
        }
        return id;
    }

    /**
     * Valid only at banner positions; a product at that position fails the cast to SpecialSort.
     */
    public String getName(int position){
         SpecialSort beanclassify = (SpecialSort) list.get(position);
         return  beanclassify.getTypeName();
    }

    @Override
    public int getItemViewType(int position) {

        return list.get(position).getBeanType();
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        int type = getItemViewType(position);

        // The list view only passes back a recycled row of the same view type, so the holder cast
        // below matches the layout inflated here.
        if (convertview == null) {
            switch (type) {
                case 0:
                    convertview = inflater.inflate(R.layout.item_specialshop, null, false);
                    convertview.setTag(new ViewHolder1(convertview));
                    break;
                case 1:
                    convertview = inflater.inflate(R.layout.item_relate_item, null, false);
                    convertview.setTag(new ViewHolder2(convertview));
                    break;
            }
        }
        switch (type) {
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) convertview.getTag();
                // A banner row rebinds only its picture, at pichost plus the category picture
                // path.
                bitmapUtils.display(viewHolder1.img, pichost + ((SpecialSort) list.get(position)).getTypePic());
                break;
            case 1:
                ViewHolder2 viewHolder2 = (ViewHolder2) convertview.getTag();
                viewHolder2.mtitle.setText(((SpecialShopEntity) list.get(position)).getTitle());
                viewHolder2.advertising.setText(((SpecialShopEntity) list.get(position)).getAdvertising());
                viewHolder2.price.setText("￥" + ((SpecialShopEntity) list.get(position)).getDiscountPrice());
                viewHolder2.reprice.setText("￥" + ((SpecialShopEntity) list.get(position)).getPrice());
                // Applied again on each bind, so a reused product row keeps the original price
                // struck through.
                viewHolder2.reprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder2.shor.setText(((SpecialShopEntity) list.get(position)).getHospitalName());
                bitmapUtils.display(viewHolder2.icon, pichost + ((SpecialShopEntity) list.get(position)).getSmallPic());
                break;

        }


        return convertview;
    }

    class ViewHolder1 {
        private ImageView img;
        ViewGroup.LayoutParams lp;
        public ViewHolder1(View v){

                img = (ImageView) v.findViewById(R.id.img);
                // The image's params change once, when the holder is created: width is forced to
                // screenWidth and height wraps the content, so banners fill the screen's width.
                lp=img.getLayoutParams();
                lp.width=screenWidth;
                lp.height=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setLayoutParams(lp);

        }
    }


    class ViewHolder2 {
        private ImageView icon;
        private TextView mtitle;
        private final TextView advertising;
        private TextView price;
        private TextView reprice;
        private TextView shor;

        public ViewHolder2(View view) {
            // The asset font is loaded once per product holder and applied to advertising, both
            // prices and the hospital name, leaving the title in the layout's typeface.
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
