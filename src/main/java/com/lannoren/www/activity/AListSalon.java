/*
 * Hosts the salon list as MRYlistFragment in R.id.container. On creation it loads two lookup
 * tables from the host into static fields: project names into items, and trading areas into
 * tradingArea and tradingAreaHashMap. The package-level fields are what the Salon* helper classes
 * reach into. Back closes the screen and the message button opens BeforeSearch.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.Salon;
import com.lannoren.www.bean.TradingArea;
import com.lannoren.www.fragment.MRYlistFragment;
import com.lannoren.www.utils.adapter.SalonAdapter;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AListSalon extends ActionBarActivity implements View.OnClickListener {

    private TextView title;
    private FragmentManager manage;
    private MRYlistFragment mrYlistFragment;
    /**
     * The last trading-area list from getTrading, in server order; it is null until the first
     * successful reply.
     */
    public static ArrayList<TradingArea> tradingArea;
    /**
     * Trading areas keyed by area id as text, so id 12 sits under "12". Entries are never removed,
     * so a later call overwrites matching ids and keeps the rest.
     */
    public static HashMap<String,TradingArea>  tradingAreaHashMap = new HashMap<>();
    /**
     * Project names from getItems: the server's list once, in its order.
     */
    public static ArrayList<String> items = new ArrayList<>();
    /*
     * Named by the Salon* helpers, left from when this screen held the list itself; the list is
     * now MRYlistFragment's, and refresh and parseJson hand on to it.
     */
    static int page;
    /**
     * Package-private so that helper classes in this package can read and set them; a null project
     * or region means all.
     */
    static String project, region;
    TextView allitem, area;
    PopupWindow popupWindow;
    List<Salon> list;
    SalonAdapter adapter;
    PullToRefreshListView listView;
    DbUtils dbUtils;
    int totalCount, totalPage;

    void refresh() {
        mrYlistFragment.refresh();
    }

    List<Salon> parseJson(String json) {
        return mrYlistFragment.parseJson(json);
    }
    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_mryl_list);
        getSupportActionBar().hide();
        findViewById(R.id.back).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("美容院");
        findViewById(R.id.message).setOnClickListener(this);
        // The list screen itself is the fragment, and its transaction is committed before the two
        // lookup requests start.
        manage = getSupportFragmentManager();
        mrYlistFragment = MRYlistFragment.newInstance();
        FragmentTransaction transaction = manage.beginTransaction();
        if (!mrYlistFragment.isAdded()) {
            transaction.replace(R.id.container, mrYlistFragment);
        }
        transaction.show(mrYlistFragment);
        transaction.commit();
        // Both requests go out together and can answer in either order; neither waits for the
        // other.
        getItems();
        getTrading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.message:
                Intent intent = new Intent(this, BeforeSearch.class);
                startActivity(intent);
                break;
        }
    }
    public void getTrading() {
        // 5000 is the xUtils connection timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);//超时
        httpUtils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + getResources().getString(R.string.gettrading), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Reads the reply's "list" field as TradingArea objects.
                tradingArea = (ArrayList<TradingArea>) JSON.parseArray(JSON.parseObject(responseInfo.result).getString("list"), TradingArea.class);
                for (int i = 0; i < tradingArea.size(); i++) {
                    // The area whose name equals MoYanApp.district sets MRYlistFragment.areaid. If
                    // several areas match, the last one wins; if none matches, areaid is left as
                    // it was.
                    if (tradingArea.get(i).getAreaName().equals(MoYanApp.district))
                        MRYlistFragment.areaid = tradingArea.get(i).getAreaId();
                    tradingAreaHashMap.put(""+tradingArea.get(i).getAreaId(),tradingArea.get(i));
                }
            }

            // A failed request changes nothing.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    public void getItems() {                    //获取项目
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + getResources().getString(R.string.getmryitems), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // Only a success status replaces items, and clearing first keeps repeated calls
                // from doubling the list.
                if (jsonObject.getString("status").equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("xiangmu");
                    items.clear();
                    for (int i = 0; i < array.size(); i++) {
                        items.add(array.getString(i));
                    }

                }
            }

            // On failure, items keeps whatever it held before.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
