/*
 * Binds a list of designers to list rows, inflating item_designer only when no recycled view is
 * passed and keeping its widgets in a holder stored as the view's tag. Each bind fills name,
 * features, qualification, agency, a time range and a case count, then loads the avatar through
 * the application's shared image loader from the picture host string plus the avatar path.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.bean.ListDesigner;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class DesignerAdapter extends BaseAdapter {

	private List<ListDesigner> list;
	private Context context;
	private LayoutInflater inflater;
	

	public DesignerAdapter(List<ListDesigner> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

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
		// The row id is the designer's own id, not the list position.
		return list.get(i).getId();
	}

	@Override
	public View getView(int i, View convertview, ViewGroup viewGroup) {
		ListDesigner designer=list.get(i);
		// Logs every bound designer, so this runs on each scroll step.
		Log.i("DesignerAdapter",designer.toString());
		// Inflation and the holder's view lookups and font loading happen once per new row; a
		// recycled row reuses its tagged holder.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_designer, null, false);
			convertview.setTag(new DesViewholder(convertview));
		}
		DesViewholder holder = (DesViewholder) convertview.getTag();
		holder.desc.setText(designer.getFeatures());
		holder.name.setText(designer.getName());
		holder.qualific.setText(designer.getQualification());
		holder.agency.setText(designer.getAgency());
		// A start of 9 and an end of 18 show as "时间：9-18".
		holder.time.setText("时间："+designer.getStartTime()+"-"+designer.getEndTime());
		// A case count of 3 shows as "案例：3个案例".
		holder.cases.setText("案例："+designer.getCaseNum()+"个案例");
		((MoYanApp)context.getApplicationContext()).getImageloader().display(holder.icon,
				context.getResources().getString(R.string.pichost)+designer.getAvatar());

		return convertview;
	}

	/**
	 * Inner class, so it can reach the adapter's context to read the font asset.
	 */
	public class DesViewholder {
		private TextView desc, cases, time, agency, qualific, name,authentication;
		/**
		 * authentication, qualific1 and agency1 only get the typeface; getView never sets their
		 * text.
		 */
		private final TextView qualific1;
		private final TextView agency1;
		private ImageView icon;
		public DesViewholder(View view) {
			// The font is read from assets each time a holder is built, that is once per inflated
			// row.
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/SYFZLTKHJW.TTF");
			icon = (ImageView) view.findViewById(R.id.icon);
			desc = (TextView) view.findViewById(R.id.desc);
			desc.setTypeface(fontFace);
			name = (TextView) view.findViewById(R.id.name);
			name.setTypeface(fontFace);
			authentication=(TextView) view.findViewById(R.id.authentication);
			authentication.setTypeface(fontFace);
			qualific = (TextView) view.findViewById(R.id.qualific);
			qualific1=(TextView) view.findViewById(R.id.qualific1);
			qualific.setTypeface(fontFace);
			qualific1.setTypeface(fontFace);
			agency1 = (TextView) view.findViewById(R.id.agency1);
			agency = (TextView) view.findViewById(R.id.agency);
			agency.setTypeface(fontFace);
			agency1.setTypeface(fontFace);
			time = (TextView) view.findViewById(R.id.time);
			time.setTypeface(fontFace);
			cases = (TextView) view.findViewById(R.id.cases);
			cases.setTypeface(fontFace);
		}
	}
}
