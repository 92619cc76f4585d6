/*
 * Shows a paged list of salons fetched by POST from the configured host, filtered by area, trading
 * zone and feature. The filters and the page number live in static fields, so they outlive this
 * fragment and are read by every request. Cached rows from the local database fill the list first.
 * A pull down reloads page 1 and replaces both the list and the cache, while a pull up appends the
 * next page. The two filter popups write the static filters and then call refresh, and tapping a
 * row opens the Web activity for that salon.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.lannoren.www.activity.AListSalon;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.Salon;
import com.lannoren.www.bean.TradingArea;
import com.lannoren.www.utils.adapter.AreaSelect;
import com.lannoren.www.utils.adapter.SalonAdapter;
import com.lannoren.www.utils.adapter.StringSelect;
import com.lannoren.www.utils.adapter.TradingSelect;
import com.lannoren.www.utils.common.LBS;

import java.util.ArrayList;
import java.util.List;

public class MRYlistFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Area chosen in the left column of the area popup. It is read when the right column's header
     * row is tapped, and being static it keeps its value from earlier popups.
     */
    private static TradingArea currentArea;
    /**
     * Last page requested. Refresh resets it to 1, a pull up adds one before sending, and a failed
     * or non-success pull up subtracts it again. For example, after a refresh page is 1, a pull up
     * sends 2, and an empty answer brings it back to 1.
     */
    private static int page = 1;
    /**
     * Zero means no area filter, and refresh and pull up send areaId only when it is nonzero. The
     * popup handlers never leave areaid and tradingid both nonzero.
     */
    public static int areaid = 0;
    public static int tradingid = 0;
    /**
     * Position of the highlighted row in the area popup's left list, or -1 when none is
     * highlighted.
     */
    private static int tag = -1;
    /**
     * Trading zones shown in the right column of the area popup. The left column's click handler
     * rebuilds it in place, so the TradingSelect adapter built on it sees each change after
     * notifyDataSetChanged.
     */
    ArrayList<TradingArea.TradingBean> arrayList;
    private HttpUtils utils;
    private DbUtils dbUtils;
    private TextView title;
    private PullToRefreshListView listView;

    private List<Salon> list; // 数据列表
    private SalonAdapter salonAdapter;
    /**
     * Feature filter, where "0" means all features. Any other value is sent as the feature
     * parameter.
     */
    private static String item = "0";
    private ImageView totop;
    private String HOST;
    private String QUEST_HEAD;
    private RadioButton allarea;
    private RadioButton alltrading;
    private RadioButton discount;
    private RadioButton agency;
    private int totalPage;
    private int totalCount;
    private int currentPage;

    public MRYlistFragment() {
    }


    /**
     * Takes no arguments, because all filter state comes from the static fields.
     */
    public static MRYlistFragment newInstance() {
        MRYlistFragment fragment = new MRYlistFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the trading filter is cleared when the screen opens; coming back to it keeps the
        // filter that the list and label show. areaid is kept, which is why onCreateView can
        // restore the area label from it.
        tradingid = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mrylist, container, false);
        totop = (ImageView) view.findViewById(R.id.totop);
        HOST = getResources().getString(R.string.host);
        QUEST_HEAD = getResources().getString(R.string.MRYlist);
        utils = new HttpUtils();
        dbUtils = DbUtils.create(getActivity());
        allarea = (RadioButton) view.findViewById(R.id.allarea);
        alltrading = (RadioButton) view.findViewById(R.id.alltrading);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        allarea.setOnClickListener(this);
        alltrading.setOnClickListener(this);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) listView.getRefreshableView()).setSelection(1);
            }
        });
        // The query result is used when it is non-null, and an empty list is used when it is null
        // or throws. This means the adapter is never built on null.
        try {
            if (dbUtils.findAll(Salon.class) != null) {
                list = dbUtils.findAll(Salon.class);
            } else {
                list = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }

        // The map is keyed by the area id as a string; for example, areaid 12 looks up "12". The
        // label is only restored once AListSalon has filled the map.
        if (areaid != 0 && !AListSalon.tradingAreaHashMap.isEmpty()) {
            allarea.setText(AListSalon.tradingAreaHashMap.get(areaid + "").getAreaName() + " ");
        }


        // BOTH enables pull down, which reloads page 1, and pull up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // This only starts the request. salonAdapter, assigned further down, is used only inside
        // its callbacks.
        refresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, and the parameters mirror those
                // built in refresh.
                page += 1;
                RequestParams params = new RequestParams();
                params.addBodyParameter("page", String.valueOf(page));
                if (areaid != 0) params.addBodyParameter("areaId", areaid + "");
                if (tradingid != 0)
                    params.addBodyParameter("tradingId", tradingid + "");
                if (!item.equals("0"))
                    params.addBodyParameter("feature", item);
                utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // On success the page is appended and the same JSON is parsed again for
                        // the database save. Any other status counts as no more data.
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                            list.addAll((parseJson(responseInfo.result)));
                            salonAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "已经最后一条了", Toast.LENGTH_SHORT).show();
                            }
                            listView.onRefreshComplete();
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
        });
        // The adapter wraps the same list object that refresh and pull up clear and fill. This is
        // why the field must stay that one instance for notifyDataSetChanged to show changes.
        salonAdapter = new SalonAdapter(list, getActivity());
        listView.setAdapter(salonAdapter);


        listView.setOnScrollListener(this);

        return view;
    }


    public void initDistrict() {
    }


    /**
     * Reloads page 1 with the current filters. On success it replaces the list contents and the
     * cache. Status -106 empties both the list and the cache and shows a toast. Any other non-null
     * status only ends the refresh indicator.
     */
    public void refresh() {
        page = 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        if (areaid != 0) params.addBodyParameter("areaId", areaid + "");
        if (tradingid != 0)
            params.addBodyParameter("tradingId", tradingid + "");
        if (!item.equals("0"))
            params.addBodyParameter("feature", item);

        utils.send(HttpRequest.HttpMethod.POST, HOST + QUEST_HEAD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // A missing status skips every branch below, including the call that ends the
                // refresh indicator.
                if (jsonObject.getString("status") != null) {
                    if (jsonObject.getString("status").equals("success")) {
                        list.clear();

                        list.addAll(parseJson(responseInfo.result));
                        salonAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        try {
                            // Clearing the table first makes the cache hold exactly the first page
                            // that was just shown.
                            dbUtils.deleteAll(Salon.class);
                            dbUtils.replaceAll(list);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else if (jsonObject.getString("status").equals("-106")) {
                        list.clear();
                        try {
                            dbUtils.deleteAll(Salon.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        salonAdapter.notifyDataSetChanged();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "没有了哦！！", Toast.LENGTH_SHORT).show();
                        }
                    }
                  listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
               listView.onRefreshComplete();
            }
        });
    }


    /**
     * Returns the querySalonList array parsed into Salon objects when the status is success.
     * Otherwise it returns null and ends the refresh indicator, which is why both callers check
     * the status before calling it. The local list hides the field of the same name.
     */
    public List<Salon> parseJson(String json) {
        List<Salon> list = null;
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getString("status").equals("success")) {
            String querysalonList = jsonObject.getString("querySalonList");
            list = JSON.parseArray(querysalonList, Salon.class);
        } else {
            listView.onRefreshComplete();
        }
        return list;

    }

    /**
     * Positions are offset by one header row, so position 1 is adapter item 0. The id argument
     * goes into the URL as the salon id. Type 0 selects the newSalon path and any other type
     * selects the salon path. The distance is passed both as an extra and as the dic query value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent ss = new Intent(getActivity(), Web.class);
        Salon salon = (Salon) salonAdapter.getItem(position - 1);
        String dis = LBS.getDistance(salon.getLatitude(), salon.getLongitude());
        ss.putExtra("dis", dis);
        ss.putExtra("title", salon.getName() + "  " + salon.getFeature());
        ss.putExtra("imgUrl",
                getResources().getString(R.string.pichost)
                        + salon.getListPic());
        if (salon.getType() == 0) {
            ss.putExtra("url", getResources().getString(R.string.host) + "/newSalon/queryNewSalonInfoIndex?id="
                    + String.valueOf(id) + "&dic=" + dis);

        } else {
            ss.putExtra("url", getResources().getString(R.string.host) + "/salon/querySalonInfoIndex?id="
                    + String.valueOf(id) + "&dic=" + dis);

        }


        startActivity(ss);
    }

    /**
     * Image loading is paused during a fling so rows passing quickly don't start loads. It resumes
     * once scrolling is idle or follows the finger.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            MoYanApp.imageLoader.pause();
        } else {
            MoYanApp.imageLoader.resume();
        }

    }

    /**
     * Builds a two-column popup, with areas on the left and trading zones on the right. Each
     * column has an "all" header row at position 0, so adapter items sit at position - 1. The
     * right column starts with the zones of the current areaid, or empty when areaid is 0.
     */
    public void showPopupArea(final TextView mview, ArrayList<TradingArea> s) {

        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_shaixuan2line, null);
        ListView list = (ListView) contentView.findViewById(R.id.listview);
        ListView listView2 = (ListView) contentView.findViewById(R.id.listview2);
        final AreaSelect areaSelect = new AreaSelect(s, getActivity());

        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_popupwindow, null, false);
        textView.setText("全部地区");
        list.addHeaderView(textView);
        list.setAdapter(areaSelect);

        TextView textView2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_popupwindow, null, false);
        textView2.setText("全部商圈");
        listView2.addHeaderView(textView2);
        arrayList = new ArrayList<>();
        // With no area chosen and no area data loaded, the method returns before the popup is
        // shown.
        if (areaid == 0) {
            if (AListSalon.tradingArea == null) {
                return;
            }
        } else {
            arrayList.addAll(AListSalon.tradingAreaHashMap.get(areaid + "").getTrading());
        }
        final TradingSelect tradingSelect = new TradingSelect(arrayList, getActivity());
        listView2.setAdapter(tradingSelect);
        // A transparent background, outside touch and focus let a tap outside the popup close it.
        // The interceptor also dismisses on ACTION_OUTSIDE, and it returns false so the event is
        // still handled normally.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(mview);
        // Cleared because the popup's rows are new, so an old index would point at the wrong row.
        tag = -1;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCheckedChange((ListView) parent, view, position);

                // The header row clears the chosen area and fills the right column with the zones
                // of every area in order. Any other row selects area position - 1 and shows only
                // that area's zones.
                if (position == 0) {
                    currentArea = null;
                    arrayList.clear();
                    arrayList.clear();
                    for (int i = 0; i < AListSalon.tradingArea.size(); i++) {
                        arrayList.addAll(AListSalon.tradingArea.get(i).getTrading());
                    }
                    tradingSelect.notifyDataSetChanged();
                } else {
                    currentArea = areaSelect.getItem(position - 1);
                    arrayList.clear();
                    arrayList.addAll(areaSelect.getItem(position - 1).getTrading());
                    tradingSelect.notifyDataSetChanged();
                }


            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row drops the trading filter and falls back to currentArea's id, or
                // to no area at all. A zone row clears the area and filters by that zone's id. For
                // example, picking left row 3 and then the right header sets areaid to area item
                // 2's id and tradingid to 0.
                if (position == 0) {
                    tradingid = 0;
                    if (currentArea == null) {
                        areaid = 0;
                        mview.setText("商区选择 ");
                    } else {
                        areaid = currentArea.getAreaId();

                        mview.setText(currentArea.getAreaName() + " ");
                    }
                } else {
                    areaid = 0;
                    tradingid = (int) tradingSelect.getItemId(position - 1);
                    mview.setText(tradingSelect.getName(position - 1) + " ");
                }
                // Filters are written before the reload so that refresh sends the new values.
                refresh();
                listView.setRefreshing();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Returns the previously highlighted row to the gray background when its view is present,
     * paints the clicked row white and records the clicked position. On the first click, tag is -1
     * and only the clicked row is painted.
     */
    public void setCheckedChange(ListView parent, View view, int current) {
        Log.i("tag", tag + "");
        // The tag value is used as an index into the parent's current child views.
        if (tag != -1) {
            if (parent.getChildAt(tag) != null)
                parent.getChildAt(tag).setBackgroundResource(R.color.graybg);
            view.setBackgroundColor(Color.WHITE);
            tag = current;
        } else {
            view.setBackgroundColor(Color.WHITE);
            tag = current;
        }
    }


    /**
     * Builds a single list of feature names under an "all" header. A click on the blank area or
     * outside the popup closes it.
     */
    public void showPopupItems(final TextView mview, ArrayList<String> s) {

        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_shaixuanright, null);
        ListView list = (ListView) contentView.findViewById(R.id.listview);
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        final StringSelect stringSelect = new StringSelect(s, getActivity());
        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_popupwindow, null, false);
        textView.setText("全部项目");
        list.addHeaderView(textView);
        list.setAdapter(stringSelect);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header restores "0", which refresh leaves out of the request. Any other
                // row's string becomes the feature filter.
                if (position == 0) {
                    item = "0";
                    mview.setText("项目选择 ");
                } else {
                    item = stringSelect.getItem(position - 1);
                    mview.setText(stringSelect.getItem(position - 1) + " ");
                }
                // As in the area popup, the filter is set before refresh so the request carries
                // it.
                refresh();
                listView.setRefreshing();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * The back-to-top button shows once the first visible row index is above 3, for example 4. It
     * hides again at 3 or less.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = view.getLastVisiblePosition();
        if (firstVisibleItem > 3) {
            totop.setVisibility(View.VISIBLE);
        } else {
            totop.setVisibility(View.GONE);
        }

    }

    /**
     * Each popup opens only after AListSalon has loaded its data. Until then a toast asks the user
     * to wait. The clicked RadioButton is passed as a TextView so the popup can rewrite its label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allarea:
                if (AListSalon.tradingArea == null || AListSalon.tradingArea.size() == 0) {
                    Toast.makeText(getActivity(), "网络延迟请稍后", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showPopupArea((TextView) v, AListSalon.tradingArea);
                }
                break;
            case R.id.alltrading:
                if (AListSalon.items == null || AListSalon.items.size() == 0) {
                    Toast.makeText(getActivity(), "网络延迟请稍后", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showPopupItems((TextView) v, AListSalon.items);
                }
                break;


        }
    }

}
