/*
 * Shows a pull-to-refresh list of hospitals. The list is filled first from the local DbUtils cache
 * and then from POST requests to HOST + QUEST_HEAD that carry page, region and project. Pull-down
 * calls refresh, which reloads page 1 and replaces both the list and the cache; pull-up asks for
 * the next page and appends it. The two filter popups set the static region and project and call
 * refresh, and tapping a row opens Web with that hospital's details. Each of these paths changes
 * the one list object that the HospitalAdapter shows, then notifies it.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.lannoren.www.bean.ListHospital;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.HospitalAdapter;
import com.lannoren.www.utils.common.LBS;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表
 */
public class AListHospital extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private TextView title, allitem, area;
    private List<ListHospital> list;
    private ImageView totop;
    private PullToRefreshListView listView;
    private HospitalAdapter hospitalAdapter;
    private TextView pageText;
    private PopupWindow popupWindow;
    private HttpUtils utils;
    /**
     * The page last asked for. It is static, so every instance of this screen shares it and it
     * outlives the screen. Pull-up raises it before the request and lowers it again when the reply
     * is not a success or the request fails.
     */
    private static int page = 1;
    private int currentPage, totalPage, totalCount;
    private String HOST, QUEST_HEAD;
    private DbUtils dbUtils;
    /**
     * Filter values sent with every request; null stands for all regions or all projects.
     */
    private static String region, project;

    /**
     * Tells the MobclickAgent analytics that this screen came to the front; onPause reports it
     * leaving.
     */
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
        setContentView(R.layout.activity_hospital_list);
        // region and project are static, so they are reset here; otherwise a filter chosen on an
        // earlier visit would carry into this visit's first request.
        region = null;
        project = null;
        getSupportActionBar().hide();
        findViewById(R.id.back).setOnClickListener(this);
        allitem = (TextView) findViewById(R.id.allitem);
        title = (TextView) findViewById(R.id.title);
        totop = (ImageView) findViewById(R.id.totop);
        totop.setOnClickListener(this);
        title.setText("医院");
        allitem.setOnClickListener(this);
        area = (TextView) findViewById(R.id.area);
        area.setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        HOST = getResources().getString(R.string.host);
        QUEST_HEAD = getResources().getString(R.string.listhospital);
        utils = new HttpUtils();//网络加载
        dbUtils = DbUtils.create(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        try {
            // Cached rows are shown before the network answers; a null result or a DbException
            // leaves an empty list instead.
            if (dbUtils.findAll(ListHospital.class) != null)
                list = dbUtils.findAll(ListHospital.class);//优先加载本地数据
            else
                list = new ArrayList<>();
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        // BOTH turns on pull-down (refresh) and pull-up (next page) in the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                page++;
                // page has just been raised, so from 1 this asks for page 2, with the filters as
                // they stand.
                RequestParams params = new RequestParams();
                params.addBodyParameter("page", String.valueOf(page));
                params.addBodyParameter("region", region);
                params.addBodyParameter("project", project);
                utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Rows are added only on a "success" status. The reply is parsed once for
                        // the list and again for the cache, and saveAll adds these rows to what
                        // refresh stored.
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                            list.addAll(parseJson(responseInfo.result));
                            hospitalAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other status means there are no more rows: the spinner stops and
                            // page goes back, so the next pull-up asks for the same page again.
                            Toast.makeText(AListHospital.this, "已经最后一条了", Toast.LENGTH_SHORT).show();
                            listView.onRefreshComplete();
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network error also undoes the increment.
                        Toast.makeText(AListHospital.this, "网络错误 加载失败", Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                        page--;
                    }
                });

            }
        });

        // The adapter holds the same list object that the callbacks change in place, so
        // notifyDataSetChanged is enough to show new rows.
        hospitalAdapter = new HospitalAdapter(list, this);
        listView.setAdapter(hospitalAdapter);
        listView.setOnScrollListener(this);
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
            case R.id.area:
                // type 1 picks the right-hand layouts; the chosen text itself becomes region, and
                // the first entry means all.
                showPopupWindow(view, 1, new String[]{"全部地区", "北京", "上海", "深圳", "惠州", "济南", "烟台", "南昌", "海口", "长沙"});
                break;
            case R.id.totop:
                // Row 1 is the first hospital, since row 0 of the wrapped ListView is the refresh
                // header; this matches the position - 1 in onItemClick.
                listView.getRefreshableView().setSelection(1);
                break;
            case R.id.allitem:
                // type 0 picks the left-hand layouts; here the row index is what gets sent, so 额部
                // at index 1 becomes project "1", and index 0 means all.
                showPopupWindow(view, 0, new String[]{"全部项目", "额部", "眉部", "眼部", "鼻部", "唇部", "面部", "牙齿", "毛发", "抗衰", "皮肤", "身体"});
                break;
        }
    }

    public void refresh()                                     //下拉刷新把page变成第一页
    {
           /*
                     *下拉刷新数据
                     */
        page = 1;
        // Always restarts at page 1 with the current filters, which is why each filter change
        // calls this.
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("region", region);
        params.addBodyParameter("project", project);
        utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // On success the list is cleared and refilled. The cache is emptied before the new
                // rows are written, so it holds just the latest first page.
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                    list.clear();
                    list.addAll(parseJson(responseInfo.result));
                    hospitalAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {
                        dbUtils.deleteAll(ListHospital.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success status keeps the shown rows and the cache as they were. page
                    // drops from 1 to 0, so a later pull-up asks for page 1.
                    Toast.makeText(AListHospital.this, "没有了哦！！", Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                    page--;
                }
            }


            @Override
            public void onFailure(HttpException error, String msg)
            {
                // On a network error page stays at 1 and the rows on screen are kept.
                Toast.makeText(AListHospital.this, "网络错误 ", Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();

            }
        });
    }

    /**
     * When status is "success", returns the queryHospitalInfoList array as ListHospital objects.
     * For any other status it stops the refresh spinner and returns null, so callers test the
     * status before using the result.
     */
    public List<ListHospital> parseJson(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        List<ListHospital> l = null;
        if (jsonObject.getString("status").equals("success")) {
            String str = jsonObject.getString("queryHospitalInfoList");
            l = JSON.parseArray(str, ListHospital.class);

        } else {
            listView.onRefreshComplete();
        }
        return l;
    }

    /**
     * Builds a new drop-down under mview on each call; type 0 uses the left layouts and any other
     * value uses the right ones. A chosen entry sets a filter according to which view is the
     * anchor, not according to type.
     */
    public void showPopupWindow(final View mview, int type, final String[] items) {
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView;
        if (type == 0)
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanleft, null);
        else
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanright, null);
        // Tapping the blank part of the layout closes the popup without changing a filter.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {                   //空白处点击处理
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ListView list = (ListView) contentView.findViewById(R.id.listview);
        if (type == 0) {
            list.setAdapter(new ArrayAdapter(this, R.layout.item_popupwindow, items));
        } else {
            list.setAdapter(new ArrayAdapter(this, R.layout.item_popupwindow2, items));
        }

        // The transparent background, together with outside-touchable and focusable, is what lets
        // a tap outside the window close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //解决touchble的事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to normal handling after an outside tap has
                // dismissed the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }

                return false;
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(mview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String ins = items[position];
                // The project filter is the row index as text, with 0 (全部项目) sent as null; the
                // region filter is the row text, with 全部地区 sent as null. Each branch updates its
                // label and reloads from page 1.
                if (mview.getId() == R.id.allitem) {
                    project = String.valueOf(position);
                    if (position == 0) {
                        project = null;
                    }
                    allitem.setText(ins);
                    refresh();
                } else {
                    region = ins;
                    Log.i("AListHospital", ins);
                    if (ins.equals("全部地区")) {
                        region = null;
                    }
                    area.setText(ins);
                    refresh();
                }
                // setRefreshing shows the pull-down spinner while that request runs.
                listView.setRefreshing();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                             @Override
                                             public void onDismiss() {
                                             }
                                         }
        );

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Rows in the pull-to-refresh list are offset by its header row, so tapping the first
        // hospital gives position 1 and adapter item 0.
        Intent intent = new Intent(this, Web.class);
        ListHospital hospital = hospitalAdapter.getItem(position - 1);
        // The distance from LBS is passed both as an extra and as the dic query value in the page
        // URL.
        String dis = LBS.getDistance(hospital.getLATITUDE(), hospital.getLONGITUDE());
        intent.putExtra("dis", dis);
        intent.putExtra("title", hospital.getName() + "  " + hospital.getFeature());
        intent.putExtra("imgUrl", getResources().getString(R.string.pichost) + hospital.getListPic());
        intent.putExtra("url", getResources().getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id=" + String.valueOf(id)+"&dic="+dis);
        startActivity(intent);
    }

    @Override                                               //快速滚动的时候图片不加载
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loading is paused only while the list flings and is resumed for any other scroll
        // state, so fast scrolling does not start loads for rows that are flying past.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            MoYanApp.imageLoader.pause();

        } else {
            MoYanApp.imageLoader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible row index passes 3, for example at
        // 4, and hides again at 3 or below.
        if (firstVisibleItem > 3) {
            totop.setVisibility(View.VISIBLE);

        } else {
            totop.setVisibility(View.GONE);
        }
    }
}
