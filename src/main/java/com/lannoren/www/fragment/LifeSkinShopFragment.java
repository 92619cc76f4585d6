/*
 * Shows a pull-to-refresh grid of LifeSkinListEntity items loaded from the server with no local
 * cache, and opens a web page for a tapped item. onCreateView builds the empty list, its adapter,
 * the HTTP client and the request URL from two string resources. onViewCreated binds them, wires
 * the pull gesture and item clicks, then replays the visibility hint so the first refresh runs
 * once the fragment is visible and has a view. refresh posts a version parameter and replaces the
 * grid contents with the array the server returns under allProduct.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.LifeSkinListEntity;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.LifeSkinListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LifeSkinShopFragment extends Fragment implements AbsListView.OnScrollListener {
    private int page;
    private PullToRefreshGridView listView;
    private View empty;
    private HttpUtils utils;
    /**
     * Shared with the adapter; refresh refills it in place so the adapter shows the change after
     * notifyDataSetChanged.
     */
    private List<LifeSkinListEntity> list;
    private LifeSkinListAdapter lifeSkinListAdapter;
    /**
     * Set in onCreateView; the getView check in setUserVisibleHint keeps the first automatic
     * refresh from running before this has a value.
     */
    private String url;
    public static LifeSkinShopFragment newInstance() {
        LifeSkinShopFragment lifeSkinShopFragment = new LifeSkinShopFragment();
        return lifeSkinShopFragment;
    }

    public LifeSkinShopFragment() {
    }

    private boolean mHasLoadedOnce = false;// 防止重复调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint before the view exists loads nothing and leaves the flag false; onViewCreated
        // then asks again.
        if (getView() != null && isVisibleToUser && !mHasLoadedOnce) {
            // Set before the request starts, so later hints do not reload; pull-to-refresh calls
            // refresh directly and is unaffected.
            mHasLoadedOnce = true;
            //UI对用户可见的时候加载数据
            refresh();
        }
        // refresh starts before the base class records the new hint, but refresh never reads the
        // hint, so this order does not change the request.
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_skin_shop, container, false);
        listView = (PullToRefreshGridView)view.findViewById(R.id.listView);
        empty = view.findViewById(R.id.empty);
        // A new empty list each time the view is built, so a recreated view starts blank;
        // mHasLoadedOnce stays true on the same instance, so only a pull reloads it then.
        list= new ArrayList<>();
        lifeSkinListAdapter=new LifeSkinListAdapter(list,getActivity());
        utils = new HttpUtils();
        url=getResources().getString(R.string.host) + getResources().getString(R.string.lifeskinlist);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("LifeSkinShopFragment", "onViewCreated");
        listView.setAdapter(lifeSkinListAdapter);
        View empty=view.findViewById(R.id.empty);
        listView.setEmptyView(empty);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Title, picture and classify come from the entity at the tapped position, while
                // the id in the URL is the row id l passed in by the grid; for example classify 1
                // with id 7 opens host + "/specialdeals/querySpecialdealsIndex?id=7".
                String title=((LifeSkinListEntity) lifeSkinListAdapter.getItem(i)).getTITLE();
                Intent intent=new Intent(getActivity(), Web.class);
                intent.putExtra("title", "魔颜 日常护肤:"+title);
                // The picture address is the pichost resource followed by the entity's list
                // picture path.
                intent.putExtra("imgUrl", getResources().getString(R.string.pichost)+((LifeSkinListEntity) lifeSkinListAdapter.getItem(i)).getListPic());
                // Classify 1 opens the deals page under the host resource; every other value opens
                // the salon project page.
                if (((LifeSkinListEntity) lifeSkinListAdapter.getItem(i)).getClassify()==1){
                    intent.putExtra("url", getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+String.valueOf(l));
                }else {
                    intent.putExtra("url", getResources().getString(R.string.host) + "/newSalonSpe/querySalonNewSpeIndex?id="+String.valueOf(l));

                }
                startActivity(intent);
            }
        });
        // Replays the current hint now that getView is non-null, starting the first refresh if the
        // fragment is already visible.
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     * 列表刷新.
     */
    public void refresh(){

        page = 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("ver", "1.0.1");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The expected reply is an object with a status field and, when it is "success",
                // an array under allProduct.
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    List<LifeSkinListEntity> querySpecialdealsInfoList = initList(jsonObject.getString("allProduct"));
                    // clear followed by addAll replaces the old items, so repeated refreshes never
                    // duplicate them.
                    list.clear();
                    list.addAll(querySpecialdealsInfoList);
                    lifeSkinListAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

                } else {
                    // A non-success status ends the refresh indicator silently and keeps the
                    // current items.
                    listView.onRefreshComplete();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The callback can arrive after the fragment has left its activity, so the toast
                // is skipped when there is none.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 提示已经是最后一条并结束刷新
     */
    public void load() {
        // Shows a toast and ends the refresh indicator; nothing is requested.
        Toast.makeText(getActivity(), "已经是最后一条", Toast.LENGTH_SHORT).show();
        listView.onRefreshComplete();
    }

    /**
     * 解析json,返回集合对象
     */
    public List<LifeSkinListEntity> initList( String json)  {
        // fastjson maps each element of the JSON array to a LifeSkinListEntity by matching field
        // names.
        return JSON.parseArray(json, LifeSkinListEntity.class);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A fling pauses image loading; idle or touch scrolling resumes it.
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
