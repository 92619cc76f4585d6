/*
 * Shows a pull-to-refresh list of second-level items for one first-level type code and a sex
 * filter. Each request sends typeid as firstCode together with sex, and on success replaces the
 * whole list. The first request runs when the view is built; later ones run on a pull or when
 * notifyTypeIdChanged or notifySexChanged is called. A status other than success empties the list
 * and shows a toast, while a network failure keeps the old rows.
 */
package com.lannoren.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.utils.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends Fragment {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String typeid;
  private String mParam2;
  private HttpUtils httpUtils;
  private PullToRefreshListView listView;
  private String url;
  private ArrayList<com.lannoren.www.bean.ItemList> itemList;
  private ItemAdapter itemAdapter;
  private DbUtils dbUtils;

  /**
   * Sex filter sent with every request; it is "0" until notifySexChanged sets another value.
   */
  private String sex = "0";

  public static ItemList newInstance(String param1, String param2) {
    ItemList fragment = new ItemList();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Mandatory empty constructor for the fragment manager to instantiate the
   * fragment (e.g. upon screen orientation changes).
   */
  public ItemList() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      typeid = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
    // Base URL without a query; request appends firstCode and sex each time.
    url = getResources().getString(R.string.host) + getResources().getString(R.string.itemsecondlevel);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    View view = inflater.inflate(R.layout.fragment_item_list, container, false);

    // Created here rather than in onCreate, so request works only after the view is built; the
    // timeout is 3000 ms.
    httpUtils = new HttpUtils(3000);
    listView = (PullToRefreshListView) view.findViewById(R.id.listview);
    itemList = new ArrayList<>();
    itemAdapter = new ItemAdapter(getActivity(), itemList);
    listView.setAdapter(itemAdapter);
    // Each pull fetches the whole list again; there is no paging here.
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        request();
      }
    });
    request();

    return view;

  }

  /**
   * Reloads with the new typeid; setRefreshing only shows the refreshing indicator and runs no
   * listener. It is only usable after onCreateView has set listView.
   */
  public void notifyTypeIdChanged(String id) {
    this.typeid = id;
    request();
    listView.setRefreshing();
  }

  /**
   * Works like notifyTypeIdChanged but for the sex filter, keeping the current typeid.
   */
  public void notifySexChanged(String id) {
    this.sex = id;
    request();
    listView.setRefreshing();
  }

  public void request() {
    httpUtils.send(HttpRequest.HttpMethod.GET, url + "?firstCode=" + typeid + "&sex="+sex, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject jo1 = JSON.parseObject(responseInfo.result);
        if (jo1.getString("status").equals("success")) {
          List<com.lannoren.www.bean.ItemList> list = JSON.parseArray(jo1.getString("querySecondInfoList"), com.lannoren.www.bean.ItemList.class);
          // Cleared and refilled in place because the adapter holds this same list object.
          itemList.clear();
          itemList.addAll(list);
          itemAdapter.notifyDataSetChanged();

        } else {
          itemList.clear();
          itemAdapter.notifyDataSetChanged();
          if (getActivity() != null) {
            Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
          }
        }

        // Stops the indicator for every status, including the one setRefreshing started in the
        // notify methods.
        listView.onRefreshComplete();
      }

      @Override
      public void onFailure(HttpException e, String s) {
        if (getActivity() != null) {
          Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
        }
        listView.onRefreshComplete();
      }
    });
  }


}
