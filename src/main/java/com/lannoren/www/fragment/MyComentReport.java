/*
 * Lists the logged-in user's diary comments in a pull-to-refresh list that pages through a server
 * endpoint. refresh fetches page 1 and replaces the list contents, while load fetches the next
 * page and appends it. Pulling down calls refresh, pulling up calls load, and onCreateView starts
 * with a refresh. Both methods post the same fields to the same URL and share the static page
 * counter, which every instance of this class sees. Tapping a row opens DetailZone with that row's
 * id.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyComentDiaryEntity;
import com.lannoren.www.utils.adapter.MyComentAdapter;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyComentReport extends Fragment implements AdapterView.OnItemClickListener {

    private String mParam1;
    private String mParam2;
    private DbUtils dbUtils;
    private String url;
    private HttpUtils utils;
    /**
     * Number of the last page requested. Because it is static it outlives any single instance, and
     * refresh sets it back to 1.
     */
    private static int page=1;
    private List<MyComentDiaryEntity> list;
    private MyComentAdapter myComentDiaryAdapter;
    private PullToRefreshListView listView;

    public MyComentReport() {
    }

    public static MyComentReport newInstance(String param1, String param2) {
        MyComentReport fragment = new MyComentReport();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coment_diary, container, false);
        // The endpoint is the host string followed by the comment path, both read from string
        // resources.
        url =getResources().getString(R.string.host)+getResources().getString(R.string.mycomment);
        dbUtils = DbUtils.create(getActivity());
        // 5000 is the timeout, in milliseconds, for requests sent through this client.
        utils = new HttpUtils(5000);
        list = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The callbacks never replace this list object; they clear it or add to it in place and
        // then notify the adapter.
        myComentDiaryAdapter = new MyComentAdapter(list, getActivity(), utils);
        listView.setAdapter(myComentDiaryAdapter);
        // BOTH allows pulling from either end: down for a fresh first page, up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }
        });
        listView.setOnItemClickListener(this);
        refresh();
        // Shows the refreshing indicator for the request started just above; the callbacks close
        // it with onRefreshComplete.
        listView.setRefreshing();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // l is the row id the adapter reports for the tapped item, and it is sent as a string
        // extra named id.
        Intent intent=new Intent(getActivity(), DetailZone.class);
        intent.putExtra("id",String.valueOf(l));
        startActivity(intent);
    }

    /**
     * MoYanApp.userEntity must already be set before this runs, since its id is read to build the
     * request; load has the same need.
     */
    public void refresh() {
        page=1;
        RequestParams params=new RequestParams();
        long curr=System.currentTimeMillis();
        // The signature is built from the same millisecond timestamp that is sent as msecs, so
        // both come from one reading of the clock.
        String signature= Encode.getSignature(curr);
        params.addBodyParameter("msecs",String.valueOf(curr));
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("signature",signature);
        params.addBodyParameter("page",String.valueOf(page));

        utils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                // Any status other than success is taken to mean the user has no comments, and the
                // list is left as it was.
                if (jsonObject.getString("status").equals("success")){
                    List<MyComentDiaryEntity> mylist=JSON.parseArray(jsonObject.getString("diaryComments"),MyComentDiaryEntity.class);
                    list.clear();
                    list.addAll(mylist);
                    myComentDiaryAdapter.notifyDataSetChanged();
                }else {
                    // The response may arrive after the fragment is detached, when getActivity
                    // returns null, so the toast is skipped in that case.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"当前您还没有评论哦！！",Toast.LENGTH_SHORT).show();
                    }
                }
                // Called on both branches, and in onFailure too, so the pull indicator is closed
                // whatever the outcome.
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不给力啊 ！", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }

    public void load() {
        // page is raised before the request and lowered again when the page does not come, so the
        // next pull-up asks for it again. For example, after a refresh page is 1, so the first
        // pull-up asks for page 2.
        page++;
        RequestParams params=new RequestParams();
        long curr=System.currentTimeMillis();
        params.addBodyParameter("msecs",String.valueOf(curr));
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("signature", Encode.getSignature(curr));
        params.addBodyParameter("page",String.valueOf(page));
        utils.send(HttpRequest.HttpMethod.POST, url,
                params,   new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                        // A non-success status here is read as meaning there is no further page,
                        // so nothing is appended.
                        if (jsonObject.getString("status").equals("success")){
                            List<MyComentDiaryEntity> mylist=JSON.parseArray(jsonObject.getString("diaryComments"),MyComentDiaryEntity.class);
                            // Appends after the rows already shown, so earlier pages stay in the
                            // list.
                            list.addAll(mylist);
                            myComentDiaryAdapter.notifyDataSetChanged();
                        }else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"已经是最后一条",Toast.LENGTH_SHORT).show();
                            }
                            page--;
                        }
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络不给力啊 ！", Toast.LENGTH_SHORT).show();
                        }
                        listView.onRefreshComplete();
                        page--;
                    }
                });
    }
}
