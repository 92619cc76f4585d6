/*
 * Shows product categories as a row of radio tabs above an ItemList fragment, plus women/men
 * buttons that filter that fragment. onCreate first fills the tabs from categories cached in the
 * local database through DbUtils, then requests the category list from the server. On success it
 * replaces the cache and rebuilds the tabs. loadData reuses the layout's example button as the
 * first tab and inflates one more tab per remaining category. Each checked tab passes its category
 * code to the fragment. Umeng analytics is told of each resume and pause.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.ItemFirstLevel;
import com.lannoren.www.fragment.ItemList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Item extends ActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private ItemList itemList;
	private RadioButton women, men;
	/**
	 * Used in loadData to put the category list fragment into R.id.container.
	 */
	private FragmentManager manager;
	private DbUtils dbUtils;
	private List<ItemFirstLevel> listFirst;
	private RadioGroup radioGroup;
	/**
	 * The button from the layout, kept as the first tab; its layout params are copied to every
	 * inflated tab.
	 */
	private RadioButton example;
	private LinearLayout topBar;
	private ViewGroup.LayoutParams layoutParams;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time each visit to this screen.
		MobclickAgent.onResume(this);
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item);
		getSupportActionBar().hide();
		women = (RadioButton) findViewById(R.id.women);
		men = (RadioButton) findViewById(R.id.men);
		women.setOnCheckedChangeListener(this);
		men.setOnCheckedChangeListener(this);

		dbUtils = DbUtils.create(this);
		// 获取fragment管理者对象
		manager = getSupportFragmentManager();
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.message).setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		example = (RadioButton) findViewById(R.id.example);
		// Captured before loadData first runs, because loadData removes every view from the group
		// and adds back only example.
		layoutParams = example.getLayoutParams();


		try {
			// When the cache read fails or gives null, an empty list is used, so the network
			// callback can still clear it and loadData can check it.
			if (dbUtils.findAll(ItemFirstLevel.class) != null) {
				listFirst = dbUtils.findAll(ItemFirstLevel.class);
				loadData();
			} else {
				listFirst = new ArrayList<ItemFirstLevel>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			listFirst = new ArrayList<ItemFirstLevel>();
		}

		// 加载所有商品分类子项列表
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host)+getResources().getString(R.string.itemfirstlevel), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				com.alibaba.fastjson.JSONObject j1 = JSON.parseObject(responseInfo.result);
				if (j1.getString("status").equals("success")) {
					listFirst.clear();
					// The parsed list replaces the field. The table is emptied before saving so
					// the cache holds only the latest set, and a database error still leaves the
					// new list shown.
					listFirst = JSON.parseArray(j1.getString("queryFirstInfoList"), ItemFirstLevel.class);
					try {
						dbUtils.deleteAll(ItemFirstLevel.class);
						dbUtils.saveAll(listFirst);
					} catch (DbException e) {
						e.printStackTrace();
					}
					loadData();
				} else {
					Toast.makeText(Item.this, "暂时没有数据哦！！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(Item.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Can run twice, first from the cache and then after the server reply. Each run rebuilds the
	 * tabs and creates a new ItemList for the first category.
	 */
	public void loadData() {
		// with no categories there is no first tab to show
		if (listFirst.isEmpty()) {
			return;
		}
		// Clearing and re-adding example keeps repeat calls from stacking tabs; with three
		// categories the group ends with example plus two inflated buttons.
		radioGroup.removeAllViews();
		radioGroup.addView(example);
		example.setText(listFirst.get(0).getFirstLevel());
		final String sid = String.valueOf(listFirst.get(0).getFirstCode());
		itemList = ItemList.newInstance(sid, "");


		// 判断Frgment是否已经添加
		if (!itemList.isAdded()) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.container, itemList);
			transaction.commit();
		}

		example.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					itemList.notifyTypeIdChanged(sid);
				}
			}
		});

		// Starts at 1 because category 0 is already on example.
		for (int i = 1; i < listFirst.size(); i++) {
			final RadioButton r = (RadioButton) LayoutInflater.from(
					Item.this).inflate(R.layout.radiobutton, null, false);
			r.setLayoutParams(layoutParams);
			r.setText(listFirst.get(i).getFirstLevel());
			// Captured per iteration so each tab's listener sends its own category code.
			final String oid = String.valueOf(listFirst.get(i)
					.getFirstCode());
			radioGroup.addView(r);
			r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {
						itemList.notifyTypeIdChanged(oid);
					}
				}
			});
		}
		// Checking the first tab last fires its listener if it was not checked already, which
		// sends that tab's code sid to the new fragment.
		example.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// before the categories are in there is no list to filter yet
		if (isChecked && itemList != null) {
			// Women sends "0" and men sends "1" as the sex filter.
			switch (compoundButton.getId()) {
				case R.id.women:
					itemList.notifySexChanged("0");
					break;
				case R.id.men:
					itemList.notifySexChanged("1");
					break;
				default:
					break;
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.message:
			// The message button opens the BeforeSearch screen.
			Intent intent = new Intent(this, BeforeSearch.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
