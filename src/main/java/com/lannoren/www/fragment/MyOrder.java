/*
 * Shows the signed-in user's orders in a pull-to-refresh list that can be filtered and paged.
 * Radio buttons in the layout (r0, r1, r2, r4) and in a drop-down popup (b1 to b3) all report to
 * onCheckedChanged. It sets the filter fields type, status and isEvaluat, then calls refresh.
 * refresh fetches page 1 and replaces the rows in list, which the adapter reads directly; a
 * pull-up calls load, which appends the next page. type, status and page are static, so every
 * MyOrder instance shares them and they keep their values while the class stays loaded. Tapping a
 * row opens DetailMyOrder for that order.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import com.lannoren.www.activity.DetailMyOrder;
import com.lannoren.www.bean.ListAppointDesigner;
import com.lannoren.www.bean.ListOrderedProduct;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.MyOrderAdapter;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrder extends Fragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PullToRefreshListView listView;
    private MyOrderAdapter myOrderAdapter;
    private ArrayList<ListOrderedProduct> list;
    private ListOrderedProduct listOrderedProduct;
    private MyOrder1 myOrder1;
    private MyAppoint myAppoint;
    private RadioGroup radioGroup;
    private ListAppointDesigner designer;
    private DisplayMetrics metrics;
    private RadioButton appoint;
    private RadioButton myOrder,r1,r2,r0,r4;
    private LinearLayout contaner;
    private PopupWindow popupWindow;
    private ListOrderedProduct product;
    /**
     * Static, so a fragment created later starts with the filter the previous one left; only the
     * r0 case resets it to "".
     */
    private static   String type="";//搜索类型
    private static String status="";//订单状态
    /**
     * Shared page counter: refresh sets it to 1 and load advances it by one per pull-up.
     */
    private static int page=1;//页码
    /**
     * Sent as isEvaluat on every request; only the r4 case sets it to "0", and the r0, r1 and r2
     * cases reset it to "".
     */
    private String isEvaluat="";//是否评价
    private HttpUtils httpUtils;
    private String url;
    private String mParam1;
    private String mParam2;

    private FragmentManager manager;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyOrder.
     */
    public static MyOrder newInstance(String param1, String param2) {
        // Stores both arguments in the fragment's arguments Bundle, which Android keeps when it
        // recreates the fragment.
        MyOrder fragment = new MyOrder();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyOrder() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The adapter is built over the list field itself, so refresh and load only need to change
        // that list and call notifyDataSetChanged.
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        list = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        myOrderAdapter = new MyOrderAdapter(list, getActivity());
        listView.setAdapter(myOrderAdapter);
        // xUtils HttpUtils with a 5000 ms timeout, shared by refresh and load.
        httpUtils=new HttpUtils(5000);
        // Parameters are appended to this value with no separator, as in url +
        // "type=&status=1&page=1&...", so the resource string must already end where the query
        // starts.
        url=getResources().getString(R.string.host)+getResources().getString(R.string.userorder);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        r0=(RadioButton)view.findViewById(R.id.r0);
        r1=(RadioButton)view.findViewById(R.id.r1);
        r2=(RadioButton)view.findViewById(R.id.r2);
        r4=(RadioButton)view.findViewById(R.id.r4);
        // The listeners are set before r0 is checked. If r0 was unchecked, setChecked(true) fires
        // onCheckedChanged and sends one refresh, and the refresh() call below sends a second one.
        r0.setOnCheckedChangeListener(this);
        r1.setOnCheckedChangeListener(this);
        r2.setOnCheckedChangeListener(this);
        r4.setOnCheckedChangeListener(this);
        r0.setChecked(true);
        refresh();
        // BOTH enables pull-down, which maps to refresh, and pull-up, which maps to load.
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
        return view;
    }

    /**
     * Empties the list before sending the request, so old rows disappear at once and a non-success
     * reply leaves the list empty.
     */
    private void  refresh(){
        page=1;
        list.clear();
        myOrderAdapter.notifyDataSetChanged();
        long curr=System.currentTimeMillis();
        // msecs and signature both come from the same curr value. For example, with r1 checked the
        // query is type=&status=1&page=1&isEvaluat=&id=<user id>&msecs=<curr>&signature=<signature
        // of curr>.
        String request=url+"type="+type+"&status="+status+"&page="+page+"&isEvaluat="+isEvaluat+"&id="+ MoYanApp.userEntity.getId()+"&msecs="+curr+"&signature="+ Encode.getSignature(curr);
        httpUtils.send(HttpRequest.HttpMethod.GET, request, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")){
                    List<ListOrderedProduct>lists=JSON.parseArray(jsonObject.getString("list"),ListOrderedProduct.class);
                    // Cleared again on arrival because refreshes can overlap, for example from
                    // onCreateView and onResume; clearing before addAll keeps the rows of only one
                    // reply.
                    list.clear();
                    list.addAll(lists);
                    myOrderAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

                }else {
                    listView.onRefreshComplete();

                }
                myOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null and no toast can be shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();
                myOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    private void load(){
        // Raised before the request and lowered again after a failure or a non-success reply, so
        // the next pull-up asks for the same page.
        page++;
        long curr=System.currentTimeMillis();
        String request=url+"type="+type+"&status="+status+"&page="+page+"&isEvaluat="+isEvaluat+"&id="+ MoYanApp.userEntity.getId()+"&msecs="+curr+"&signature="+Encode.getSignature(curr);
        httpUtils.send(HttpRequest.HttpMethod.GET, request, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                // Rows are appended with no duplicate check. For example, with 10 rows from page
                // 1, page=2 is requested and its rows are added after those 10.
                if (jsonObject.getString("status").equals("success")){
                    List<ListOrderedProduct> lists=JSON.parseArray(jsonObject.getString("list"),ListOrderedProduct.class);
                    list.addAll(lists);
                    myOrderAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }else {
                    listView.onRefreshComplete();
                    page--;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.onRefreshComplete();
                page--;
            }
        });
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Radio buttons also report being unchecked (b == false); those calls are ignored, so each
        // switch sends only one refresh.
        if (b){
            switch (compoundButton.getId()){

                case R.id.r0:
                    type="";
                    status="";
                    page=1;
                    isEvaluat="";
                    refresh();
                    break;
                // Popup choices change only type and keep status and isEvaluat: b1 sets "", b2
                // sets "2" and b3 sets "1". popupWindow is assigned in showPopupWindow, which is
                // the only place these buttons get this listener.
                case R.id.b1:
                    type="";
                    refresh();
                    popupWindow.dismiss();
                    break;
                case R.id.b2:
                    type="2";
                    popupWindow.dismiss();
                    refresh();
                    break;
                case R.id.b3:
                    type="1";
                    popupWindow.dismiss();
                    refresh();
                    break;
                // r1, r2 and r4 change status but keep the current type. Only r4 filters by
                // isEvaluat; r1 and r2 clear it.
                case R.id.r1:
                    status="1";
                    isEvaluat="";
                    refresh();
                    break;
                case R.id.r2:
                    status="0";
                    isEvaluat="";
                    refresh();
                    break;
                case R.id.r4:
                    status="2";
                    isEvaluat="0";
                    refresh();
                    break;

            }

        }

    }

    /**
     * view must be a TextView because it is cast to set its label. The label changes while the
     * popup is shown and is restored when the popup is dismissed. Each call creates a new
     * PopupWindow and replaces the field that the b1 to b3 cases dismiss.
     */
    public void showPopupWindow(final View view) {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.pop_ordershaixuan, null);
        // A transparent background, together with setOutsideTouchable(true), lets a touch outside
        // the full-screen popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(view);
        ((TextView)view).setText("订单筛选▼");
        RadioButton b1=(RadioButton)contentView.findViewById(R.id.b1);
        RadioButton b2=(RadioButton)contentView.findViewById(R.id.b2);
        RadioButton b3=(RadioButton)contentView.findViewById(R.id.b3);
        // The popup buttons use the fragment's own listener, so a choice there sets type,
        // dismisses the popup and refreshes.
        b1.setOnCheckedChangeListener(this);
        b2.setOnCheckedChangeListener(this);
        b3.setOnCheckedChangeListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView)view).setText("我的订单▼");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, for example when returning from
        // DetailMyOrder; on first display this adds a request to the ones sent from onCreateView.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Passes the row id that the list reports for the tapped item as the "id" extra. The item
        // is fetched through adapterView.getItemAtPosition, so position is resolved by the list's
        // own adapter, including any header rows, rather than by indexing list.
        Intent intent=new Intent(getActivity(), DetailMyOrder.class);
        intent.putExtra("id",String.valueOf(l));
        intent.putExtra("type",""+((ListOrderedProduct)adapterView.getItemAtPosition(position)).getType());
        startActivity(intent);
    }
}
