/*
 * Shows special-offer categories and offer items in one pull-to-refresh list, fetching them only
 * when the fragment first becomes visible. onCreateView inflates the layout and reads the host and
 * request path. onViewCreated then builds the list, adapter and listeners and replays the current
 * visibility hint, which triggers the first refresh once the view exists. refresh downloads a
 * single page, and each JSON item becomes a SpecialSort or a SpecialShopEntity depending on
 * whether it has smallPic, so the list mixes both under BeanInterf. Tapping a category opens
 * SpecialDetailList, and tapping an offer opens Web with a title, an image and a detail URL.
 */
package com.lannoren.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.SpecialDetailList;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.BeanInterf;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.SpecialSort;
import com.lannoren.www.utils.adapter.SpecialSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠商品
 */
public class NewFragmentSpecialShop extends Fragment implements AbsListView.OnScrollListener
{
    /**
     * Guards setUserVisibleHint so the automatic first load happens once per instance; pull-down
     * refresh does not check it.
     */
    private boolean mHasLoadedOnce=false;
    private String HOST;
    private String QUEST_HEAD;
    private View empty;
    private PullToRefreshListView listView;
    private HttpUtils utils;
    /**
     * Holds both SpecialSort and SpecialShopEntity entries; created in onViewCreated, so refresh
     * must not run before that.
     */
    private List<BeanInterf> list;
    private SpecialSortAdapter specialSortAdapter;
    /**
     * Static and always 1 here, since only refresh sets it.
     */
    private static int page = 1;
    private DbUtils dbUtils;


    public NewFragmentSpecialShop()
    {

    }


    public static NewFragmentSpecialShop newInstance(String param1, String param2)
    {
        NewFragmentSpecialShop fragment = new NewFragmentSpecialShop();
        return fragment;
    }

    /**
     * A hint that arrives before the view exists starts no load; onViewCreated then asks again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 首次对用户可见时才加载数据
        if (getView() != null && isVisibleToUser && !mHasLoadedOnce) {
            // Set before refresh so a repeated visible hint, including the one replayed from
            // onViewCreated, does not start a second load.
            mHasLoadedOnce=true;
            refresh();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("FragmentSpecialShop","oncreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.i("FragmentSpecialShop","onCreateView");
        View view = inflater.inflate(R.layout.newfragment_list_specialshop, container, false);

        // refresh builds its URL from HOST and QUEST_HEAD, so these must be read before the first
        // refresh.
        HOST = getResources().getString(R.string.host);
        QUEST_HEAD = getResources().getString(R.string.newspelist);
        // Connection timeout of 5000 milliseconds.
        utils = new HttpUtils(5000);

        return view;
    }

    /**
     * Round-trips the item through a JSON string so fastjson can bind it to SpecialSort;
     * parseSpecialShopEntity does the same for offers.
     */
    public SpecialSort parseSpecialSort(JSONObject json)
    {
        String jsonString = json.toJSONString();
        return JSON.parseObject(jsonString, SpecialSort.class);

    }
    public SpecialShopEntity parseSpecialShopEntity(JSONObject json)
    {
        String jsonString = json.toJSONString();
        return JSON.parseObject(jsonString, SpecialShopEntity.class);
    }
    /**
     * Maps a JSON array text straight to SpecialSort objects, with no per-item choice of type.
     */
    public List<SpecialSort> parseJson(String json)
    {
        return JSON.parseArray(json, SpecialSort.class);
    }


    public void refresh()
    {
    page =1;
        // The page is added as '&page=' after whatever query text QUEST_HEAD holds; with page 1
        // the URL ends in &page=1.
        utils.send(HttpRequest.HttpMethod.GET, HOST + QUEST_HEAD+"&page="+page,

                new RequestCallBack<String>()
                {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        JSONObject jsonObject=JSON.parseObject(responseInfo.result);
                        // A reply that is not "success" leaves the list as it was and only stops the spinner.
                        if (jsonObject.getString("status").equals("success")){
                        // An empty querySpecialdealsTypeList clears the list, and the adapter then
                        // shows the empty view.
                        list.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("querySpecialdealsTypeList");
                        // Each item is tested on its own, so categories and offers can interleave
                        // in the order the server sends them.
                        for (int i=0;i<jsonArray.size() ;i++)
                        {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        // 根据JSONObject  某个key值 获取 value
                        String smallPic = jsonItem.getString("smallPic");

                            // 没有 smallPic 的按分类解析，否则按特惠商品解析
                            if (smallPic==null)
                            {
                            list.add(parseSpecialSort(jsonItem));
                            }else
                            {
                            list.add(parseSpecialShopEntity(jsonItem));
                            }
                        }
                            // A single notify after the loop redraws the whole list at once.
                            specialSortAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        } else {
                            listView.onRefreshComplete();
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(this);
        list = new ArrayList<>();
        specialSortAdapter = new SpecialSortAdapter(list, getActivity(), MoYanApp.width);
        listView.setAdapter(specialSortAdapter);
        // Only pull-down is enabled, matching the single OnRefreshListener below; there is no
        // paging here.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        empty = view.findViewById(R.id.empty);
        // The empty view is shown while the list has no rows, before the first load or after an
        // empty reply.
        listView.setEmptyView(empty);
        // Pause-on-scroll for the app's image loader: the first flag, false, keeps loading while
        // touch-scrolling, and the second, true, pauses loading during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(((MoYanApp) getActivity().getApplicationContext()).getImageloader(), false,
                true));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                  refresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position - 1 turns the click position into the adapter index; view type 0 is a
                // category, and any other type is handled as an offer and cast to
                // SpecialShopEntity.
                if (specialSortAdapter.getItemViewType(position-1)==0)
                {
                    Intent intent = new Intent(getActivity(), SpecialDetailList.class);
                    intent.putExtra("name", specialSortAdapter.getName(position-1));
                    // The row id is sent as the type extra for the category list.
                    intent.putExtra("type",String.valueOf(id));
                    startActivity(intent);

                }else
                {
                    String  webview_title =  ((SpecialShopEntity) specialSortAdapter.getItem(position - 1)).getTitle();

                    Intent intent = new Intent(getActivity(),Web.class);
                    intent.putExtra("title","魔颜特惠:"+webview_title);
                    // The image URL is the pichost resource plus the offer's smallPic path.
                    intent.putExtra("imgUrl",
                            getResources().getString(R.string.pichost)+
                                ((SpecialShopEntity) specialSortAdapter.getItem(position - 1)).getSmallPic());
                    // The detail page URL passes the row id as the id query parameter.
                    intent.putExtra("url",getResources().getString(R.string.host)+
                            "/specialdeals/querySpecialdealsIndex?id="+String.valueOf(id));
                    startActivity(intent);
                }

            }
        });
        // Replays the current hint now that the view exists, so a fragment that was already
        // visible before its view was created still gets its first load.
        setUserVisibleHint(getUserVisibleHint());
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 2 is SCROLL_STATE_FLING: image loading pauses while the list flings and resumes
        // when it is idle or touch-scrolling.
        if (scrollState == 2) {
            ((MoYanApp)getActivity().getApplication()).getImageloader().pause();
        } else {
            ((MoYanApp)getActivity().getApplication()).getImageloader().resume();
        }
    }

    /**
     * Only scroll state changes matter here, so each scroll position update is ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
