/*
 * Lists second-level items, each row a title and a non-scrolling grid of its third-level projects
 * built by ItemGridAdapter. Tapping a grid cell opens DetailItem with the cell's id, the row's
 * second-level code and the cell's third-level name, all passed as strings.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.activity.DetailItem;
import com.lannoren.www.bean.ItemList;
import com.lannoren.www.bean.customview.NoScrollGridView;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemList> lists;
	private LayoutInflater inflater;

	public ItemAdapter(Context context, ArrayList<ItemList> lists) {
		this.context = context;
		this.lists = lists;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int i) {
		// Always returns null; callers must read the list themselves.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// The row id is the item's second-level code.
		return lists.get(i).getSecondCode();
	}

	@Override
	public View getView(final int i, View convertview, ViewGroup viewGroup) {
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_item, null, false);
			convertview.setTag(new Viewholder(convertview));
		}
		Viewholder holder = (Viewholder) convertview.getTag();
		holder.title.setText(lists.get(i).getSecondproject());
		// A new grid adapter is built on each bind, because a recycled row may still show another
		// item's projects.
		ItemGridAdapter adapter = new ItemGridAdapter(context, lists.get(i)
				.getThirdproject());
		holder.gridView.setAdapter(adapter);
		// The listener is replaced on each bind so it captures this row's index i.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int x, long l)
			{
				Intent ii=new Intent(context,DetailItem.class);
				ii.putExtra("id",String.valueOf(l));
				ii.putExtra("secCode",String.valueOf(lists.get(i).getSecondCode()));
				ii.putExtra("name",lists.get(i).getThirdproject().get(x).getThirdLevel());
				context.startActivity(ii);
			}
		});
		return convertview;
	}

	public class Viewholder {
		private NoScrollGridView gridView;
		private TextView title;

		/**
		 * Only the grid and title are looked up, once per inflated row.
		 */
		public Viewholder(View view) {
			gridView=(NoScrollGridView) view.findViewById(R.id.grid);
			title=(TextView) view.findViewById(R.id.title);
		}
	}
}
