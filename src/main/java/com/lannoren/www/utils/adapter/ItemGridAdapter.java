/*
 * Fills a grid with third-level projects: each cell shows the project's name in the asset font and
 * its type picture, loaded through the application's image loader from the picture host plus its
 * path. Cells are recycled through a tagged holder, and getItemId gives the project id that
 * ItemAdapter's click handler forwards.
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
import com.lannoren.www.bean.ItemList;
import com.lannoren.www.bean.MoYanApp;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {

	private Context context;
	private List<ItemList.ThirdprojectEntity> list;
	private LayoutInflater inflater;
	private String pichost;

	public ItemGridAdapter(Context context, List<ItemList.ThirdprojectEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		pichost = context.getResources().getString(R.string.pichost);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		// Always returns null; ItemAdapter reads the list directly instead.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// The cell id is the project's id, delivered as the id argument of grid click events.
		return list.get(i).getId();
	}

	@Override
	public View getView(int i, View convertview, ViewGroup viewGroup) {
		if (convertview == null) {
			convertview = inflater
					.inflate(R.layout.item_gridview_item, null, false);
			convertview.setTag(new ViewHolder(convertview));
		}
		ViewHolder holder = (ViewHolder) convertview.getTag();

		holder.name.setText(list.get(i).getThirdLevel());
		// The loader is fetched from the application on every bind rather than kept in a field.
		BitmapUtils bitmapUtils = ((MoYanApp) context.getApplicationContext())
				.getImageloader();
		bitmapUtils.display(holder.img, pichost + list.get(i).getTypePic());
		return convertview;
	}

	public class ViewHolder {
		private TextView name;
		private ImageView img;
		/**
		 * tagimg is looked up but getView never sets it.
		 */
		private ImageView tagimg;

		public ViewHolder(View view) {
			// The font is loaded from assets once per holder, so once per inflated cell.
			Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/SYFZLTKHJW.TTF");
			name=(TextView) view.findViewById(R.id.name);
			name.setTypeface(typeface);
			tagimg=(ImageView) view.findViewById(R.id.tag);
			img=(ImageView) view.findViewById(R.id.img);
		}
	}
}
