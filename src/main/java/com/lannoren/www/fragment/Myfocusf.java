/*
 * Lists the diaries and doctors the signed-in user follows, paged from the server, in a
 * pull-to-refresh list. refresh posts page 1 and replaces the list, while load posts the next page
 * and appends it. Both share the page counter and the list that the adapter draws from. Requests
 * send the user id, the current time in milliseconds and a signature derived from that time as
 * form body parameters. Tapping a row opens a diary detail or a doctor detail screen, depending on
 * the adapter's view type for that row.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailDoctor;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyfocusEntity;
import com.lannoren.www.utils.adapter.MyfocusAdapter;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the row click listener, so onItemClick below handles taps.
 */
public class Myfocusf extends Fragment implements AdapterView.OnItemClickListener {


    private PullToRefreshListView listView;
    private HttpUtils utils;
    private MyfocusAdapter myfocusAdapter;
    /**
     * Static, so every instance of this class shares one counter; refresh resets it to 1 and load
     * moves it forward or back.
     */
    private static int page = 1;
    /**
     * Created in onCreate, before onCreateView hands it to the adapter, so it persists across view
     * recreation while the fragment lives.
     */
    private ArrayList<MyfocusEntity> list;

    public static Myfocusf newInstance(String param1, String param2) {
        Myfocusf fragment = new Myfocusf();
        return fragment;
    }

    public Myfocusf() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<MyfocusEntity>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myfocusf, container,
                false);

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        myfocusAdapter = new MyfocusAdapter(list, getActivity());
        listView.setAdapter(myfocusAdapter);
        // Created before refresh on the next line, which sends through it; 5000 is the connection
        // timeout in milliseconds.
        utils = new HttpUtils(5000);
        refresh();
        listView.setOnItemClickListener(this);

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
        return view;
    }

    public void refresh() {

        page = 1;
        RequestParams params = new RequestParams();
        long msecs = System.currentTimeMillis();
        String signature = Encode.getSignature(msecs);
        // Same parameter set as load, differing only in page; the signature is computed from
        // msecs, so both must come from the same time value.
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("msecs", String.valueOf(msecs));
        params.addBodyParameter("signature", signature);
        params.addBodyParameter("page", String.valueOf(page));
        // POSTs to the host plus the myfocus path resource, with the parameters in the body rather
        // than the query string.
        utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + getResources().getString(R.string.myfocus), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("myfocus", responseInfo.result);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // A non-success status keeps the current rows and only stops the spinner, with no
                // toast, unlike load.
                if (jsonObject.getString("status").equals("success")) {

                    // diaryFocus holds the followed items; clear followed by addAll keeps the same
                    // list object that the adapter reads.
                    List<MyfocusEntity> diaryFocus = JSON.parseArray(jsonObject.getString("diaryFocus"), MyfocusEntity.class);
                    list.clear();
                    list.addAll(diaryFocus);
                    myfocusAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {


                    listView.onRefreshComplete();

                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {
               // Failure leaves page at 1 and the list unchanged.
               listView.onRefreshComplete();
            }
        });

    }

    public void load() {
        // Advance first, so from page 1 this requests page 2; both callbacks step it back when
        // nothing is added.
        page++;
        RequestParams params = new RequestParams();
        long msecs = System.currentTimeMillis();
        String signature = Encode.getSignature(msecs);
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("msecs", String.valueOf(msecs));
        params.addBodyParameter("signature", signature);
        params.addBodyParameter("page", String.valueOf(page));
        utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + getResources().getString(R.string.myfocus), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("myfocus", responseInfo.result);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {

                    List<MyfocusEntity> diaryFocus = JSON.parseArray(jsonObject.getString("diaryFocus"), MyfocusEntity.class);
                    // Appends without clearing, so earlier pages stay above the new rows.
                    list.addAll(diaryFocus);
                    myfocusAdapter.notifyDataSetChanged();
                } else {

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到最后一条了哦！！", Toast.LENGTH_SHORT).show();
                    }
                    // Stepping back makes the next pull-up ask for the same page again; e.g. a
                    // request for page 3 fails, page returns to 2, and the next load asks for page
                    // 3 again.
                    page--;

                }
                // Runs for both outcomes so the pull-up indicator always stops.
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "亲 网络不给力哦！！", Toast.LENGTH_SHORT).show();
                }
                // Same rollback as for an unsuccessful status, so a network error does not advance
                // the page.
                page--;
                listView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The click position is one higher than the adapter index, so position 1 maps to item 0;
        // view type 0 opens DetailZone, 1 opens DetailDoctor, and any other type does nothing.
        int type = myfocusAdapter.getItemViewType(position - 1);
        if (type == 0) {

            Intent in = new Intent(getActivity(), DetailZone.class);
            // The row id from the adapter is passed as a string extra named id.
            in.putExtra("id", String.valueOf(id));
            startActivity(in);

        } else if (type == 1) {

            Intent in = new Intent(getActivity(), DetailDoctor.class);
            in.putExtra("id", String.valueOf(id));
            startActivity(in);

        }

    }
}
