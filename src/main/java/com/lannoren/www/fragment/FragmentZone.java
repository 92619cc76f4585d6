/*
 * Shows a pull-to-refresh list of diaries loaded page by page from the server, under a header with
 * category, essence and sort controls and a scrolling notice. onCreateView inflates the layout and
 * fills the shared list from the local DbUtils cache. onViewCreated then wires the header, adapter
 * and refresh listener and calls refresh. Pull-down reloads page 1 and pull-up appends the next
 * page through pullUpLoad. Header clicks change the static filter fields secProCode, isEssence and
 * order, which both requests read, and then reload.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.BaseActivity;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.activity.Login;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.bean.customview.MarqueenText;
import com.lannoren.www.utils.adapter.ZoneAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item, click and scroll listeners itself, so the list rows, the header buttons,
 * the message icon and the back-to-top button all report to this fragment.
 */
public class FragmentZone extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Path appended to the host string resource by both refresh and pullUpLoad.
     */
    private String aurl = "/diary/queryDiaryList";
    private int type = 0;
    private ZoneAdapter indexAdapter;
    private PullToRefreshListView listView;
    private View totop;
    /**
     * Static, so the page counter, like the filters below, is shared by every instance of this
     * class and keeps its value when the fragment is recreated; refresh sets it to 1 and
     * pullUpLoad moves it.
     */
    private static int page = 1;
    /**
     * Null means no filter, because both requests send these only when set; topfillter sets the
     * code, the essence button sets isEssence to "1", and the zone button clears both.
     */
    private static String secProCode, isEssence;
    /**
     * Sort order sent with every list request; the popup sets it to "desc" or "asc".
     */
    private static String order = "desc";
    private ImageView back, eyes, nose, message, face;
    private MarqueenText notice;
    private LinearLayout topBar;
    //顶部区域相关控件
    private View zoneTop;
    private TextView newIst, zone, jingHua;
    private HttpUtils utils;
    private DbUtils dbUtils;
    private View empty;
    /**
     * Rows shown by the adapter; after creation it is only cleared, refilled or appended to in
     * place, so the object handed to ZoneAdapter stays the same reference.
     */
    private List<ZoneDiary> list;
    private String mParam1;
    private String mParam2;

    /**
     * Passes no arguments; what the fragment shows comes from the static fields and the local
     * cache.
     */
    public static FragmentZone newInstance() {
        FragmentZone fragment = new FragmentZone();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("FragmentZone", "onCreateView");
        View view = inflater.inflate(R.layout.fragement_zone, container, false);
        // utils and dbUtils must exist before onViewCreated calls refresh, which uses both.
        utils = new HttpUtils();
        dbUtils = DbUtils.create(getActivity());
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        totop = (View) view.findViewById(R.id.totop);
        totop.setOnClickListener(this);
        empty = view.findViewById(R.id.empty);
        listView.setEmptyView(empty);
        listView.setOnScrollListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);
        topBar = (LinearLayout) view.findViewById(R.id.topbar);
        // On KitKat and later the top bar gets top padding equal to the status bar height, so its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //判断版本是4.4以上执行
            topBar.setPadding(0, BaseActivity.getStatusBarHeight(getActivity()), 0, 0);
        }
        // Cached rows from an earlier successful load are shown at once, before the network
        // answers; a null result or a DbException leaves an empty list, so the adapter never gets
        // null.
        try {
            if (dbUtils.findAll(ZoneDiary.class) != null) {
                list = dbUtils.findAll(ZoneDiary.class);
            } else {
                list = new ArrayList<ZoneDiary>();
            }

        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<ZoneDiary>();
        }
        message = (ImageView) view.findViewById(R.id.message);
        // Inflated without a parent because onViewCreated adds it to the list as a header view;
        // initTop looks up its children, so it must exist before onViewCreated runs.
        zoneTop = inflater.inflate(R.layout.top_zone, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTop must run before refresh, because the notice callback in refresh writes to the
        // notice view that initTop looks up.
        initTop();
        ListView refreshableView = listView.getRefreshableView();
        // The header is added before setAdapter, which ListView requires on older platform
        // versions. Header rows shift adapter positions in onItemClick, onScroll and the totop
        // scroll. The header is no diary, so a tap on it opens none.
        refreshableView.addHeaderView(zoneTop, null, false);
        indexAdapter = new ZoneAdapter(list, getActivity(), MoYanApp.width);
        listView.setAdapter(indexAdapter);
        listView.setOnItemClickListener(this);
        // BOTH enables both gestures: pull-down goes to refresh and pull-up to pullUpLoad through
        // the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pullUpLoad();

            }
        });

    }

    /**
     * Reloads page 1 with the current filters and order, and separately fetches the notice text;
     * the two requests do not depend on each other.
     */
    public void refresh() {
        page = 1;
        String indexUrl = getResources().getString(R.string.host) + aurl;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        if (secProCode != null) {
            params.addBodyParameter("secProCode", secProCode);
        }
        if (isEssence != null) {
            params.addBodyParameter("isEssence", isEssence);
        }
        params.addBodyParameter("order", order);
        params.addBodyParameter("ver", "1.0.1");
        // On success the list is cleared and refilled in place, and the cache table is emptied and
        // rewritten so it holds only page 1; on another status the current rows stay and a toast
        // says there are no entries yet. Either way the adapter is notified.
        utils.send(HttpRequest.HttpMethod.POST, indexUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    String diaryJson = jsonObject.getString("diaryLists");
                    list.clear();
                    list.addAll(parseJson(diaryJson));
                    listView.onRefreshComplete();
                    try {
                        dbUtils.deleteAll(ZoneDiary.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.onRefreshComplete();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "还没有条目哦！", Toast.LENGTH_SHORT).show();
                    }
                }
                indexAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
        // Notice request: a GET whose success replaces the marquee text; on failure or another
        // status the old text stays.
        utils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + getResources().getString(R.string.notice), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    notice.setText(jsonObject.getString("noticeContent"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Appends the next page. The counter goes up before the request is sent and is lowered again
     * on failure or on a non-success status, so the next pull-up asks for the same page. Only
     * refresh() sets it back to 1.
     */
    public void pullUpLoad() {
        page++;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        if (secProCode != null) {
            params.addBodyParameter("secProCode", secProCode);
        }
        if (isEssence != null) {
            params.addBodyParameter("isEssence", isEssence);
        }
        // Unlike refresh, the next-page request also sends type=0.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("order", order);
        params.addBodyParameter("ver", "1.0.1");
        String indexUrl = getResources().getString(R.string.host) + aurl;
        utils.send(HttpRequest.HttpMethod.POST, indexUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    // New rows go after the existing ones and are also saved to the cache with
                    // saveAll, so the cache grows with each page until the next successful refresh
                    // deletes it.
                    list.addAll(parseJson(jsonObject.getString("diaryLists")));
                    indexAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {
                        dbUtils.saveAll(parseJson(jsonObject.getString("diaryLists")));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.onRefreshComplete();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已到最后一条信息", Toast.LENGTH_SHORT).show();
                    }
                    page--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误 加载失败", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
                page--;
            }
        });
    }

    /**
     * Maps the JSON array string under the diaryLists key to ZoneDiary objects with fastjson; used
     * by both the refresh and the pull-up callbacks.
     */
    public List<ZoneDiary> parseJson(String json) {
        return JSON.parseArray(json, ZoneDiary.class);
    }

    /**
     * Looks up the header's views in zoneTop, gives each label the custom font loaded from the
     * assets folder, and makes this fragment the click listener for the sort, zone and essence
     * labels and the category buttons c1 and c3 through c8.
     */
    public void initTop() {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SYFZLTKHJW.TTF");
        face = (ImageView) zoneTop.findViewById(R.id.face);
        eyes = (ImageView) zoneTop.findViewById(R.id.eyes);
        nose = (ImageView) zoneTop.findViewById(R.id.nose);
        jingHua = (TextView) zoneTop.findViewById(R.id.jinghua);
        newIst = (TextView) zoneTop.findViewById(R.id.newist);
        zone = (TextView) zoneTop.findViewById(R.id.zone);
        notice = (MarqueenText) zoneTop.findViewById(R.id.notice);
        notice.setTypeface(font);
        TextView notice1 = (TextView) zoneTop.findViewById(R.id.notice1);
        notice1.setTypeface(font);
        zone.setTypeface(font);
        newIst.setTypeface(font);
        jingHua.setTypeface(font);
        newIst.setOnClickListener(this);
        zone.setOnClickListener(this);
        jingHua.setOnClickListener(this);
        zoneTop.findViewById(R.id.c1).setOnClickListener(this);
        zoneTop.findViewById(R.id.c3).setOnClickListener(this);
        zoneTop.findViewById(R.id.c4).setOnClickListener(this);
        zoneTop.findViewById(R.id.c5).setOnClickListener(this);
        zoneTop.findViewById(R.id.c6).setOnClickListener(this);
        zoneTop.findViewById(R.id.c7).setOnClickListener(this);
        zoneTop.findViewById(R.id.c8).setOnClickListener(this);
        TextView c11 = (TextView) zoneTop.findViewById(R.id.c11);
        c11.setTypeface(font);
        TextView c31 = (TextView) zoneTop.findViewById(R.id.c31);
        c31.setTypeface(font);
        TextView c41 = (TextView) zoneTop.findViewById(R.id.c41);
        c41.setTypeface(font);
        TextView c51 = (TextView) zoneTop.findViewById(R.id.c51);
        c51.setTypeface(font);
        TextView c61 = (TextView) zoneTop.findViewById(R.id.c61);
        c61.setTypeface(font);
        TextView c71 = (TextView) zoneTop.findViewById(R.id.c71);
        c71.setTypeface(font);
        TextView c81 = (TextView) zoneTop.findViewById(R.id.c81);
        c81.setTypeface(font);
    }

    /**
     * Opens DetailZone and passes the tapped row's id as a string extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailZone.class);
        // The diary is identified by the adapter's item id, not by position, so this depends on
        // what ZoneAdapter.getItemId returns. Header rows are not selectable and never reach here.
        intent.putExtra("id", String.valueOf(id));
        startActivity(intent);
    }

    /**
     * Dispatches clicks from the message icon, the back-to-top button and the header controls;
     * filter buttons change the static fields and then call refresh, which starts again from page
     * 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message:
                // A conversation opens only when the user is logged in and the service id is
                // non-empty; otherwise the Login screen starts.
                if (MoYanApp.isLogin && MoYanApp.service.length() != 0) {
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
                } else {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.totop:
                // Jumps straight to position 1 of the inner ListView, where positions count header
                // rows too.
                listView.getRefreshableView().setSelection(1);
                break;
            // Each category button passes a fixed secProCode string to topfillter; isEssence and
            // order are kept, so the filters combine.
            case R.id.c1:
                topfillter("13");
                break;
            case R.id.c3:
                topfillter("7");

                break;
            case R.id.c4:
                topfillter("3");

                break;
            case R.id.c5:
                topfillter("5");

                break;
            case R.id.c6:
                topfillter("6");

                break;
            case R.id.c7:
                topfillter("18");
                break;
            case R.id.c8:
                topfillter("19");
                break;
            // Clears both filters but keeps the sort order, then reloads; setRefreshing shows the
            // pull-down indicator while the request runs.
            case R.id.zone:
                secProCode = null;
                isEssence = null;
                refresh();
                listView.setRefreshing();
                break;
            case R.id.newist:
                showPopupWindow(view, new String[]{"最新发布", "最早发布"});
                break;
            // Sets the essence filter while keeping any category code already chosen.
            case R.id.jinghua:
                isEssence = "1";
                refresh();
                listView.setRefreshing();
                break;
        }

    }

    /**
     * Stores the category code and reloads page 1; the essence flag and the order are kept.
     */
    private void topfillter(String sec) {
        secProCode = sec;
        refresh();
    }

    /**
     * Shows a full-width dropdown under the anchor listing items; index 0 picks descending order
     * and index 1 ascending, matching the two labels passed from onClick.
     */
    public void showPopupWindow(View anchor, String[] items) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_shaixuanright, null);
        ListView list = (ListView) contentView.findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_popupwindow, items));
        // 设置背景色为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // 浮动窗口可点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // 弹框可点击
        popupWindow.setFocusable(true);

        popupWindow
                .setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returns false so the touch is not consumed and still reaches the window.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                        }
                        return false;
                    }
                });
        // 设置好参数之后再show
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 and 1 set order to "desc" or "asc" and update the sort label; any
                // other position leaves order unchanged but still reloads.
                if (position == 0) {
                    order = "desc";
                    newIst.setText("最新发布");
                } else if (position == 1) {
                    order = "asc";
                    newIst.setText("最早发布");
                }
                // refresh resets the page to 1, so the new order applies from the first page on.
                listView.setRefreshing();
                refresh();
                popupWindow.dismiss();

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts header rows too; for example, at 4 or more the back-to-top
        // button appears, and at 0 to 3 it is hidden.
        if (firstVisibleItem > 3) {
            totop.setVisibility(View.VISIBLE);
        } else {
            totop.setVisibility(View.GONE);
        }
    }
}
