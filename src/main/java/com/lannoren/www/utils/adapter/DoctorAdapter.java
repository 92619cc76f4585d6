/*
 * Binds a list of doctors to recycled rows of item_doctors, caching each row's widgets in a tagged
 * holder. Each bind fills name, qualification, code, specialties, label and up to two reputation
 * impressions, hides the code block when the code is empty, and loads the list picture from the
 * picture host plus its path.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.bean.Doctors;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private List<Doctors> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The shared image loader and the picture host are read once here, so each bind reuses them.
	 */
	private BitmapUtils utils;

	private String pichost;

	public DoctorAdapter(List<Doctors> list, Context context) {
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
	public Doctors getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is the doctor's id, which click listeners receive as their id argument.
		return list.get(i).getId();
	}

	@Override
	public View getView(int i, View convertview, ViewGroup viewGroup) {
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_doctors, null, false);
			convertview.setTag(new ViewHolder(convertview));
		}
		ViewHolder holder = (ViewHolder) convertview.getTag();
		Doctors doc = list.get(i);
		holder.name.setText(doc.getName());
		holder.qualific.setText(doc.getQualification());
		// Visibility is set in both branches because a recycled row may still have the container
		// hidden from an earlier doctor with no code.
		if(doc.getDocCode().length()==0){
			holder.codecontainer.setVisibility(View.GONE);
		} else {
			holder.codecontainer.setVisibility(View.VISIBLE);
		}
		// The code text is set even when the container is hidden.
		holder.code.setText(doc.getDocCode());
		holder.goodat.setText(doc.getGoodProject());
		holder.desc.setText(doc.getLable());
		// The reputation is split on commas. "a,b,c" gives three parts and only the first two are
		// shown. "a" gives one part and clears the second impression a recycled row may hold. An
		// empty string gives one empty part.
		String[] ss = list.get(i).getReputation().split(",");

		if (ss.length >= 2) {
			holder.impression0.setText(ss[0]);
			holder.impression1.setText(ss[1]);
		}
		if (ss.length == 1) {
			holder.impression0.setText(ss[0]);
			holder.impression1.setText("");
		}
		// The picture URL is pichost followed by the doctor's list picture path.
		utils.display(holder.img, pichost + doc.getListPic());
		return convertview;
	}

	public class ViewHolder {
		private TextView name, qualific, code, goodat, impression0, impression1, desc;

		/**
		 * code1, goodat1, qualific1 and impression2 only get the typeface; getView never sets
		 * their text.
		 */
		private final TextView code1;
		private final LinearLayout codecontainer;
		private final TextView goodat1;
		private final TextView qualific1;
		private ImageView img;

		private final TextView impression2;

		public ViewHolder(View view) {
			// The font is loaded from assets once per holder, that is once per inflated row.
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
			code = (TextView) view.findViewById(R.id.code);
			code1= (TextView) view.findViewById(R.id.code1);
			codecontainer= (LinearLayout) view.findViewById(R.id.codecontainer);
			name = (TextView) view.findViewById(R.id.name);
			qualific = (TextView) view.findViewById(R.id.qualific);
			qualific1=(TextView) view.findViewById(R.id.qualific1);
			goodat = (TextView) view.findViewById(R.id.goodat);
			goodat1= (TextView) view.findViewById(R.id.goodat1);
			impression0 = (TextView) view.findViewById(R.id.impression0);
			impression2= (TextView) view.findViewById(R.id.impression2);
			impression1 = (TextView) view.findViewById(R.id.impression1);
			desc = (TextView) view.findViewById(R.id.desc);
			img = (ImageView) view.findViewById(R.id.icon);
			code.setTypeface(fontFace);
			code1.setTypeface(fontFace);
			name.setTypeface(fontFace);
			qualific.setTypeface(fontFace);
			qualific1.setTypeface(fontFace);
			goodat.setTypeface(fontFace);
			goodat1.setTypeface(fontFace);
			impression1.setTypeface(fontFace);
			impression0.setTypeface(fontFace);
			impression2.setTypeface(fontFace);
			desc.setTypeface(fontFace);
		}

	}
}
