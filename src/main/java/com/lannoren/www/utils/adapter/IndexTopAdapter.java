/*
 * Feeds an endlessly scrolling banner pager: getCount reports Integer.MAX_VALUE and each page
 * position is folded onto the banner list by modulo, so pages cycle through the banners. addAll
 * builds one full-size ImageView per banner and loads its picture through the shared image loader;
 * notifyDataSetChanged rebuilds these views before the pager is told to refresh. Clicking a page
 * opens the Web activity with that banner's url, a fixed title and its image url.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.Banner;
import com.lannoren.www.bean.MoYanApp;

import java.util.ArrayList;
import java.util.List;

public class IndexTopAdapter extends PagerAdapter {

    private List<Banner> list;
    private Context context;
    private int screenwidth;
    private BitmapUtils utils;
    private ArrayList<ImageView> views;
    private String pichost;
    private FrameLayout frameLayout;

	public IndexTopAdapter(List<Banner> list, Context context, int screenwidth,FrameLayout frameLayout) {
		this.list = list;
		this.context = context;
		this.screenwidth = screenwidth;
		utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
		pichost=context.getResources().getString(R.string.pichost);
        this.frameLayout=frameLayout;
		// Runs last, once list, context, loader and picture host are set, because building the
		// views reads all of them.
		addAll();
	}
	/**
	 * Replaces the view list with one fresh ImageView per banner; instantiateItem indexes this
	 * list, so it must match the banner list in size and order.
	 */
	public void addAll() {
		views = new ArrayList<ImageView>();
		views.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lp);
			utils.display(imageView,pichost+ list.get(i).getBannerPath());
			views.add(imageView);
		}
	}
    @Override
    public void notifyDataSetChanged() {
        addAll();
        super.notifyDataSetChanged();
    }

    /**
     * A page's view leaves the pager with the page, so that its banner view is free again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is built again after notifyDataSetChanged, from the new banner views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView view = null;
		if (list.size() != 0) {
			// With 5 banners, page 12 maps to banner 2.
			position %= list.size();
			// Java's remainder keeps the sign, so a negative position gives a negative value: -3
			// with 5 banners becomes -3, then 5 + -3 = 2.
			if (position < 0) {
				position = list.size() + position;
			}
			view = views.get(position);
			// With one or two banners a neighbouring live page may show this banner's view: this
			// page gets a view of its own.
			if (view.getParent() == container) {
				view = new ImageView(context);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				utils.display(view, pichost + list.get(position).getBannerPath());
			}
			// The listener needs a final copy of the folded index, since position is reassigned
			// above.
			final int finalPosition = position;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent=new Intent(context,Web.class);
					intent.putExtra("url",list.get(finalPosition).getUrl());
					intent.putExtra("title","最强推荐");
					intent.putExtra("imgUrl",pichost+list.get(finalPosition).getBannerPath());
					context.startActivity(intent);
				}
			});
			// With an empty banner list nothing is added and null is returned as the page object.
			container.addView(view);
		}
        return view;
    }

    @Override
    public int getCount() {
        // A huge page count lets the user swipe on without reaching an end; positions are wrapped
        // in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
