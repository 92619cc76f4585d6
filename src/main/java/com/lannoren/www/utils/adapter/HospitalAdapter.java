/*
 * Binds a list of hospitals to recycled rows of item_hospital, caching widgets in a tagged holder.
 * Each bind fills name, qualification, address, features and tags, shows the distance from
 * LBS.getDistance with a "KM" suffix, and loads the list picture through the shared image loader
 * from the picture host plus its path.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.ListHospital;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.common.LBS;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

	private List<ListHospital> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Loader and picture host are read once in the constructor and reused for every bind.
	 */
	private BitmapUtils utils;
	private String pichost;

	public HospitalAdapter(List<ListHospital> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
		pichost = context.getResources().getString(R.string.pichost);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ListHospital getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewGroup) {
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_hospital, null, false);
			convertview.setTag(new HosViewholder(convertview));
		}
		HosViewholder holder = (HosViewholder) convertview.getTag();
		holder.name.setText(list.get(position).getName());
		holder.qualific.setText(list.get(position).getQualification());
		holder.address.setText(list.get(position).getAddress());
		holder.characteristic.setText(list.get(position).getFeature());
		// An empty tag string hides the tags view; both branches set visibility because recycled
		// rows keep the last state.
		if (list.get(position).getTag().length() == 0) {
			holder.tags.setVisibility(View.GONE);
		} else {
			holder.tags.setVisibility(View.VISIBLE);
		}
		// The distance comes from LBS.getDistance with the hospital's latitude and longitude; if
		// it returns 3.2 the text reads "3.2KM".
		holder.distance.setText(LBS.getDistance(list.get(position).getLATITUDE(), list.get(position).getLONGITUDE()) + "KM");
		// The tag text is set even while the view is hidden.
		holder.tags.setText(list.get(position).getTag());
		utils.display(holder.icon, pichost + list.get(position).getListPic());

		return convertview;
	}

	public class HosViewholder {
		/**
		 * tese, address1 and distance2 only get the typeface; getView never sets their text.
		 */
		private final TextView tese;
		private final TextView address1;
		private final TextView distance2;
		private TextView distance;
		private TextView name, qualific, address, characteristic, tags;

		private ImageView icon;

		public HosViewholder(View view) {
			// The font is loaded from assets once per holder, so once per inflated row.
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
			distance = (TextView) view.findViewById(R.id.distance);
			name = (TextView) view.findViewById(R.id.name);
			distance2 = (TextView) view.findViewById(R.id.distance2);
			qualific = (TextView) view.findViewById(R.id.qualific);
			address = (TextView) view.findViewById(R.id.address);
			characteristic = (TextView) view.findViewById(R.id.characteristic);
			tags = (TextView) view.findViewById(R.id.tags);
			icon = (ImageView) view.findViewById(R.id.icon);
			address1=(TextView) view.findViewById(R.id.address1);
			tese=(TextView) view.findViewById(R.id.tese);
			address1.setTypeface(fontFace);
			distance2.setTypeface(fontFace);
			tese.setTypeface(fontFace);
			name.setTypeface(fontFace);
			qualific.setTypeface(fontFace);
			address.setTypeface(fontFace);
			distance.setTypeface(fontFace);
			characteristic.setTypeface(fontFace);
			tags.setTypeface(fontFace);
		}
	}
}
