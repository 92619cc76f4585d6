/*
 * Shows a paged, pull-to-refresh list of special deals fetched by POST from one server endpoint,
 * filtered by the type and optional hospital id passed in the starting Intent. Pulling down runs
 * refresh, which goes back to page 1, replaces the list and rewrites a local database copy;
 * pulling up runs load, which appends the next page. The price and time buttons open a popup whose
 * choice sets one ordering field and reruns refresh, and both request builders read type, price,
 * time and hospitalId from shared fields. Tapping a row opens that deal's page in the Web screen.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.utils.adapter.SpAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the price, time, message and back-to-top views by switching on view id, and
 * the scroll callbacks drive image loading and the back-to-top button.
 */
public class SpecialDetailList extends ActionBarActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Read once from the Intent; sent as the type parameter only when non-null.
     */
    private String type;
    /**
     * Stays null unless the Intent carries it, in which case every request is narrowed to that
     * hospital.
     */
    private String hospitalId;
    private TextView Vprice;
    private TextView Vtime;
    private PullToRefreshListView listview;
    private BitmapUtils bitmapUtils;
    private List<SpecialShopEntity> list;
    private SpAdapter relateItemAdapter;
    private HttpUtils utils;
    /**
     * Endpoint built from the host and list-path resources, shared by refresh and load.
     */
    private String url;
    private ImageView totop;
    private LinearLayout topBar;
    /**
     * Shown by the list whenever the adapter holds no rows.
     */
    private View empty;
    private PopupWindow popupWindow;
    /**
     * The page counter and the chosen ordering belong to this screen alone.
     */
    private int page = 1;
    /**
     * Null, desc or asc, set from the price popup; null means no price ordering is sent.
     */
    private String price;
    private String count;
    /**
     * Same values as price, set from the time popup; onClick clears one of the two before a popup
     * opens, so at most one ordering is sent.
     */
    private String time;
    /**
     * Local database used by refresh to keep a copy of the first page.
     */
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail_list);
        getSupportActionBar().hide();

        utils = new HttpUtils();
        dbUtils = DbUtils.create(SpecialDetailList.this);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (intent.getStringExtra("hospitalId") != null) {
            hospitalId = intent.getStringExtra("hospitalId");
        }
        // Concatenates the two string resources directly, so the path resource must carry its own
        // leading slash if needed.
        url = getResources().getString(R.string.host) + getResources().getString(R.string.tehui2ndlist);
        list = new ArrayList<SpecialShopEntity>();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("name"));

        Vprice = (TextView) findViewById(R.id.price);
        Vtime = (TextView) findViewById(R.id.time);
        totop = (ImageView) findViewById(R.id.totop);
        totop.setOnClickListener(this);
        Vprice.setOnClickListener(this);
        Vtime.setOnClickListener(this);


        findViewById(R.id.message).setOnClickListener(this);


        //listview
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        empty = findViewById(R.id.empty);
        listview.setEmptyView(empty);
        listview.setOnScrollListener(this);
        // The adapter wraps the same list object that refresh and load mutate, so those methods
        // only change list contents and call notifyDataSetChanged.
        relateItemAdapter = new SpAdapter(this, list);
        // The request is asynchronous, so the adapter is attached on the next lines before any
        // result lands in the list.
        refresh();
        listview.setAdapter(relateItemAdapter);
        // BOTH enables pull-down (refresh) and pull-up (load) on the same list.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts a header row in the inner list, so the adapter index
                // is one less; position 1 reads item 0.
                String title = relateItemAdapter.getItem(position - 1).getTitle();
                Intent intent = new Intent(SpecialDetailList.this, Web.class);

                intent.putExtra("title", "魔颜特惠:" + title);
                intent.putExtra("imgUrl", getResources().getString(R.string.pichost) + relateItemAdapter.getItem(position - 1).getSmallPic());
                // The deal id in the page URL is the id passed to the click listener, taken from
                // the adapter's item id for that row.
                intent.putExtra("url", getResources().getString(R.string.host) + "/specialdeals/querySpecialdealsIndex?id=" + String.valueOf(id));
                startActivity(intent);
            }
        });
    }

    //refresh
    public void refresh() {
        // Every refresh starts over at page 1, so a later load asks for page 2.
        page = 1;
        RequestParams params = new RequestParams();
        if (type != null) {
            params.addBodyParameter("type", type);
        }
        // price and time both write order_by; onClick clears the other one before a popup opens,
        // so only one pair is normally present.
        if (price != null) {
            params.addBodyParameter("order_by", "DISCOUNT_PRICE");
            params.addBodyParameter("order_by_type", price);
        }
        if (time != null) {
            params.addBodyParameter("order_by", "TIME");
            params.addBodyParameter("order_by_type", time);
        }
        params.addBodyParameter("page", String.valueOf(page));
        if (hospitalId != null) {
            params.addBodyParameter("hospitalId", hospitalId);
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body must be a JSON object with a status field; anything other than success
                // leaves the current rows untouched.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    List list1 = initList(jsonObject.getString("querySpecialdealsInfoList"));
                    // Clears and refills the shared list instead of replacing it, because the
                    // adapter keeps a reference to this object.
                    list.clear();
                    list.addAll(list1);
                    relateItemAdapter.notifyDataSetChanged();
                    // Stops the pull-down indicator in each branch, including network failure, so
                    // the list never stays stuck refreshing.
                    listview.onRefreshComplete();
                    try {
                        // Deleting first means the table only ever holds the latest first page; a
                        // database error is printed and the shown list is unaffected.
                        dbUtils.deleteAll(SpecialShopEntity.class);
                        dbUtils.saveAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(SpecialDetailList.this, "网络错误", Toast.LENGTH_SHORT).show();
                listview.onRefreshComplete();
            }
        });
    }

    //load
    public void load() {
        // The page is advanced before the request; both failure paths step it back, so a failed
        // page 3 leaves page at 2 and the next pull asks for 3 again.
        page++;
        RequestParams params = new RequestParams();
        if (type != null) {
            params.addBodyParameter("type", type);
        }
        if (price != null) {
            params.addBodyParameter("order_by", "DISCOUNT_PRICE");
            params.addBodyParameter("order_by_type", price);
        }
        if (time != null) {
            params.addBodyParameter("order_by", "TIME");
            params.addBodyParameter("order_by_type", time);
        }
        params.addBodyParameter("page", String.valueOf(page));
        if (hospitalId != null) {
            params.addBodyParameter("hospitalId", hospitalId);
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    List list1 = initList(jsonObject.getString("querySpecialdealsInfoList"));
                    // Appends rather than replaces, so earlier pages stay visible.
                    list.addAll(list1);
                    relateItemAdapter.notifyDataSetChanged();
                    listview.onRefreshComplete();
                } else {
                    // A non-success status is treated as the end of the data: the counter is
                    // rolled back and a message is shown.
                    page--;
                    Toast.makeText(SpecialDetailList.this, "已经是最后一条", Toast.LENGTH_SHORT).show();
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(SpecialDetailList.this, "网络错误", Toast.LENGTH_SHORT).show();
                page--;
                listview.onRefreshComplete();
            }
        });
    }

    //Json
    public List<SpecialShopEntity> initList(String json) {
        // Maps a JSON array string to SpecialShopEntity objects using field names.
        return JSON.parseArray(json, SpecialShopEntity.class);
    }


    //popup window
    public void showPopupWindow(final View anchorView, int side, final String[] items) {
        // A new window is created per call and kept in the field, so the dismiss handlers below
        // act on the most recently shown popup.
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView;
        // side 0 uses the left-hand layout (price), any other value the right-hand one (time).
        if (side == 0)
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanleft, null);
        else
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_shaixuanright, null);
        // Taps on the blank area below the list close the popup.
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView popupList = (ListView) contentView.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_popupwindow, items);
        popupList.setAdapter(adapter);

        // A transparent background together with outside-touchable and focusable lets touches
        // outside and the back key dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                // Returning false lets the window go on handling the touch normally after the
                // outside check.
                return false;
            }
        });
        // Content must be set before showAsDropDown, which anchors the popup below the tapped
        // button.
        popupWindow.setContentView(contentView);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(anchorView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items index 0 is the no-ordering entry, 1 maps to desc and 2 to asc, for both
                // the time and the price menus.
                String ins = items[position];
                // The anchor's id tells which field to change, since one method serves both
                // buttons.
                int mid = anchorView.getId();
                switch (mid) {
                    case R.id.time:
                        if (position == 0) {
                            time = null;
                            Vtime.setText("时间");
                        } else if (position == 1) {
                            time = "desc";
                            Vtime.setText("时间：" + ins);
                        } else if (position == 2) {
                            time = "asc";
                            Vtime.setText("时间：" + ins);
                        }
                        // Reloads page 1 with the new ordering, and setRefreshing shows the pull
                        // indicator while the request runs.
                        refresh();
                        listview.setRefreshing();
                        break;
                    case R.id.price:
                        if (position == 0) {
                            price = null;
                            Vprice.setText("价格");
                        } else if (position == 1) {
                            price = "desc";
                            Vprice.setText("价格：" + ins);
                        } else if (position == 2) {
                            price = "asc";
                            Vprice.setText("价格：" + ins);
                        }
                        refresh();
                        listview.setRefreshing();
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    // button click
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price:
                // Opens a popup with three entries; clearing time means the refresh that follows a
                // price choice sends only the price ordering.
                showPopupWindow(v, 0, new String[]{"不限", "高-低", "低-高"});
                time = null;
                count = null;
                break;
            case R.id.message:
                // The chat opens only when logged in and a service id is known; otherwise the
                // login screen is started.
                if (MoYanApp.isLogin && MoYanApp.service.length() != 0) {
                    RongIM.getInstance().startConversation(SpecialDetailList.this, Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");

                } else {
                    Intent intent1 = new Intent(SpecialDetailList.this, Login.class);
                    startActivity(intent1);
                }
                break;
            case R.id.time:
                price = null;
                count = null;
                showPopupWindow(v, 1, new String[]{"不限", "最新发布", "最早发布"});
                break;
            case R.id.totop:
                // Moves the inner ListView to its row at index 1, the first row after the header.
                listview.getRefreshableView().setSelection(1);
                break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses while the list flings and resumes on any other scroll state,
        // cutting work during fast scrolls.
        if (scrollState == SCROLL_STATE_FLING) {
            ((MoYanApp) getApplication()).getImageloader().pause();
        } else {
            ((MoYanApp) getApplication()).getImageloader().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible row index passes 3: at 4 it shows,
        // at 3 it hides.
        if (firstVisibleItem > 3) {
            totop.setVisibility(View.VISIBLE);
        } else {
            totop.setVisibility(View.GONE);
        }
    }
}
