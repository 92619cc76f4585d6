package com.lannoren.www.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.AListHospital;
import com.lannoren.www.activity.AListSalon;
import com.lannoren.www.activity.BaseActivity;
import com.lannoren.www.activity.BeforeSearch;
import com.lannoren.www.activity.ChooseCity;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.activity.DoctorList;
import com.lannoren.www.activity.Item;
import com.lannoren.www.activity.Login;
import com.lannoren.www.activity.Shop;
import com.lannoren.www.activity.Video;
import com.lannoren.www.bean.Banner;
import com.lannoren.www.bean.IndexDiary;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.VideoImg;
import com.lannoren.www.utils.adapter.IndexAdapter;
import com.lannoren.www.utils.adapter.IndexTopAdapter;
import com.lannoren.www.utils.netutils.NetWorkUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnFocusChangeListener, AbsListView.OnScrollListener {
    private View headerView;
    private View header2;
    private HttpUtils utils;
    private PullToRefreshListView listView;
    private LinearLayout item, doctor, hospital, designer, mry;
    private LinearLayout shop;
    private RadioGroup radioGroup;
    private int width;
    /**
     * Page number of the last loaded page, shared by all instances because it is static. refresh()
     * resets it to 1; a pull-up raises it before sending and lowers it again when the server
     * reports no success or the request fails, so the next pull asks for the same page.
     */
    private static int page = 1;
    private LinearLayout pagerLayout;
    List<Banner> banners;
    private int LOCAL_REQUEST_CODE = 1;
    private LinearLayout topBar;
    private ArrayList<String> pagerUrl = new ArrayList<>();
    private BitmapUtils imageloader;
    private VideoImg videoImg;
    private BitmapUtils bitutils;
    private LinearLayout floatLay;
    private TextView allItembt;
    /**
     * itemText is the label picked in the category popup but not yet confirmed. finalItemText is
     * the label of the list on screen. refresh() copies itemText into finalItemText only on
     * success, and sets itemText back on any other outcome.
     */
    private static String itemText="所有项目";
    private static String finalItemText="所有项目";
    /**
     * Category code sent as secProCode. Null means no filter, and then refresh() sends homePage=1
     * instead.
     */
    private static String secProCode=null;
    private ImageView message;
    private static int currentItem;
    private FrameLayout topframe;

    private ArrayList list;
    private ImageView video;
    private IndexTopAdapter indexTopAdapter;
    private TextView province;

    private ViewPager viewPager;
    private IndexAdapter indexAdapter;
    private FrameLayout searcher;
    PopupWindow popupWindow;
    private View view;
    private View totop;
    private TextView floatLay2;
    private ImageView searchBarClear;
    private ListView searchHistory;
    private View empty;
    private Typeface typeface;
    private DbUtils dbUtils;


    private  String aurl="/diary/queryDiaryList";

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment Fragment1.
     */
    public static Fragment1 newInstance() {
        Bundle args = new Bundle();
        Fragment1 fragment = new Fragment1();
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i("Fragment1","onCreateView");
        view = inflater.inflate(R.layout.fragment_fragment1, container, false);
        // 5000 ms connection timeout for every request this fragment sends.
        utils=new HttpUtils(5000);
        dbUtils=DbUtils.create(getActivity());
        headerView = inflater.inflate(R.layout.index_top, null, false);
        header2 = inflater.inflate(R.layout.index_2_header, null, false);
        topBar= (LinearLayout) view.findViewById(R.id.topbar);
//更改topbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // From API 19 the top bar is padded down by the status bar height so its content sits
            // below the status bar.
            topBar.setPadding(0,BaseActivity.getStatusBarHeight(getActivity()),0,0);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Log.i("Fragment1","onViewCreated");
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;


        //控件实例化
        searcher = (FrameLayout) view.findViewById(R.id.search_bar);
        searcher.setOnClickListener(this);

        totop= view.findViewById(R.id.totop);
        totop.setOnClickListener(this);
        message= (ImageView) view.findViewById(R.id.message);
        //list view
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        empty=view.findViewById(R.id.empty);
        listView.setEmptyView(empty);
        listView.setOnScrollListener(this);
        try {
            // Diaries cached by the last refresh are shown at once, before the network refresh
            // replaces them.
            if (dbUtils.findAll(IndexDiary.class)!=null){
                list= (ArrayList) dbUtils.findAll(IndexDiary.class);
            }else {
                list=new ArrayList<IndexDiary>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list=new ArrayList<IndexDiary>();
        }
        ListView refreshableView = listView.getRefreshableView();
        // the top header is no diary, so a tap on it opens none
        refreshableView.addHeaderView(headerView, null, false);
        refreshableView.addHeaderView(header2);
        // Having a listener makes header2 clickable, so a tap on it is handled here and does
        // nothing.
        header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initHeader();
        // The adapter keeps this list instance. refresh() and paging edit it in place and then
        // call notifyDataSetChanged rather than creating a new list.
        indexAdapter = new IndexAdapter(list, getActivity(),width);
        listView.setAdapter(indexAdapter);
        listView.setOnItemClickListener(this);




        floatLay = (LinearLayout) view.findViewById(R.id.floatlay);
        allItembt= (TextView) view.findViewById(R.id.allitem2);

        province= (TextView) view.findViewById(R.id.province);
        if (MoYanApp.province!=null){
            province.setText(MoYanApp.province);
        }
        province.setOnClickListener(this);

        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which appends the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request so the new value goes out. Both failure
                // paths undo it.
                page++;
                RequestParams params=new RequestParams();
                params.addBodyParameter("page",String.valueOf(page));
                if (secProCode!=null){
                    params.addBodyParameter("secProCode",secProCode);
                }
                params.addBodyParameter("order","desc");
                params.addBodyParameter("ver","1.0.1");
                final String url=getResources().getString(R.string.host)+aurl;
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("fragment1",responseInfo.result);
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                            list.addAll(parseJson(responseInfo.result));
                            indexAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                dbUtils.saveAll(parseJson(responseInfo.result));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }else {
                            page--;
                            listView.onRefreshComplete();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"暂时没有信息了哦！！！",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"请检查您的网络",Toast.LENGTH_SHORT).show();
                        }
                        listView.onRefreshComplete();
                    }
                });

            }
        });
        refresh();

        listView.setOnScrollListener(this);
        allItembt.setOnClickListener(this);
        floatLay2.setOnClickListener(this);
        message.setOnClickListener(this);
        if (MoYanApp.messageCount>0){
            message.setImageResource(R.mipmap.bellx);
        }

        // The popup sets this typeface on its options, so it must exist before the popup can be
        // opened.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SYFZLTKHJW.TTF");//字体

    }

    /**
     * Posts message 0 to the handler every 5000 ms; the callback then moves the banner pager
     * forward by one page. The loop runs until onDestroy interrupts it, so while the fragment lives
     * the thread stays alive. The isAlive check in onResume therefore never calls start() twice,
     * which a Thread does not allow.
     */
    private Thread sendEmpty=new Thread(new Runnable() {
        @Override
        public void run() {
            while (true){
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                handler.sendEmptyMessage(0);
            }
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        if(!sendEmpty.isAlive()){
            sendEmpty.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the banner's timer ends with the fragment
        sendEmpty.interrupt();
    }

    public void refresh(){
        refresHeader();
        page=1;
        String url=getResources().getString(R.string.host)+aurl;
        RequestParams params=new RequestParams();
        params.addBodyParameter("page",String.valueOf(page));
        if (secProCode!=null){
            params.addBodyParameter("secProCode",secProCode);
        }else {
            // Sent only when no category is selected.
            params.addBodyParameter("homePage","1");
        }

        params.addBodyParameter("order","desc");
        params.addBodyParameter("ver","1.0.1");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                    list.clear();
                    list.addAll(parseJson(responseInfo.result));
                    listView.onRefreshComplete();
                    indexAdapter.notifyDataSetChanged();
                    listView.scrollTo(0,0);
                    try {
                        // The table is emptied first, so the cache holds only the first page just
                        // loaded. Pages added later by pull-up are saved on top of it with
                        // saveAll.
                        dbUtils.deleteAll(IndexDiary.class);
                        dbUtils.replaceAll(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    finalItemText=itemText;
                    allItembt.setText(finalItemText);
                    floatLay2.setText(finalItemText);


                }else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"暂时没有数据了哦！！！",Toast.LENGTH_SHORT).show();
                    }
                    listView.onRefreshComplete();
                    itemText=finalItemText;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                itemText=finalItemText;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误 刷新失败",Toast.LENGTH_SHORT).show();
                }
                listView.onRefreshComplete();

            }
        });
    }

    /**
     * Returns null when status is not "success". Both callers check the status before calling.
     */
    public List<IndexDiary> parseJson(String json){
        JSONObject jsonObject= JSON.parseObject(json);
        String str;
        List diaries=null;
        if (jsonObject.getString("status").equals("success")){
            str=jsonObject.getString("diaryLists");
            diaries= JSON.parseArray(str,IndexDiary.class);
        }
        return diaries;

    }



    public void initHeader(){
        topframe= (FrameLayout) headerView.findViewById(R.id.topfram);

        pagerLayout = (LinearLayout) headerView.findViewById(R.id.pagecontaner);
        viewPager = new ViewPager(getActivity());
        // The pager height is fixed at 530/720 of the app width. For example, a width of 720 gives
        // 530, and a width of 1080 gives 795.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(MoYanApp.width,MoYanApp.width*530/720));//注意pager的高度必须是宽度的530/720
        pagerLayout.addView(viewPager);
        bitutils=new BitmapUtils(getActivity() );
        bitutils.configDefaultLoadingImage(R.mipmap.moren2);
        bitutils.configDefaultLoadFailedImage(R.mipmap.fail2);
        bitutils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        try {
            // banners must be non-null before refresHeader() runs, because its success callback
            // clears and refills this same list in place. The adapter keeps that list, so it sees
            // the new banners.
            if (dbUtils.findAll(Banner.class)!=null){
                banners= dbUtils.findAll(Banner.class);
            }else {
                banners=new ArrayList<Banner>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            banners=new ArrayList<Banner>();
        }
        indexTopAdapter = new IndexTopAdapter(banners, getActivity(),width,topframe);
        viewPager.setAdapter(indexTopAdapter);

        item = (LinearLayout) headerView.findViewById(R.id.item);
        doctor = (LinearLayout) headerView.findViewById(R.id.doctor);
        hospital = (LinearLayout) headerView.findViewById(R.id.hospital);
        designer = (LinearLayout) headerView.findViewById(R.id.designer);
        mry = (LinearLayout) headerView.findViewById(R.id.mry);

        radioGroup = (RadioGroup) headerView.findViewById(R.id.radio_group);
        video= (ImageView) headerView.findViewById(R.id.video);


        // With a network connection the banner and video are fetched. Without one, the last
        // VideoImg saved in the database is shown, and a blank VideoImg is used if none was saved.
        if(NetWorkUtils.checkEnable(getActivity())){
            refresHeader();
        }else {
            try {
                if (dbUtils.findFirst(VideoImg.class)!=null){
                    videoImg=dbUtils.findFirst(VideoImg.class);
                    bitutils.display(video,getResources().getString(R.string.pichost)+videoImg.getVideoPath());
                    video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),Video.class);
                            intent.putExtra("url",videoImg.getvPath());
                            getActivity().startActivity(intent);
                        }
                    });
                }else {
                    videoImg=new VideoImg();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // The video image is stretched to the screen width, and its height follows the image.
        ViewGroup.LayoutParams lp = video.getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        video.setLayoutParams(lp);

        floatLay2 = (TextView) header2.findViewById(R.id.allitem);

        imageloader = ((MoYanApp) getActivity().getApplication()).getImageloader();

        item.setOnClickListener(this);
        mry.setOnClickListener(this);
        doctor.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        designer.setOnClickListener(this);
        hospital.setOnClickListener(this);
    }

    public void refresHeader(){


        utils.send(HttpRequest.HttpMethod.GET, getActivity().getString(R.string.host) + "/banner/queryBanner", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);

                if (jsonObject.getString("status").equals("success")) {
                    List<Banner> mbanners=JSON.parseArray(jsonObject.getString("banners"),Banner.class);
                    banners.clear();
                    banners.addAll(mbanners);
                    try {
                        dbUtils.deleteAll(Banner.class);
                        dbUtils.saveAll(banners);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The indicator is rebuilt with exactly one radio button per banner, matching
                    // the modulo in onPageSelected.
                    radioGroup.removeAllViews();
                    for (int i = 0; i < banners.size(); i++) {
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(radioGroup.getContext()).inflate(R.layout.pager_radio, null, false);
                        radioGroup.addView(radioButton);
                    }
                    // With no banners the adapter is not notified, so the pager keeps what it had.
                    if (banners.size()>0){
                        indexTopAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });

        utils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + getResources().getString(R.string.intovideo), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // the home screen was left before the answer came
                if (getActivity() == null) {
                    return;
                }
                videoImg= JSON.parseObject(responseInfo.result,VideoImg.class);
                // The cache entry is cleared before display so that a new image under the same
                // path is fetched again rather than served from the cache.
                bitutils.clearCache(getActivity().getResources().getString(R.string.pichost)+videoImg.getVideoPath());
                bitutils.display(video, getResources().getString(R.string.pichost)+videoImg.getVideoPath());
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),Video.class);
                        intent.putExtra("url",videoImg.getvPath());
                        getActivity().startActivity(intent);
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar:
                Intent searchIntent=new Intent(getActivity(),BeforeSearch.class);
                startActivity(searchIntent);

                break;
            case R.id.message:
                // Chat needs a logged-in user and a non-empty service id; otherwise the login
                // screen opens.
                if (!MoYanApp.isLogin||MoYanApp.service.length()==0){
                    Intent loginIntent=new Intent(getActivity(),Login.class);
                    startActivity(loginIntent);
                }else {
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
                }
                break;
            case R.id.mry:
                Intent mryIntent=new Intent(getActivity(),AListSalon.class);
                startActivity(mryIntent);
                break;
            case R.id.totop:
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.allitem:
                showPopupWindow(v);
                break;
            case R.id.allitem2:

                showPopupWindow(v);
                break;
            // Each option sets the pending label and the code sent as secProCode. Option a13
            // passes an empty code, which clears the filter.
            case R.id.a1:
                itemText="额头";
                allItemClick1("1");
                break;
            case R.id.a2:
                itemText="眉形";
                allItemClick1("2");
                break;
            case R.id.a3:
                itemText="眼周";
                allItemClick1("4");
                break;
            case R.id.a4:
                itemText="鼻型";
                allItemClick1("5");
                break;
            case R.id.a5:
                itemText="唇型";
                allItemClick1("6");
                break;
            case R.id.a6:
                itemText="脸型";
                allItemClick1("7");
                break;
            case R.id.a7:
                itemText="美肤";
                allItemClick1("15");
                break;
            case R.id.a8:
                itemText="除皱";
                allItemClick1("13");
                break;
            case R.id.a9:
                itemText="胸部";
                allItemClick1("18");
                break;
            case R.id.a10:
                itemText="塑身";
                allItemClick1("19");
                break;
            case R.id.a11:
                itemText="面综合";
                allItemClick1("9");
                break;
            case R.id.a12:
                itemText="双眼皮";
                allItemClick1("3");
                break;
            case R.id.a13:
                itemText="所有项目";
                allItemClick1("");
                break;

            case R.id.designer:
                Intent intent = new Intent(getActivity(), Shop.class);
                startActivity(intent);
                break;
            case R.id.item:
                Intent itemIntent = new Intent(getActivity(), Item.class);
                startActivity(itemIntent);
                break;
            case R.id.doctor:
                Intent doctorIntent=new Intent(getActivity(), DoctorList.class);
                startActivity(doctorIntent);
                break;
            case R.id.hospital:
                Intent hospitalIntent=new Intent(getActivity(), AListHospital.class);
                startActivity(hospitalIntent);
                break;
            case R.id.province:
                Intent cityIntent=new Intent(getActivity(),ChooseCity.class);
                startActivityForResult(cityIntent,LOCAL_REQUEST_CODE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city label is read again from MoYanApp.province whatever the result code is.
        if (requestCode==LOCAL_REQUEST_CODE){
            province.setText(MoYanApp.province);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), DetailZone.class);
        // The row id from the adapter is passed as text under "id".
        i.putExtra("id", String.valueOf(id));
        startActivity(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (banners.size()!=0){
            // Maps any pager position onto the one radio button per banner. For example, with 3
            // banners, position 7 checks button 1. The size check above keeps this from dividing
            // by zero.
            RadioButton rd = (RadioButton) radioGroup.getChildAt(position % banners.size());
            if (rd != null) {
                rd.setChecked(true);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.search_bar:
                if (hasFocus){
                    showSearchWindow();
                    searchBarClear.setVisibility(View.VISIBLE);
                }else {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Image loading pauses during a fling and resumes when the fling ends or scrolling stops.
        if (scrollState == SCROLL_STATE_FLING) {
            ((MoYanApp) getActivity().getApplication()).getImageloader().pause();
        } else {
            ((MoYanApp) getActivity().getApplication()).getImageloader().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions count the header views, so the back-to-top button appears only after scrolling
        // past the fourth item.
        if (firstVisibleItem>3){
            totop.setVisibility(View.VISIBLE);
        }else {
            totop.setVisibility(View.GONE);
        }
        // Shows the floating category bar once the bottom edge of the header, in window
        // coordinates, reaches the top bar's height. For example, a header 900 px tall whose top
        // is at -800 has its bottom at 100; with a 120 px top bar, 100 <= 120 shows the bar.
        int position[] = new int[2];
        headerView.getLocationInWindow(position);
        int maxDis= headerView.getHeight();
        int cur=maxDis+position[1];
        int top=topBar.getHeight();
        if ( cur<= top) {
            floatLay.setVisibility(View.VISIBLE);
        } else {
            floatLay.setVisibility(View.GONE);
        }

    }


    private void showSearchWindow() {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.gray_pop, null);
        searchHistory= (ListView) contentView.findViewById(R.id.listview);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Not focusable, so the popup does not take input focus from the search bar that opened
        // it.
        popupWindow.setFocusable(false);
        popupWindow.setContentView(contentView);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量【0对应着参照View的左下角】
        popupWindow.showAsDropDown(view.findViewById(R.id.topbar), 0, 0);
    }

    private void showPopupWindow(View v) {
        popupWindow= new PopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment1_pop2, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
        popupWindow.setOutsideTouchable(true);
        // As a focusable popup it gets key events, so Back closes it along with outside touches.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量【0对应着参照View的左下角】
        popupWindow.showAsDropDown(v, 0, -20);
        TextView a1= (TextView) contentView.findViewById(R.id.a1);
        a1.setTypeface(typeface);
        a1.setOnClickListener(this);
        TextView a2 = (TextView) contentView.findViewById(R.id.a2);
        a2.setTypeface(typeface);
        a2.setOnClickListener(this);
        TextView a3= (TextView) contentView.findViewById(R.id.a3);
        a3.setTypeface(typeface);
        a3.setOnClickListener(this);
        TextView a4= (TextView) contentView.findViewById(R.id.a4);
        a4.setTypeface(typeface);
        a4.setOnClickListener(this);
        TextView a5= (TextView) contentView.findViewById(R.id.a5);
        a5.setTypeface(typeface);
        a5.setOnClickListener(this);
        TextView a6= (TextView) contentView.findViewById(R.id.a6);
        a6.setTypeface(typeface);
        a6.setOnClickListener(this);
        TextView a7= (TextView) contentView.findViewById(R.id.a7);
        a7.setTypeface(typeface);
        a7.setOnClickListener(this);
        TextView a8= (TextView) contentView.findViewById(R.id.a8);
        a8.setTypeface(typeface);
        a8.setOnClickListener(this);
        TextView a9= (TextView) contentView.findViewById(R.id.a9);
        a9.setTypeface(typeface);
        a9.setOnClickListener(this);
        TextView a10= (TextView) contentView.findViewById(R.id.a10);
        a10.setTypeface(typeface);
        a10.setOnClickListener(this);
        TextView a11= (TextView) contentView.findViewById(R.id.a11);
        a11.setTypeface(typeface);
        a11.setOnClickListener(this);
        TextView a12= (TextView) contentView.findViewById(R.id.a12);
        a12.setTypeface(typeface);
        a12.setOnClickListener(this);
        TextView a13= (TextView) contentView.findViewById(R.id.a13);
        a13.setTypeface(typeface);
        a13.setOnClickListener(this);
    }
    public void hintSearch() {
        ArrayAdapter<String> stringArrayAdapter= new ArrayAdapter<String>(getActivity(),R.layout.search_his_txt,getHistory());
        searchHistory.setAdapter(stringArrayAdapter);
    }

    public String[] getHistory() {
        String[] history={"1","2","4"};
        return history;
    }

    /**
     * An empty id removes the category filter. popupWindow here is the category popup opened by
     * showPopupWindow.
     */
    public void allItemClick1(String id){
        if (id.length()==0){
            secProCode=null;
        }else {
            secProCode=id;
        }
        refresh();
        popupWindow.dismiss();
    }


    /**
     * Runs on the handler's thread each time sendEmpty posts. It advances the pager one item from
     * its current position; onPageSelected wraps that position onto the radio buttons.
     */
    private Handler.Callback callback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(banners!=null){
                currentItem = viewPager.getCurrentItem();
                currentItem++;
                viewPager.setCurrentItem(currentItem);
            }
            return true;
        }
    };
    private Handler handler=new Handler(callback);

}
