/*
 * Feeds a list with one row per MyReport, inflating item_zone3p and caching its child views in a
 * ViewHolder kept in the row's tag, so a recycled row skips the lookups. getView copies the
 * report's comment and like counts, user name, time and text into the row. It loads the avatar and
 * up to three pictures through the application's BitmapUtils, and it shows or hides the picture
 * frames to match how many comma-separated picture paths the report holds.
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
import com.lannoren.www.bean.MyReport;

import java.util.List;

public class MyPostReportAdapter extends BaseAdapter {
    private Context context;
    private List<MyReport> data;// 数据源集合
    private LayoutInflater inflater;
    /**
     * Read from resources once; every image path from a report is appended to this prefix to form
     * the address passed to the image loader.
     */
    private String pichost;

    public MyPostReportAdapter(List<MyReport> data, Context context) {
        // 实例化参数
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        pichost=context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes the owner makes to it show once
        // notifyDataSetChanged is called.
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id belongs to a slot rather than to a
        // report.
        return i;
    }//返回方法上的参数

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyPostReportAdapter.ViewHolder holder;
        // 处理布局
        if (view == null) {
            // 窗口填充器填充布局
            view = inflater.inflate(R.layout.item_zone3p, null, false);
            // 新建一个holder对象，存放item子控件的引用
            holder = new MyPostReportAdapter.ViewHolder(view);
            // 将holder对象交给view容器
            view.setTag(holder);
        }
        // 从容器中获取holder对象
        holder = (MyPostReportAdapter.ViewHolder) view.getTag();
        // 重新赋值，修改数据源可以修改视图展示的内容
        holder.commen.setText(data.get(i).getCountComments() + "条评论");
        holder.username.setText(data.get(i).getUserName());
        holder.like.setText(data.get(i).getCountPraise() + "人喜欢");
        holder.time.setText(data.get(i).getCreateTime());
        holder.desc.setText(data.get(i).getContent());
        // Fetched from the application object on each bind; the cast requires the application
        // class to be MoYanApp.
        BitmapUtils utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        //获取用户头像
        utils.display(holder.img, pichost+data.get(i).getUserPic());
        //设置时尚拍图片
        String s = data.get(i).getPic();
        // The empty case is tested before splitting, because "".split(",") yields one empty
        // element that would otherwise take the one-picture branch with only the prefix as
        // address. The picture string must not be null, since length() is called on it.
        if (s.length()==0){
            Log.i("图片个数零","");
            // Every branch sets all four containers because a recycled row keeps the visibility
            // left by the report it showed before.
            holder.now0s.setVisibility(View.GONE);
            holder.now1s.setVisibility(View.GONE);
            holder.pastf.setVisibility(View.GONE);
            holder.picgroup.setVisibility(View.GONE);
        }else{
            // For example "a.jpg,b.jpg" splits into two parts: a goes to past, b to now1, and the
            // now1s frame is hidden. Trailing empty parts are dropped by split, so "a.jpg," counts
            // as one picture.
            String[] split = s.split(",");
            //只有一张效果图片
            if (split.length==1){
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.GONE);
                holder.now1s.setVisibility(View.GONE);
                utils.display(holder.past,pichost+split[0]);
            }else if (split.length==2){
                //有两张图片
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                holder.now1s.setVisibility(View.GONE);
                utils.display(holder.past,pichost+split[0]);
                utils.display(holder.now1,pichost+split[1]);
            }else if (split.length>=3){
                //有三张图片
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                holder.now1s.setVisibility(View.VISIBLE);
                // With more than three parts only the first three are shown.
                utils.display(holder.past,pichost+split[0]);
                utils.display(holder.now1,pichost+split[1]);
                utils.display(holder.now2,pichost+split[2]);
            }
        }
        return view;
    }

    // 抽取ViewHolder
    class ViewHolder {
        private ImageView img;
        private TextView username;
        private ImageView past;
        private ImageView now1;
        private ImageView now2;
        private TextView time;
        private TextView like;
        private TextView commen;
        private TextView desc;
        private LinearLayout picgroup;
        private final FrameLayout now0s;
        private final FrameLayout now1s;
        private final FrameLayout pastf;
        /**
         * Each child is looked up once, when the row is first inflated; the fields then stay bound
         * to that row view for every later bind.
         */
        public ViewHolder(View v) {
            img = (ImageView) v.findViewById(R.id.icon);
            username=(TextView) v.findViewById(R.id.username);
            past=(ImageView) v.findViewById(R.id.imgpast);
            now1=(ImageView) v.findViewById(R.id.imgnow0);
            now2=(ImageView) v.findViewById(R.id.imgnow1);
            time=(TextView) v.findViewById(R.id.timetext);
            like=(TextView) v.findViewById(R.id.liketext);
            commen=(TextView) v.findViewById(R.id.commentext);
            desc=(TextView) v.findViewById(R.id.desc);
            picgroup=(LinearLayout) v.findViewById(R.id.picgroup);
            now0s=(FrameLayout) v.findViewById(R.id.now0s);
            now1s=(FrameLayout) v.findViewById(R.id.now1s);
            pastf=(FrameLayout) v.findViewById(R.id.past);
        }
    }
}
