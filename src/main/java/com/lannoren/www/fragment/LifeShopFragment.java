/*
 * Shows a pull-to-refresh list of LifeShopList entries that starts from rows cached in the local
 * database and is then replaced by a server response. onCreateView reads the cache into one list,
 * and onViewCreated hands that same list to the adapter and wires the pull gesture. The first
 * refresh runs only once the fragment is both visible and has a view. refresh posts to the host
 * plus a fixed path, clears and refills the shared list in place, then rewrites the cache so the
 * next start shows the newest data. A failed request only shows a toast and ends the refresh
 * indicator.
 */
package com.lannoren.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.LifeShopList;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.LifeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LifeShopFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LifeShopFragment extends Fragment implements AbsListView.OnScrollListener{


    /**
     * Created in onCreateView, so any method that uses it must run after the view exists.
     */
    private PullToRefreshListView listView;
    private LifeListAdapter indexAdapter;
    private HttpUtils utils;
    private DbUtils dbUtils;
    /**
     * The single list instance the adapter holds; refresh must change it with clear and addAll
     * rather than assign a new list, or the adapter would keep showing the old entries.
     */
    private List<LifeShopList> list;
    /**
     * Static, so the value is shared by every instance of this fragment; refresh resets it to 1.
     */
    private static int page = 1;
    private static final String ARG_PARAM1 = "param1";


    /**
     * Appended to the host string resource to form the request URL in refresh.
     */
    private String aurl="/salonSpe/queryNewSalonSpeTypeList";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @return A new instance of fragment LifeShopFragment.
     */
    public static LifeShopFragment newInstance(int param1) {
        // The int goes into the argument bundle under ARG_PARAM1, which the system keeps when it
        // recreates the fragment.
        LifeShopFragment fragment = new LifeShopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public LifeShopFragment() {
    }

    /**
     * Set true before the first automatic refresh, so later visibility hints do not fetch again;
     * pull-to-refresh calls refresh directly and is not affected.
     */
    private boolean mHasLoadedOnce = false;// 防止重复调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("LifeShopFragment","setUserVisibleHint");
        //  isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
        // The hint can arrive before the view exists; onViewCreated then asks again.
        if (getUserVisibleHint() && isVisibleToUser && !mHasLoadedOnce && getView() != null) {
            mHasLoadedOnce = true;
            // Replaces the client built in onCreateView; this branch runs at most once per
            // fragment instance because the flag is never reset.
            utils = new HttpUtils();
            refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("LifeShopFragment","onActivityCreated");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("LifeShopFragment","onCreateView");
        View view = inflater.inflate(R.layout.fragment_life_shop, container, false);
        utils=new HttpUtils();
        dbUtils=DbUtils.create(getActivity());
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        try {
            // A null result from findAll means there are no cached rows, and a read error is
            // handled the same way, so list is never null when onViewCreated builds the adapter.
            if (dbUtils.findAll(LifeShopList.class)!=null){
                list= dbUtils.findAll(LifeShopList.class);
            }else {
                list=new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("LifeShopFragment","onViewCreated");
        // The adapter is built after list was filled from the cache, so cached rows appear before
        // the network answers.
        indexAdapter=new LifeListAdapter(list,getActivity());
        listView.setAdapter(indexAdapter);
        View empty = view.findViewById(R.id.empty);
        // The empty view shows while the list has no rows, for example on a first start with no
        // cache before any response arrives.
        listView.setEmptyView(empty);
        // Only the pull-down gesture is enabled, so onRefresh always means a full reload; there is
        // no pull-up loading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        // Replays the current hint now that getView is non-null: if the fragment is already
        // visible this starts the first refresh, otherwise a later hint does.
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     * 列表的刷新方法.
     */

    public void refresh() {

        page = 1;
        // The host comes from a string resource, so the fragment must be attached when refresh is
        // called.
        String url = getResources().getString(R.string.host) + aurl;
        RequestParams params = new RequestParams();
        params.addBodyParameter("ver", "1.0.1");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The expected reply is an object with a status field and, when it is "success",
                // an array under querySalonSpeTypeList.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                //请求成功码是success
                if (jsonObject.getString("status").equals("success")) {
                    String listJson = jsonObject.getString("querySalonSpeTypeList");
                    // Entries are replaced rather than appended, so repeated refreshes never
                    // duplicate rows.
                    list.clear();
                    list.addAll(parseJson(listJson));
                    listView.onRefreshComplete();
                    try {
                        // The table is emptied first so rows the server dropped do not stay
                        // cached; if either call fails the error is only printed and the screen
                        // still shows the new list.
                        dbUtils.deleteAll(LifeShopList.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {

                    // A non-success status keeps the previous entries on screen.
                    listView.onRefreshComplete();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "还没有条目哦！", Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs for both branches; after a non-success status it just redraws the unchanged
                // list.
                indexAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The callback can arrive after the fragment has left its activity, so the toast
                // is skipped when there is none.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }




    /**
     * 提示已到最后一条信息
     */
    public void pullUpLoad() {
        // Only shows a toast; no request is made and the list is untouched.
        Toast.makeText(getActivity(), "已到最后一条信息", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析json,返回集合对象
     */
    public List<LifeShopList> parseJson(String json) {
        // fastjson maps each element of the JSON array to a LifeShopList by matching field names.
        return JSON.parseArray(json, LifeShopList.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LifeShopFragment","onViewCreated");
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Pausing image loading during a fling avoids decoding pictures for rows that are only
        // passing by; any other state resumes it.
        if (scrollState == 2){
            //SCROLL_STATE_FLING = 2,手指飞速滚动
            ((MoYanApp) getActivity().getApplication()).getImageloader().pause();
        }else {
            ((MoYanApp) getActivity().getApplication()).getImageloader().resume();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
