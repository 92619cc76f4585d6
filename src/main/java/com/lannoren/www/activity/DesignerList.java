/*
 * Shows a paged, pull-to-refresh list of designers below a three-page image header. onCreate sizes
 * the header pager, fills the list from rows cached in the local database, and then calls refresh
 * to load page 1 from the server. Pull-down calls refresh, which replaces the list contents and
 * rewrites the cache. Pull-up increments the static page counter and appends the next page to both
 * the list and the cache; it rolls the counter back when the server reports a non-success status
 * or the request fails. Tapping a row opens DesignerDetail with the row id, and the message button
 * opens customer-service chat or the login screen.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.ListDesigner;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.fragment.DesignerListTop;
import com.lannoren.www.utils.adapter.DesignerAdapter;
import com.lannoren.www.utils.adapter.DesignertopPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DesignerList extends BaseActivity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private DesignertopPagerAdapter pagerAdapter;
    private DesignerListTop top1, top2, top3;
    private PullToRefreshListView listView;
    private DesignerAdapter listAdapter;
    private int PROJECT = 1;
    /**
     * Static, so the value is shared by every instance of this screen; refresh resets it to 1, and
     * pull-up moves it forward.
     */
    private static int page = 1;
    private String REGION = "北京";
    /**
     * Filled in onCreate and afterwards changed only in place with clear and addAll, each change
     * followed by notifyDataSetChanged.
     */
    public List<ListDesigner> list;
    private View headerView;
    private PopupWindow popupWindow;
    /**
     * Read once from string resources. A request URL is HOST + QUEST_HEAD + "?page=" + the page
     * number.
     */
    private String HOST, QUEST_HEAD;
    HttpUtils utils;
    DbUtils dbUtils;
    private LinearLayout topBar;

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
        setContentView(R.layout.activity_designer_list);
        getSupportActionBar().hide();
        topBar = (LinearLayout) findViewById(R.id.topbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only padding is added here, so the top bar content moves below the status bar.
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        HOST = getResources().getString(R.string.host);
        QUEST_HEAD = getResources().getString(R.string.listdesigner);
        findViewById(R.id.message).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        headerView = LayoutInflater.from(this).inflate(R.layout.designer_list_top, null, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = MoYanApp.width;
        // The pager keeps an 865:750 height-to-width ratio. For example, a width of 1080 gives
        // 1080 * 865 / 750 = 1245 after integer division.
        layoutParams.height = MoYanApp.width * 865 / 750;
        viewPager.setLayoutParams(layoutParams);
        fragments = new ArrayList<>();
        // Three header pages, each built from one mipmap image; onPageSelected reaches the third
        // page through top3.
        top1 = DesignerListTop.newInstance(R.mipmap.top1);
        top2 = DesignerListTop.newInstance(R.mipmap.top2);
        top3 = DesignerListTop.newInstance(R.mipmap.top3);
        fragments.add(top1);
        fragments.add(top2);
        fragments.add(top3);
        utils = new HttpUtils();
        dbUtils = DbUtils.create(this);
        pagerAdapter = new DesignertopPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView refreshableView = listView.getRefreshableView();
        // On older ListView versions the header must be added before setAdapter. It also offsets
        // row positions, and onItemClick reads the row id instead. The header is no designer, so a
        // tap on it opens none.
        refreshableView.addHeaderView(headerView, null, false);
        try {
            // A null result from the cache query, or a DbException, falls back to an empty list,
            // so the adapter always receives a non-null list.
            if ((List) dbUtils.findAll(ListDesigner.class) != null) {
                list = dbUtils.findAll(ListDesigner.class);
            } else {
                list = new ArrayList<ListDesigner>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<ListDesigner>();
        }
        listAdapter = new DesignerAdapter(list, this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Image loading pauses while the list flings but not during a normal scroll.
        listView.setOnScrollListener(new PauseOnScrollListener(((MoYanApp) getApplicationContext()).getImageloader(), false, true));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request, and both failure paths decrement it,
                // so a retry asks for the same page. For example, page 3 requests page=4, and a
                // failure returns the counter to 3.
                page++;
                utils.send(HttpRequest.HttpMethod.GET, HOST + QUEST_HEAD + "?page=" + page, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                            // The status was just checked as "success", so parseJson returns a
                            // list here.
                            list.addAll(parseJson(responseInfo.result));
                            listAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                // saveAll appends the new page to the cache, so the cache grows
                                // with each successful pull-up until the next refresh clears it.
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            page--;
                            Toast.makeText(DesignerList.this, "已经没有了哦！！", Toast.LENGTH_SHORT).show();
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(DesignerList.this, "网络错误 加载失败", Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                        page--;
                    }
                });

            }
        });
        refresh();
    }

    public void refresh() {
        // Resetting the page means the next pull-up after any refresh asks for page 2.
        page = 1;
        utils.send(HttpRequest.HttpMethod.GET, HOST + QUEST_HEAD + "?page=" + page, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    list.clear();
                    list.addAll(parseJson(responseInfo.result));
                    listAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {
                        // The table is emptied and then refilled with the fresh page-1 list, so
                        // after a refresh the cache holds only the latest first page.
                        dbUtils.deleteAll(ListDesigner.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.onRefreshComplete();
                    // Among the non-success statuses, only "-106" shows a toast, saying there is
                    // no data yet; the others just end the refresh.
                    if (jsonObject.getString("status").equals("-106")) {
                        Toast.makeText(DesignerList.this, "暂时没有数据哦！！", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DesignerList.this, "网络错误 刷新失败", Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
            }

        });
    }

    /**
     * Returns null unless the status is "success"; every caller checks that status before calling.
     */
    public List<ListDesigner> parseJson(String s) {
        List<ListDesigner> listDesigners = null;
        JSONObject jsonObject = JSON.parseObject(s);
        if (jsonObject.getString("status").equals("success")) {
            String str = jsonObject.getString("queryDesignersInfoList");
            listDesigners = JSON.parseArray(str, ListDesigner.class);
        }
        return listDesigners;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, DesignerDetail.class);
        // The row id is cast to int and sent as the "id" extra that DesignerDetail reads.
        intent.putExtra("id", (int) l);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the third page. Its button is made visible on first arrival and is never
        // hidden again here.
        if (position == 2) {
            top3.setButtonVisible(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                // The chat target is the app-wide service id, with the title "客服" (customer
                // service); without a login or a service id the login screen opens instead.
                if (MoYanApp.isLogin && MoYanApp.service.length() != 0) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
                } else {
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
