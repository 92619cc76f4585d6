/*
 * Search entry screen: a list whose header holds the search box and server-provided hot terms,
 * whose rows are up to six past searches, and whose footer holds a clear button. Histories are
 * loaded from the local SearcherHistory table in onCreate and are the same list the HisAdapter
 * shows, so each change to histories is followed by notifyDataSetChanged. Every search, whether
 * from the keyboard action, a history row or a hot term, goes through search, which records the
 * key and opens SearchResult. The footer is added only while history exists, removed by clearHis,
 * and put back by onResume once new history appears.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.Hotsearch;
import com.lannoren.www.bean.SearcherHistory;
import com.lannoren.www.bean.customview.MyViewGroup;
import com.lannoren.www.utils.adapter.HisAdapter;
import com.lannoren.www.utils.adapter.HotSearchAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BeforeSearch extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private LinearLayout topBar;
    private EditText search;
    private DbUtils dbUtils;
    private List<SearcherHistory> histories;
    private ListView his_list;
    private View headerView;
    private HisAdapter hisAdapter;
    private HotSearchAdapter hotSearchAdapter;
    private MyViewGroup gridhotsearch;
    private List<String> list;
    private Typeface typeface;
    private View footerView;
    private Button clear;

    @Override
    public void onResume() {
        super.onResume();
        // Restores the footer removed by clearHis after a later search has added history; the
        // count check prevents adding it twice.
        if (histories.size() > 0 && his_list.getFooterViewsCount() == 0) {
            his_list.addFooterView(footerView, null, false);
        }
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
        setContentView(R.layout.activity_before_search);
        topBar = (LinearLayout) findViewById(R.id.topbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        headerView = LayoutInflater.from(this).inflate(R.layout.top_search_1, null, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_searcher, null, false);
        headerView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");
        dbUtils = DbUtils.create(this);
        try {
            // A null result or a DbException both leave an empty list, so later size() calls and
            // the adapter always have a list.
            if(dbUtils.findAll(SearcherHistory.class) != null)
            histories = dbUtils.findAll(SearcherHistory.class);
            else
            histories = new ArrayList<SearcherHistory>();
        } catch (DbException e) {
            e.printStackTrace();
            histories = new ArrayList<SearcherHistory>();
        }
        his_list = (ListView) findViewById(R.id.his_list);
        initHeader();
        initFooter();
        // the search bar above and the clear button below are not history rows that a tap searches
        his_list.addHeaderView(headerView, null, false);
        if (histories.size() > 0) {
            his_list.addFooterView(footerView, null, false);
        }
        hisAdapter = new HisAdapter(histories, this);
        his_list.setAdapter(hisAdapter);
        his_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include the header, so they are shifted by the header count; the first
                // history row arrives as 1 and maps to item 0.
                search(hisAdapter.getItem(i - his_list.getHeaderViewsCount()));
            }
        });
        hotSearch();
        searcher = new Searcher();
    }

    public void initHeader() {
        search = (EditText) headerView.findViewById(R.id.search_bar);
        search.setTypeface(typeface);
        gridhotsearch = (MyViewGroup) headerView.findViewById(R.id.gridview);
        search.setOnEditorActionListener(this);
    }

    public void initFooter() {
        clear = (Button) footerView.findViewById(R.id.clear);
        clear.setOnClickListener(this);
    }

    /**
     * The key is stored before SearchResult opens, and it is placed in the search box so it is
     * still shown after returning.
     */
    public void search(String key) {
        addToDb(key);
        Intent ii = new Intent(BeforeSearch.this, SearchResult.class);
        ii.putExtra("key", key);
        search.setText(key);
        startActivity(ii);
    }

    /**
     * Below six entries the key is appended; at six, the oldest at index 0 is dropped first so the
     * count stays six. Repeated keys are not filtered. The whole table is deleted and rewritten
     * from the list, so the stored order matches the list.
     */
    public void addToDb(String his) {
        try {
            SearcherHistory searcherHistory = new SearcherHistory();
            searcherHistory.setKey(his);
            if (histories.size() < 6) {
                histories.add(searcherHistory);
            } else if (histories.size() == 6) {
                histories.remove(0);
                histories.add(searcherHistory);
            }
            dbUtils.deleteAll(SearcherHistory.class);
            dbUtils.saveAll(histories);
            hisAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table is cleared first; if that throws, the list and footer are left as they were.
     */
    public void clearHis() throws DbException {
        dbUtils.deleteAll(SearcherHistory.class);
        histories.clear();
        hisAdapter.notifyDataSetChanged();
        his_list.removeFooterView(footerView);
    }

    private Searcher searcher;

    /**
     * Each returned term becomes an inflated TextView in gridhotsearch, and all of them share the
     * one searcher listener; a failed request leaves the hot-term area empty.
     */
    public void hotSearch() {
        HttpUtils httpUtils = new HttpUtils(5000);
        String url = getResources().getString(R.string.host) + getResources().getString(R.string.hotsearch);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("HOTSEARCH", responseInfo.result);
                Hotsearch hotsearch = JSON.parseObject(responseInfo.result, Hotsearch.class);
                LayoutInflater inflater = LayoutInflater.from(BeforeSearch.this);
                for (int i = 0; i < hotsearch.getHotSearch().size(); i++) {
                    TextView textView = (TextView) inflater.inflate(R.layout.item_hotsearch, null, false);
                    textView.setText(hotsearch.getHotSearch().get(i));
                    textView.setOnClickListener(searcher);
                    gridhotsearch.addView(textView);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Uses the clicked view's own text as the search key, so one instance serves every hot term.
     */
    class Searcher implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String key = ((TextView) view).getText().toString();
            search(key);
        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (textView.getText().length() != 0) {
            search(textView.getText().toString());
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                try {
                    clearHis();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
