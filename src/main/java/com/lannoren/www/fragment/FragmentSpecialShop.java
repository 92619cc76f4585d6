/*
 * Shows a pull-to-refresh list that mixes deal categories and single deals loaded from the server,
 * and opens a detail list or a web page when a row is tapped. onCreateView prepares the HTTP
 * client, the host strings and a header view, so it must run before onViewCreated, which adds that
 * header, binds the shared list to the adapter and calls refresh. refresh and LoadMoreCallBack
 * parse the same response shape into that list and then notify the adapter, while the static page
 * counter tracks the last page loaded. The top message icon opens a customer-service chat or the
 * login screen.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.BaseActivity;
import com.lannoren.www.activity.Login;
import com.lannoren.www.activity.SpecialDetailList;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.BeanInterf;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.SpecialSort;
import com.lannoren.www.utils.adapter.SpecialSortAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FragmentSpecialShop extends Fragment implements
		View.OnClickListener,
		AbsListView.OnScrollListener {
	PullToRefreshListView listView;
	List<BeanInterf> list;
	SpecialSortAdapter specialSortAdapter;
	private View empty;
	/**
	 * Static, so one counter is shared by every instance of this fragment; refresh resets it to 1
	 * and LoadMoreCallBack lowers it when a page brings nothing.
	 */
	private static int page = 1;

	private LinearLayout topBar;
	private String ORDER = "desc";
	private ImageView message;
	private HttpUtils utils;
	private DbUtils dbUtils;
	private String HOST;
	private String QUEST_HEAD;
	private int width;

	public static FragmentSpecialShop newInstance(String param1, String param2) {
		FragmentSpecialShop fragment = new FragmentSpecialShop();
		return fragment;
	}

	public FragmentSpecialShop() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("FragmentSpecialShop", "oncreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("FragmentSpecialShop", "onCreateView");
		View view = inflater.inflate(R.layout.fragment_list_specialshop,
				container, false);
		HOST = getResources().getString(R.string.host);
		QUEST_HEAD = getResources().getString(R.string.tehuifenlei);
		// HttpUtils(5000) gives each request this fragment sends a 5000 ms connection timeout.
		utils = new HttpUtils(5000);
		dbUtils = DbUtils.create(getActivity());
		// Inflated here so the status-bar padding below can be applied before onViewCreated adds
		// it as the list header.
		emptyHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.top_tehui, null, false);
		topBar = (LinearLayout) view.findViewById(R.id.topbar);
		// From KitKat on, the top bar and the header are padded by the status-bar height so their
		// content starts below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			topBar.setPadding(0,
					BaseActivity.getStatusBarHeight(getActivity()), 0, 0);
			emptyHeader.setPadding(0,
					BaseActivity.getStatusBarHeight(getActivity()), 0, 0);
		}
		return view;
	}

	/**
	 * Round-trips the object through a JSON string so fastjson can bind its fields onto the bean;
	 * parseSpecialShopEntity does the same for deals.
	 */
	public SpecialSort parseSpecialSort(JSONObject jsonObject) {
		String jsonString = jsonObject.toJSONString();
		return JSON.parseObject(jsonString, SpecialSort.class);
	}

	public SpecialShopEntity parseSpecialShopEntity(JSONObject jsonObject) {
		String jsonString = jsonObject.toJSONString();
		return JSON.parseObject(jsonString, SpecialShopEntity.class);
	}

	/**
	 * Binds a whole JSON array string straight to a list of categories, without the smallPic split
	 * that refresh applies.
	 */
	public List<SpecialSort> parseJson(String json) {
		return JSON.parseArray(json, SpecialSort.class);
	}

	/**
	 * Reloads page 1 and replaces the list contents. The list is cleared only once a success
	 * status arrives, so on a non-success answer or a network error the old rows stay on screen;
	 * onRefreshComplete is called in each branch so the pull indicator stops.
	 */
	public void refresh() {
		page = 1;
		utils.send(HttpRequest.HttpMethod.GET, HOST + QUEST_HEAD + "&page="
				+ page, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = JSON.parseObject(responseInfo.result);
				if (jsonObject.getString("status").equals("success")) {
					list.clear();
					JSONArray jsonArray = jsonObject
							.getJSONArray("querySpecialdealsTypeList");
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						String smallPic = jsonObject2.getString("smallPic");
						// entries without a small picture are categories, the rest are deals
						if (smallPic == null) {
							list.add(parseSpecialSort(jsonObject2));
						} else {
							list.add(parseSpecialShopEntity(jsonObject2));
						}
					}
					specialSortAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// getActivity() returns null once the fragment is detached, so the toast is
				// skipped if the response arrives after that.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络错误 刷新失败", Toast.LENGTH_SHORT)
							.show();
				}
				listView.onRefreshComplete();

			}
		});
	}

	private PopupWindow popupWindow;
	private View emptyHeader;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		message = (ImageView) view.findViewById(R.id.message);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.setOnScrollListener(this);
		// The list is created once here and handed to the adapter; refresh and LoadMoreCallBack
		// change it in place, so the adapter keeps reading the same instance.
		list = new ArrayList<>();
		// The header is added before setAdapter, which older ListView versions require for
		// addHeaderView.
		listView.getRefreshableView().addHeaderView(emptyHeader);
		specialSortAdapter = new SpecialSortAdapter(list, getActivity(),
				MoYanApp.width);
		listView.setAdapter(specialSortAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		empty = view.findViewById(R.id.empty);
		listView.setEmptyView(empty);
		// The first load starts as soon as the view is set up; later reloads come from the pull
		// gesture registered below.
		refresh();
		// With these flags image loading keeps running during a normal scroll and is paused only
		// during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(
				((MoYanApp) getActivity().getApplicationContext())
						.getImageloader(), false, true));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The handler treats the first two list positions as non-data rows: position 1 is
				// ignored and data row k sits at position k + 2, so tapping position 3 reads
				// adapter item 1.
				if (position == 1)
					return;
				// View type 0 marks a category row, which opens SpecialDetailList with its name
				// and the row id as type; any other row is cast to SpecialShopEntity and opened in
				// the Web screen.
				if (specialSortAdapter.getItemViewType(position - 2) == 0) {
					Intent intent = new Intent(getActivity(),
							SpecialDetailList.class);
					intent.putExtra("name",
							specialSortAdapter.getName(position - 2));
					intent.putExtra("type", String.valueOf(id));
					startActivity(intent);
				} else {
					String title = ((SpecialShopEntity) specialSortAdapter
							.getItem(position - 2)).getTitle();
					Intent intent = new Intent(getActivity(), Web.class);
					intent.putExtra("title", "魔颜特惠:" + title);
					// The image URL joins the picture host with the deal's smallPic, and the page
					// URL passes the row id as the deal id.
					intent.putExtra("imgUrl",
							getResources().getString(R.string.pichost)
									+ ((SpecialShopEntity) specialSortAdapter
											.getItem(position - 2))
											.getSmallPic());
					intent.putExtra("url", getResources().getString(
							R.string.host)
							+ "/specialdeals/querySpecialdealsIndex?id="
							+ String.valueOf(id));
					startActivity(intent);
				}
			}
		});
		message.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.message:
			// Chat needs a logged-in user; without one the Login screen opens instead.
			if (MoYanApp.isLogin) {
				RongIM.getInstance().startConversation(getActivity(),
						Conversation.ConversationType.APP_PUBLIC_SERVICE,
						MoYanApp.service, "客服");
			} else {
				Intent intent = new Intent(getActivity(), Login.class);
				startActivity(intent);
			}
			break;
		case R.id.totop:
			// Selection 1 scrolls back to the header row that the item click handler skips.
			listView.getRefreshableView().setSelection(1);
			break;
		}
	}

	/**
	 * Shows a drop-down below the given view with three order choices; choosing any item only
	 * closes the popup.
	 */
	public void showPopupWindow(View view) {
		popupWindow = new PopupWindow(getActivity());
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_shaixuanright, null);
		ListView list = (ListView) contentView.findViewById(R.id.listview);
		String array[] = { "全部", "高", "低" };
		list.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, array));
		// A transparent background is set because on older Android versions PopupWindow needs a
		// background drawable before outside touches can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0,
				0)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the popup go on handling the event after an outside touch
				// has closed it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
		});
		popupWindow.setContentView(contentView);
		popupWindow.showAsDropDown(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Image loading pauses during a fling and resumes on any other scroll state, as soon as
		// scrolling slows or stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			((MoYanApp) getActivity().getApplication()).getImageloader()
					.pause();
		} else {
			((MoYanApp) getActivity().getApplication()).getImageloader()
					.resume();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) {

	}

	// 加载更多回调函数
	class LoadMoreCallBack extends RequestCallBack<String> {

		/**
		 * Appends the next page after the rows already shown without clearing them, using the same
		 * smallPic split as refresh, then tells the adapter and stops the pull indicator.
		 */
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			JSONObject jsonObject = JSON.parseObject(responseInfo.result);
			if (jsonObject.getString("status").equals("success")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("querySpecialdealsTypeList");
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String smallPic = jsonObject2.getString("smallPic");
					if (smallPic == null) {
						list.add(parseSpecialSort(jsonObject2));
					} else {
						list.add(parseSpecialShopEntity(jsonObject2));
					}
				}

				specialSortAdapter.notifyDataSetChanged();

				listView.onRefreshComplete();


			} else {
				// no more data: step back to the last loaded page
				page--;
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "已经是最后一条",
							Toast.LENGTH_SHORT).show();
				}
				listView.onRefreshComplete();
			}
		}

		@Override
		public void onFailure(HttpException e, String s) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "网络错误 加载失败",
						Toast.LENGTH_SHORT).show();
			}
			listView.onRefreshComplete();
			// A failed request also steps page back by one, as the no-data branch does, so page
			// keeps pointing at the last page that loaded.
			page--;
		}
	}

}
