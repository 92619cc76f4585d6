/*
 * Lists the user's own diary posts. Each row shows the avatar, name, time, text, like and comment
 * counts, and up to three pictures taken from the post's picture string. getView first makes every
 * picture container visible, then hides the ones beyond the number of picture paths found. Images
 * load through the application's shared BitmapUtils, with the pichost string put before each path.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyDiary;

import java.util.List;

public class MyPostDiaryAdapter extends BaseAdapter {

    private List<MyDiary> data;
    private Context context;
    private LayoutInflater inflater;
    private String pichost;

    public MyPostDiaryAdapter(List<MyDiary> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        pichost =context.getResources().getString(R.string.pichost);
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
        // The position itself is used as the id, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zone3p, null, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // On every bind, all picture containers are made visible before the count-based branch
        // below hides some. This undoes whatever a recycled row last hid.
        holder.picgroup.setVisibility(View.VISIBLE);
        holder.pastf.setVisibility(View.VISIBLE);
        holder.now0s.setVisibility(View.VISIBLE);
        holder.now1s.setVisibility(View.VISIBLE);
        holder.commen.setText(data.get(position).getCountComments() + "条评论");
        holder.username.setText(data.get(position).getUserName());
        holder.like.setText(data.get(position).getCountPraise() + "人喜欢");
        holder.time.setText(data.get(position).getCreateTime());
        holder.desc.setText(data.get(position).getContent());

        // The shared loader is fetched from the application on each bind instead of being kept in
        // a field.
        BitmapUtils utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        utils.display(holder.img, pichost + data.get(position).getUserPic());
        // Pictures come as a comma-separated list; at most three are shown
        String s = data.get(position).getPic();
        // An empty string means the post has no pictures, so the whole picture group and all three
        // frames are hidden.
        if (s.length() == 0) {
            Log.i("图片个数零", "");
            holder.now0s.setVisibility(View.GONE);
            holder.now1s.setVisibility(View.GONE);
            holder.pastf.setVisibility(View.GONE);
            holder.picgroup.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings, so "a.jpg," counts as one picture. For
            // example, "a.jpg,b.jpg" gives two paths: pastf and now0s are shown, a.jpg loads into
            // past, and b.jpg loads into now1.
            String[] ss = s.split(",");
            if (ss.length == 1) {
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.GONE);
                holder.now1s.setVisibility(View.GONE);
                utils.display(holder.past, pichost + ss[0]);
            } else if (ss.length == 2) {
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                holder.now1s.setVisibility(View.GONE);
                utils.display(holder.past, pichost + ss[0]);
                utils.display(holder.now1, pichost + ss[1]);
            } else if (ss.length >= 3) {
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                holder.now1s.setVisibility(View.VISIBLE);
                utils.display(holder.past, pichost + ss[0]);
                utils.display(holder.now1, pichost + ss[1]);
                utils.display(holder.now2, pichost + ss[2]);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView username;
        private ImageView past;
        private ImageView now1;
        private ImageView now2;
        private TextView time;
        private TextView like;
        private TextView commen;
        private TextView desc;
        private ImageView img;
        private LinearLayout picgroup;
        private final FrameLayout now0s;
        private final FrameLayout now1s;
        private final FrameLayout pastf;

        /**
         * Some field names do not match their ids: now1 is bound to R.id.imgnow0, now2 to
         * R.id.imgnow1, pastf to R.id.past, and past to R.id.imgpast.
         */
        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.icon);
            username = (TextView) view.findViewById(R.id.username);
            past = (ImageView) view.findViewById(R.id.imgpast);
            now1 = (ImageView) view.findViewById(R.id.imgnow0);
            now2 = (ImageView) view.findViewById(R.id.imgnow1);
            time = (TextView) view.findViewById(R.id.timetext);
            like = (TextView) view.findViewById(R.id.liketext);
            commen = (TextView) view.findViewById(R.id.commentext);
            desc = (TextView) view.findViewById(R.id.desc);
            picgroup = (LinearLayout) view.findViewById(R.id.picgroup);
            now0s = (FrameLayout) view.findViewById(R.id.now0s);
            now1s = (FrameLayout) view.findViewById(R.id.now1s);
            pastf = (FrameLayout) view.findViewById(R.id.past);
        }
    }
}
