/*
 * Lists the signed-in user's diaries in a pull-to-refresh view. It first shows MyDiary rows cached
 * in a local xUtils database, then asks the server for them. refresh fetches page 1, replaces the
 * shown rows and rewrites the cache. pullUpLoad appends the next page and saves those rows too.
 * parseJson pulls the "diaryLists" array out of a reply whose status is "success".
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
import com.lannoren.www.bean.MyDiary;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.utils.adapter.MyPostDiaryAdapter;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyPostDiary#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyPostDiary extends Fragment {

    private PullToRefreshListView listView;
    private MyPostDiaryAdapter myPostDiaryAdapter;
    private List<MyDiary> list;
    private int page=1;
    /**
     * Path joined to the host string; it ends in "?" so the parameters follow directly.
     */
    private String aurl="/diary/queryDiaryList?";
    private HttpUtils utils;
    private DbUtils dbUtils;
    /**
     * Sent as type=1 on every request; no shown code changes it.
     */
    private int type=1;

    public static MyPostDiary newInstance(String param1, String param2) {
        MyPostDiary fragment = new MyPostDiary();

        return fragment;
    }

    public MyPostDiary() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_post_diary, container, false);
        listView=(PullToRefreshListView)view.findViewById(R.id.listview);
        utils=new HttpUtils();
        // Opens the app's default xUtils database. A null result from findAll or a DbException
        // both fall back to an empty list. The list object chosen here is the one the adapter
        // keeps, and later calls clear and refill it.
        dbUtils= DbUtils.create(getActivity());
        try {
            if (dbUtils.findAll(MyDiary.class)!=null){
                list= dbUtils.findAll(MyDiary.class);
            }else {
                list=new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        myPostDiaryAdapter=new MyPostDiaryAdapter(list,getActivity());
        listView.setAdapter(myPostDiaryAdapter);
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
       // Called after the adapter is set, so cached rows stay on screen until the server replies.
       refresh();
        return view;
    }
    /**
     * Unlike a full reload, nothing is cleared before the request, so current rows stay visible on
     * failure. The request is host + "/diary/queryDiaryList?page=1&signature=<signature of
     * curr>&msecs=<curr>&type=1&userId=<id>", with msecs and signature taken from the same
     * timestamp.
     */
    public void refresh(){
        page=1;
        long curr=System.currentTimeMillis();
        String requestUrl=getResources().getString(R.string.host)+aurl+ "page=" + page+"&signature="+Encode.getSignature(curr)+"&msecs="+
                curr+"&type="+type+"&userId="+ MoYanApp.userEntity.getId();
        utils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Mypostdiary",responseInfo.result);
                // parseJson returns null when status is not "success", so it is only called inside
                // this branch; addAll would throw on a null list.
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                    list.clear();
                    list.addAll(parseJson(responseInfo.result));
                    myPostDiaryAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {
                        // Clears the cached MyDiary rows, then writes the current ones with
                        // replaceAll, which overwrites rows that share an id.
                        dbUtils.deleteAll(MyDiary.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-success reply keeps the current rows and shows a toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经是最后一条",Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误 刷新失败",Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }
    public void pullUpLoad(){
        // Raised before the request and lowered again on failure, so the next pull-up asks for the
        // same page.
        page++;
        long curr=System.currentTimeMillis();
        utils.send(HttpRequest.HttpMethod.GET,
                getResources()
                .getString(R.string.host)+aurl+
                "page=" + page+"&signature="+Encode.getSignature(curr)+"&msecs="+
                curr+"&type="+type+"&userId="+ MoYanApp.userEntity.getId(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Mypostdiary",responseInfo.result);
                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                    list.addAll(parseJson(responseInfo.result));
                    myPostDiaryAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    try {
                        // The reply is parsed a second time, so the objects saved here are
                        // separate from the ones just added to list; saveAll inserts them.
                        dbUtils.saveAll(parseJson(responseInfo.result));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经是最后一条",Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                    // A non-success reply also undoes the increment. For example, page 2 becomes 3
                    // before the request, and a non-success reply returns it to 2.
                    page--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误 加载失败",Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
                page--;
            }
        });
    }
    /**
     * Returns null rather than an empty list when status is not "success", so callers must check
     * status first.
     */
    public List<MyDiary> parseJson(String json){
        JSONObject jsonObject=JSON.parseObject(json);
        List<MyDiary>list1=null;
        if (jsonObject.getString("status").equals("success")){
           String diaryLists= jsonObject.getString("diaryLists");
             list1=JSON.parseArray(diaryLists,MyDiary.class);

        }
         return list1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
