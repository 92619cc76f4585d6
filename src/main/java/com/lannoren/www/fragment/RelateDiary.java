/*
 * Shows a paged, pull-to-refresh list of diaries for one secondary project code taken from the
 * fragment's arguments. Pulling down calls refresh, which reloads page 1 and replaces the rows;
 * pulling up calls pullUpLoad, which fetches the next page and appends it. Both share page, list,
 * utils and indexAdapter, parse the body through parseJson, and call onRefreshComplete on each
 * callback path so the pull indicator stops. Tapping a row opens DetailZone with that row's id.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.utils.adapter.ZoneAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Fragment} that lists the diaries related to a secondary project code.
 * Use the {@link RelateDiary#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RelateDiary extends Fragment implements AdapterView.OnItemClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the argument key secProCod that newInstance writes, and sent as the secProCode
     * query parameter.
     */
    private String secProCode;
    private String mParam2;
    private PullToRefreshListView listView;
    private HttpUtils utils;
    private List<ZoneDiary> list;
    /**
     * Page number of the latest request; refresh sets it to 1, and a pull-up raises it before the
     * request and lowers it again when that request fails or returns a non-success status.
     */
    private int page = 1;
    /**
     * Ends with ? so the query parameters can be appended directly.
     */
    private String aurl = "/diary/queryDiaryList?";
    private ZoneAdapter indexAdapter;
    private int width;

    public RelateDiary() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param secProCode Secondary project code whose diaries are listed.
     * @param param2 Unused.
     * @return A new instance of fragment RelateDiary.
     */
    public static RelateDiary newInstance(String secProCode, String param2) {
        RelateDiary fragment = new RelateDiary();
        Bundle args = new Bundle();
        // param2 is not stored; only the code is written, under the key onCreate reads back.
        args.putString("secProCod", secProCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the arguments that newInstance sets; with the bare constructor getArguments()
        // returns null and this line throws.
        secProCode = getArguments().getString("secProCod");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_relate_diary, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // A new list and client are made each time the view is built; the callbacks later change
        // this list in place and then notify the adapter it was given to.
        list = new ArrayList<>();
        utils = new HttpUtils(5000);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, passed on to the adapter.
        width = metric.widthPixels;
        indexAdapter = new ZoneAdapter(list, getActivity(), width);

        listView.setAdapter(indexAdapter);

        listView.setOnItemClickListener(this);

        // BOTH turns on pull-down and pull-up, each handled by the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpLoad();
            }
        });

        // Loads page 1 as soon as the view exists, without waiting for a pull.
        refresh();

        return view;
    }

    public void refresh() {
        page = 1;
        // For code A1 the request is host + /diary/queryDiaryList?page=1&secProCode=A1&ver=1.0.1.
        String s = getResources().getString(R.string.host) + aurl + "page=" + page + "&" + "secProCode=" + secProCode + "&ver=1.0.1";
        Log.i("url", s);
        utils.send(HttpRequest.HttpMethod.GET, s, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (((JSON.parseObject(responseInfo.result).getString("status")).equals("success"))) {
                    // Cleared only on success, so a failed refresh keeps the rows already on
                    // screen.
                    list.clear();
                    // The status was just checked as success, so parseJson skips its null branch
                    // here.
                    list.addAll(parseJson(responseInfo.result));
                    indexAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "暂时没有数据哦！！", Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误 刷新失败", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }

    public void pullUpLoad() {
        // Raised before the request: after page 3 a pull-up asks for 4, and if that fails or
        // returns a non-success status the callbacks drop it back to 3, so the next pull asks for
        // 4 again.
        page++;

        utils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + aurl + "page=" + page + "&" + "secProCode=" + secProCode + "&ver=1.0.1", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                    // Appended after the existing rows; earlier pages stay in place.
                    list.addAll(parseJson(responseInfo.result));
                    indexAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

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
     * Parses the diary list from a server response.
     *
     * @param s the response body
     * @return the diaries, or null if the status is not success
     */
    public List<ZoneDiary> parseJson(String s) {
        // This local list hides the field of the same name, so parsing never touches the rows on
        // screen.
        List<ZoneDiary> list = null;
        JSONObject jsonObject = JSON.parseObject(s);
        if (jsonObject.getString("status").equals("success")) {
            String str = jsonObject.getString("diaryLists");

            list = JSON.parseArray(str, ZoneDiary.class);
        }
        return list;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), DetailZone.class);
        Log.i("idid", String.valueOf(id));
        // The adapter's id for the tapped row is passed as a string extra named id.
        i.putExtra("id", String.valueOf(id));
        startActivity(i);
    }
}
