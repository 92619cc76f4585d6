/*
 * Shows the signed-in user's own diary posts in a pull-to-refresh list that is backed by a local
 * database cache. onCreateView first loads any cached MyReport rows so the list has content at
 * once, hands the shared list field to the adapter, and then calls refresh to fetch page 1 from
 * the server. Pulling down calls refresh, which replaces both the list and the cached table.
 * Pulling up calls pullUpLoad, which advances page, appends the next page and adds it to the
 * cache. Both requests are signed with the current time, and each of their callbacks calls
 * onRefreshComplete so the spinner stops.
 */
package com.lannoren.www.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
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
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.MyPostReportAdapter;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的魔颜        我的晒照
 */
public class MyPostReport extends Fragment
{

    /**
     * Page number of the server list, starting at 1; refresh resets it to 1 and pullUpLoad
     * increments it before each request.
     */
    private int page = 1;
    private HttpUtils utils;
    /**
     * Handed to myPostReportAdapter at creation; refresh and pullUpLoad change this same object in
     * place and then notify the adapter.
     */
    private List<com.lannoren.www.bean.MyReport> list;
    private DbUtils dbUtils;
    private PullToRefreshListView listView;
    private MyPostReportAdapter myPostReportAdapter;
    /**
     * Path appended to the host resource; it ends in '?' so the query parameters can follow
     * directly.
     */
    private String aurl = "/diary/queryDiaryList?";
    /**
     * Sent as the type query parameter and stays 0 here.
     */
    private int type = 0;


    public MyPostReport()
    {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored; the fragment carries no arguments.
     */
    public static MyPostReport newInstance(String param1, String param2)
    {
        MyPostReport fragment = new MyPostReport();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_post_diary, container,
                false);
        utils = new HttpUtils();
        // Database handle used to read the cached rows here, and to rewrite or extend them after
        // each successful request.
        dbUtils = DbUtils.create(getActivity());
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        try
        {
            // Cached rows from an earlier session; a null result means nothing is stored yet, so
            // an empty list is used instead.
            List<?> ls = dbUtils.findAll(com.lannoren.www.bean.MyReport.class);
            if (ls!=null) {
                list = dbUtils.findAll(com.lannoren.www.bean.MyReport.class);
            }
            else {
                 list = new ArrayList<>();
            }
        }
        catch (DbException e)
        {
            // A failing read falls back to an empty list so the adapter is never given null.
            e.printStackTrace();
            list = new ArrayList<>();
        }
        myPostReportAdapter = new MyPostReportAdapter(list, getActivity());
        listView.setAdapter(myPostReportAdapter);
        // BOTH enables pull-down, which calls refresh, and pull-up, which calls pullUpLoad,
        // through the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                refresh();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                pullUpLoad();
            }
        });
        // Fetches page 1 right away so any cached rows shown above are replaced by server data.
        refresh();
        return view;
    }


    public void refresh()
    {
        // Restarting at page 1 means the next pull-up continues from page 2.
        page = 1;
        long curr = System.currentTimeMillis();
        // The query carries page, a signature computed from the current millisecond time, that
        // same time as msecs, the type and the logged-in user's id, e.g.
        // page=1&signature=...&msecs=...&type=0&userId=...
        String url = getResources().getString(R.string.host) + aurl + "page=" + page + "&signature=" +
                Encode.getSignature(curr) + "&msecs=" + curr + "&type=" + type + "&userId=" + MoYanApp.userEntity.getId();
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.i("Mypostreport",responseInfo.result);
                // Only a status of success replaces the list; any other status keeps what is
                // shown, stops the spinner and shows a toast.
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success"))
                {
                      // Clearing before adding makes the list hold exactly the rows of page 1 from
                      // this reply.
                      list.clear();
                      list.addAll(parseJson(responseInfo.result));

                    myPostReportAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try
                    {
                        // Deleting every cached row first keeps the cache equal to the fresh page
                        // 1, so rows from pages loaded earlier do not linger.
                        dbUtils.deleteAll(com.lannoren.www.bean.MyReport.class);
                        dbUtils.replaceAll(list);
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }

                }
                else {
                    listView.onRefreshComplete();
                    // The reply can arrive after the fragment has left its activity; the toast is
                    // skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已是最后一条信息",Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String msg)
            {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误 刷新失败",Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }


    public void pullUpLoad()
    {
        // The page advances before the request, so with page at 1 this asks for page 2.
        page++;
        long curr = System.currentTimeMillis();
        utils.send(HttpRequest.HttpMethod.GET,
                getResources().getString(R.string.host) + aurl + "page=" + page + "&signature=" +
                        Encode.getSignature(curr) + "&msecs=" + curr + "&type=" + type + "&userId=" + MoYanApp.userEntity.getId(), new RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        Log.i("Mypostreport",responseInfo.result);

                        if (jsonObject.getString("status").equals("success"))
                        {
                            // Appends the new page after the rows already shown; parseJson is
                            // reached only on success, where it returns the parsed array.
                            list.addAll(parseJson(responseInfo.result));
                            myPostReportAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try
                            {
                                // Parses the reply a second time and adds those objects to the
                                // cache, so the stored rows grow with each loaded page.
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            }
                            catch (DbException e)
                            {
                                e.printStackTrace();
                            }

                        }
                        else {
                            listView.onRefreshComplete();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"已到最后一条信息",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg)
                    {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"网络错误 加载失败",Toast.LENGTH_SHORT).show();
                        }
                        listView.onRefreshComplete();
                    }
                });

    }


    /**
     * Returns the diaryLists array mapped to MyReport objects when status is success, and null
     * otherwise; both callers check success before calling it.
     */
    public List<com.lannoren.www.bean.MyReport> parseJson(String json)
    {
        JSONObject jsonObject = JSON.parseObject(json);
        List list = null;
        if (jsonObject.getString("status").equals("success"))
        {
            String diaryLists = jsonObject.getString("diaryLists");
            list = JSON.parseArray(diaryLists, com.lannoren.www.bean.MyReport.class);
        }
        return list;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

}
