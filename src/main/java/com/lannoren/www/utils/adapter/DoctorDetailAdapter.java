/*
 * Shows a list of cases, each row a description and a picture loaded through the application's
 * shared image loader from the picture host plus the case's picture path. Rows are recycled:
 * item_case is inflated only when no old view is passed, and the tagged holder keeps the two
 * widgets.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.Cases;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class DoctorDetailAdapter extends BaseAdapter {

	private List<Cases> list;
	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils utils;
	private String pichost;

	public DoctorDetailAdapter(List<Cases> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
		pichost = context.getResources().getString(R.string.pichost);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is the case's own id.
		return list.get(i).getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_case, null, false);
			view.setTag(new ViewHolder(view));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.desc.setText(list.get(i).getCaseText());
		// Both text and image are set on every bind, so a recycled row never keeps an earlier
		// case's content.
		utils.display(holder.img, pichost + list.get(i).getCasePic());
		return view;
	}

	class ViewHolder {
		private TextView desc;
		private ImageView img;

		public ViewHolder(View view) {
			desc = (TextView) view.findViewById(R.id.desc);
			img = (ImageView) view.findViewById(R.id.img);

		}
	}
}
