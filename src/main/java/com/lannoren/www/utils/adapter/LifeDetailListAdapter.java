/*
 * Binds a list of LifeDetaiListEntity records to rows inflated from item_lifeshop_second, one row
 * per entry. The constructor takes the image loader from the MoYanApp application object and a
 * picture host prefix from resources. getView then fills each row's text views and loads its
 * picture from that prefix plus the entry's relative path. Each newly inflated row gets a
 * ViewHolder stored as its tag, which recycled rows reuse, and the holder applies a font from the
 * app's assets when it is built.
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
import com.lannoren.www.bean.LifeDetaiListEntity;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class LifeDetailListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<LifeDetaiListEntity> list;

    private BitmapUtils bitmapUtils;
    private String pichost;

    public LifeDetailListAdapter(Context context, List<LifeDetaiListEntity> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        // The application context must be a MoYanApp, or this cast throws ClassCastException.
        bitmapUtils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        pichost = context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LifeDetaiListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the entity's own id rather than from its position in the list.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated and given a holder; a recycled view already carries
        // one in its tag, which the cast below reads.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_lifeshop_second, null, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mtitle.setText(list.get(position).getSalonName());
        holder.advertising.setText(list.get(position).getDescription());

        // The value is shown to one decimal, so 8.5 gives "8.5 折". Any value that formats to
        // "0.0", such as 0 or 0.04, shows the fixed alternative text instead. Both branches set
        // the text, so a recycled row never keeps the previous entry's label.
        double price = list.get(position).getZeKou();
        String dis = String.format("%.1f",price);
        if (!"0.0".equals(dis)) {
            holder.desc.setText(dis + " 折");
        }else{
            holder.desc.setText("惊喜价");
        }
        holder.reprice.setText("￥" + list.get(position).getPrice());//原价
        // The strike-through flag is applied on every bind, so this view keeps it whichever row it
        // last held.
        holder.reprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        holder.reprice2.setText("￥" + list.get(position).getDiscountPrice());//价格
        holder.shor.setText(list.get(position).getTitle());

        // The URL is the pichost string with the picture path appended directly; no separator is
        // inserted between them.
        bitmapUtils.display(holder.icon, pichost + list.get(position).getListPic());
        return convertView;
    }

    class ViewHolder {
        private TextView mtitle;
        private TextView desc;
        private TextView price;
        private TextView reprice;
        private ImageView icon;
        private TextView shor;
        private final TextView advertising;
        public TextView reprice2;


        /**
         * Looks up the eight child views once per inflated row and gives the seven text views the
         * asset font. The typeface is loaded from assets each time a holder is built, so once per
         * inflated row rather than once per bind.
         */
        public ViewHolder(View view) {

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");

            advertising = (TextView) view.findViewById(R.id.advertising);
            icon = (ImageView) view.findViewById(R.id.icon);
            mtitle = (TextView) view.findViewById(R.id.mtitle);
            desc = (TextView) view.findViewById(R.id.desc);
            price = (TextView) view.findViewById(R.id.price);
            reprice = (TextView) view.findViewById(R.id.reprice);
            shor = (TextView) view.findViewById(R.id.shor);
            reprice2 = (TextView) view.findViewById(R.id.price2);
            //设置字体
            mtitle.setTypeface(typeFace);
            advertising.setTypeface(typeFace);
            desc.setTypeface(typeFace);
            price.setTypeface(typeFace);
            reprice.setTypeface(typeFace);
            reprice2.setTypeface(typeFace);
            shor.setTypeface(typeFace);
        }

    }

}
