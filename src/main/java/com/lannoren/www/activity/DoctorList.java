/*
 * Shows a paged list of doctors loaded from /doctor/queryDoctorInfoList, optionally narrowed to
 * one hospital, a region and an experience sort order. Pulling down calls refresh, which reloads
 * page 1 and replaces the list contents; pulling up fetches the next page and appends it. The list
 * field is the adapter's backing list, so both paths change it in place and then notify
 * doctorAdapter. Without a hospitalId, rows come from the DbUtils cache until the first response
 * arrives. The two dropdown buttons open a PopupWindow whose choice sets region or order and
 * reloads.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.Doctors;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.DoctorAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorList extends ActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {


    private PullToRefreshListView listView;
    private DoctorAdapter doctorAdapter;
    private ImageView totop;
    private Doctors doctors;
    private String hospitalId;

    /**
     * Backing list handed to DoctorAdapter. It is changed in place and never reassigned after
     * onCreate, so the adapter keeps seeing the same object.
     */
    private List<Doctors> list;

    DbUtils dbUtils;
    HttpUtils utils;

    private String QUEST_HEAD = "/doctor/queryDoctorInfoList";
    private String ORDER = "desc";



    private PopupWindow popupWindow;
    private TextView allitem, area;
    private Button exp;


    private int totalPage, totalCount;     //总页数，数据总个数
    private int currentPage;

    /**
     * Stays null until a sort is chosen, and while null no order parameter is sent; afterwards it
     * holds "desc" or "asc".
     */
    private String order;

    /**
     * Static, so the value is shared by every instance of this activity. null means no region
     * parameter is sent.
     */
    private static String region;  //省份地区

    private String HOST;

    /**
     * Number of the last requested page, reset to 1 by refresh and advanced by the pull-up
     * handler.
     */
    private int page = 1;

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
        setContentView(R.layout.activity_doctor_list);
        getSupportActionBar().hide();

        //地区
        region = MoYanApp.province;

        //hospitalId
        if (getIntent().getStringExtra("hospitalId") != null) {
            // Stored once here and added to every request made by refresh and the pull-up handler.
            hospitalId = getIntent().getStringExtra("hospitalId");
            Log.i("DoctorList", "hospitalId：" + hospitalId);
        }

        HOST = getResources().getString(R.string.host);



        utils = new HttpUtils();
        dbUtils = DbUtils.create(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        totop = (ImageView) findViewById(R.id.totop);
        totop.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.listview);

        // Cached rows are shown only for the unfiltered list, and a hospital-specific list starts
        // empty until refresh answers. A DbException also falls back to an empty list.
        if (getIntent().getStringExtra("hospitalId") == null) {

            try {
                if (dbUtils.findAll(Doctors.class) != null) {
                    list = dbUtils.findAll(Doctors.class);
                } else {
                    list = new ArrayList<Doctors>();
                }
            } catch (DbException e) {
                e.printStackTrace();
                list = new ArrayList<Doctors>();
            }

        } else {
            list = new ArrayList<Doctors>();
        }


        doctorAdapter = new DoctorAdapter(list, this);
        listView.setAdapter(doctorAdapter);
        listView.setOnItemClickListener(this);


        findViewById(R.id.back).setOnClickListener(this);

        area = (Button) findViewById(R.id.area);
        exp = (Button) findViewById(R.id.exp);
        area.setText(region);
        exp.setOnClickListener(this);
        area.setOnClickListener(this);


        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnScrollListener(new PauseOnScrollListener(((MoYanApp) getApplicationContext()).getImageloader(), false, true));

        refresh();
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull down reuses refresh, so it resets page to 1 and replaces all rows.
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {

                refresh();

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request so it names the page being asked for, for
                // example from 1 to 2. onFailure undoes it, so a failed pull asks for the same
                // page next time.
                page++;
                RequestParams params = new RequestParams();
                params.addBodyParameter("page", String.valueOf(page));
                // With a hospitalId the static region is cleared, so no region is sent by this or
                // any later request until an area is picked again.
                if (hospitalId != null) {
                    params.addBodyParameter("hospitalId", hospitalId);
                    region = null;
                }

                if (region != null)
                    params.addBodyParameter("region", region);
                if (order != null) {
                    params.addBodyParameter("order", order);
                }

                utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // Success appends the page to the rows and saves the same rows to the
                        // cache without clearing it, so the cache grows with each page loaded.
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                            if (parseJson(responseInfo.result) != null) {
                                list.addAll(parseJson(responseInfo.result));
                            }
                            doctorAdapter.notifyDataSetChanged();

                            try {
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }


                        }

                        // onRefreshComplete runs on both the success and failure paths, so the
                        // pull indicator stops either way.
                        listView.onRefreshComplete();

                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(DoctorList.this, "网络错误 加载失败", Toast.LENGTH_SHORT).show();
                        page--;
                        listView.onRefreshComplete();
                    }
                });

            }
        });


        // The activity itself is the scroll listener here, so onScroll can show or hide the totop
        // button.
        listView.setOnScrollListener(this);


    }


    /**
     * Returns null unless the status is "success"; otherwise it returns the "doctorInfoList" field
     * parsed as Doctors. Callers therefore check for null before addAll.
     */
    private List<Doctors> parseJson(String result) {
        List<Doctors> list = null;
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getString("status").equals("success")) {
            list = JSON.parseArray(jsonObject.getString("doctorInfoList"), Doctors.class);
        }
        return list;
    }

    /**
     * Always asks for page 1 with the current hospitalId, region and order. The result is applied
     * by clearing and refilling list rather than replacing it.
     */
    public void refresh() {

        page = 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        if (region != null)
            params.addBodyParameter("region", region);
        if (hospitalId != null) {
            params.addBodyParameter("hospitalId", hospitalId);
        }

        if (order != null) {
            params.addBodyParameter("order", order);
        }

        utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // On success the cache is wiped and rewritten from the new list, so it holds only
                // the latest first page.
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                    if (parseJson(responseInfo.result) != null) {
                        list.clear();
                        list.addAll(parseJson(responseInfo.result));
                    }
                    doctorAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {

                        dbUtils.deleteAll(Doctors.class);
                        dbUtils.replaceAll(list);

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-success status the rows stay as they were and page drops to 0, so
                    // the next pull-up, which increments first, asks for page 1.
                    Toast.makeText(DoctorList.this, "暂时没有数据哦！！", Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                    page--;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves both the rows and page unchanged.
                Toast.makeText(DoctorList.this, "网络错误 ", Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's adapter item id is passed on as a string extra named id.
        Intent intent = new Intent(this, DetailDoctor.class);
        intent.putExtra("id", String.valueOf(l));
        startActivity(intent);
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

            case R.id.exp:
                // The second argument picks the popup and row layouts: 0 for the sort list, 1 for
                // the area list.
                showPopupWindow(view, 0, new String[]{"经验高-低", "经验低-高"});
                break;
            case R.id.area:

                showPopupWindow(view, 1, new String[]{"全部地区", "北京", "上海", "深圳", "惠州", "济南", "烟台", "南昌", "海口", "长沙"});

                break;
            case R.id.totop:
                // Jumps the inner ListView straight to position 1 without scrolling through the
                // rows.
                listView.getRefreshableView().setSelection(1);
                break;

        }
    }


    /**
     * Builds a new PopupWindow on each call and shows it under mview. Which filter a choice
     * changes is decided by mview's id, not by i.
     */
    public void showPopupWindow(final View mview, int i, final String[] s) {

        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View contentView;
        if (i == 0) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanleft, null);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanright, null);
        }

        // Tapping the blank part of the popup dismisses it.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ListView list = (ListView) contentView.findViewById(R.id.listview);

        if (i == 0) {
            list.setAdapter(new ArrayAdapter(this, R.layout.item_popupwindow, s));
        } else {
            list.setAdapter(new ArrayAdapter(this, R.layout.item_popupwindow2, s));
        }

        // The transparent background is set together with outside-touchable and focusable, which
        // lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Returns false in both cases, so the touch is never consumed and still reaches the
        // popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();

                    return false;
                }
                return false;
            }
        });


        popupWindow.setContentView(contentView);

        popupWindow.showAsDropDown(mview);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same array the adapter shows, so s[i] is the tapped
                // label.
                String ins = s[i];

                // Picking the area entry compared below sets region to null, so refresh sends no
                // region at all; any other label is sent exactly as shown.
                if (mview.getId() == R.id.area) {
                    region = ins;
                    Log.i("AListHospital", ins);

                    if (ins.equals("全部地区"))
                        region = null;
                    area.setText(ins);

                    refresh();

                } else if (mview.getId() == R.id.exp) {
                    // Position 0 of the sort list maps to desc, and any other position maps to
                    // asc.
                    if (i == 0) {
                        order = "desc";
                    } else {
                        order = "asc";
                    }

                    exp.setText(ins);
                    refresh();

                }
                // Shows the pull indicator after the reload has been started; refresh's callbacks
                // end it with onRefreshComplete.
                listView.setRefreshing();

                popupWindow.dismiss();
            }
        });

    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int i1, int i2) {
        // The button appears once the first visible row is past index 3: a first value of 4 shows
        // it and 3 hides it.
        if (first > 3) {
            totop.setVisibility(View.VISIBLE);
        } else {
            totop.setVisibility(View.GONE);
        }
    }
}
