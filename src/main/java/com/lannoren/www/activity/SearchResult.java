/*
 * Search-results screen that runs a keyword search against the server and shows the hits in seven
 * category sections, each with its own list, header views and "more" link. The keyword arrives as
 * the "key" intent extra, and onStart passes it to doSearch. doSearch posts it and routes each
 * searchList entry by its numeric type (0 to 6) into one category list. The lists are the same
 * objects handed to the adapters in onCreate, so they are refilled in place and the adapters
 * notified, after which configEmpty shows or hides each section by whether its list has rows.
 * Typing in the search bar re-runs doSearch, and a "more" link opens SearchMoreInfo with that
 * section's type code and the last searched key.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.Doctors;
import com.lannoren.www.bean.LifeDetaiListEntity;
import com.lannoren.www.bean.ListDesigner;
import com.lannoren.www.bean.ListHospital;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.Salon;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.utils.adapter.DesignerAdapter;
import com.lannoren.www.utils.adapter.DoctorAdapter;
import com.lannoren.www.utils.adapter.HospitalAdapter;
import com.lannoren.www.utils.adapter.LifeDetailListAdapter;
import com.lannoren.www.utils.adapter.SalonAdapter;
import com.lannoren.www.utils.adapter.SpAdapter;
import com.lannoren.www.utils.adapter.ZoneAdapter;
import com.lannoren.www.utils.common.LBS;
import com.lannoren.www.utils.common.ListViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private String url;
    private HttpUtils utils;
    private EditText search_bar;
    /**
     * Static, so every instance of this activity shares it. onCreate sets it from the intent and
     * doSearch overwrites it on each search, so onStart and the "more" links use the most recent
     * keyword, including one typed into the search bar.
     */
    private static String key;
    /**
     * These seven lists back the seven adapters. doSearch must clear and refill them rather than
     * assign new lists, because the adapters were constructed with these exact objects.
     */
    private List<ZoneDiary> zoneDiaries;
    private List<Doctors> doctorLists;
    private List<ListDesigner> designerLists;
    private List<ListHospital> hospitals;
    private List<SpecialShopEntity> specialList;
    private List<Salon> salonList;
    private List<LifeDetaiListEntity> lifeDetaiListEntities;
    /**
     * Each adapter is paired with one list above and one ListView below, in the same category
     * order as the type codes 0 to 6 used by doSearch and onClick.
     */
    private ZoneAdapter zoneAdapter;
    private DoctorAdapter doctorAdapter;
    private DesignerAdapter designerAdapter;
    private HospitalAdapter hospitalAdapter;
    private SpAdapter specialAdapter;
    private SalonAdapter salonAdapter;
    private LifeDetailListAdapter lifeDetailListAdapter;
    private ListView zonelist;
    private ListView doctorlist;
    private ListView designerlist;
    private ListView hospitallist;
    private ListView tehuilist;
    private ListView mrylist;
    private ListView mrythlist;
    private TextView cancel;
    private LinearLayout topBar;
    /**
     * For category N (1 = zone diaries up to 7 = life entries), tN1 is a TextView and tN2 a plain
     * View. configEmpty switches both on or off together with that category's ListView and "more"
     * link.
     */
    private TextView t11;
    private View t12;
    private TextView t21;
    private View t22;
    private TextView t31;
    private View t32;
    private TextView t41;
    private View t42;
    private TextView t51;
    private View t52;
    private TextView t61;
    private View t62;
    private TextView t71;
    private View t72;
    /**
     * Set to GONE after a successful response; nothing in this class makes it visible again.
     */
    private LinearLayout empty;
    /**
     * The seven "more" links share this activity as their click listener; onClick tells them apart
     * by view id.
     */
    private TextView morezone;
    private TextView moredoctor;
    private TextView mdesigner;
    private TextView mhospital;
    private TextView mtehui;
    private TextView mmry;
    private TextView mmryth;

    /**
     * 统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        // Pairs with the MobclickAgent.onResume call so the analytics session for this screen is
        // closed when it leaves the foreground.
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        topBar = (LinearLayout) findViewById(R.id.topbar);
        // From KitKat on, the top bar gets top padding equal to the inherited getStatusBarHeight
        // value, which pushes its contents below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");
        search_bar = (EditText) findViewById(R.id.search_bar);
        search_bar.setOnEditorActionListener(this);
        // The search endpoint is built from two string resources, the host followed by the search
        // path; every doSearch call posts to it.
        url = getResources().getString(R.string.host) + getResources().getString(R.string.search);
        // xUtils client created with a 5000 ms timeout; a request that times out or fails is
        // reported through the callback's onFailure.
        utils = new HttpUtils(5000);

        // Read here but not searched here: onStart runs doSearch with it, after the layout and
        // adapters below are ready.
        key = getIntent().getStringExtra("key");
        search_bar.setText(key);

        // The cancel button only closes this screen; it has its own listener instead of going
        // through onClick.
        cancel = (TextView) findViewById(R.id.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        t11 = (TextView) findViewById(R.id.t11);
        t12 = findViewById(R.id.t12);
        t21 = (TextView) findViewById(R.id.t21);
        t22 = findViewById(R.id.t22);
        t31 = (TextView) findViewById(R.id.t31);
        t32 = findViewById(R.id.t32);
        t41 = (TextView) findViewById(R.id.t41);
        t42 = findViewById(R.id.t42);
        t51 = (TextView) findViewById(R.id.t51);
        t52 = findViewById(R.id.t52);
        t61 = (TextView) findViewById(R.id.t61);
        t62 = findViewById(R.id.t62);
        t71 = (TextView) findViewById(R.id.t71);
        t72 = findViewById(R.id.t72);

        empty = (LinearLayout) findViewById(R.id.empty);

        morezone = (TextView) findViewById(R.id.morezone);
        moredoctor = (TextView) findViewById(R.id.moredoctor);
        mdesigner = (TextView) findViewById(R.id.moredesigner);
        mhospital = (TextView) findViewById(R.id.morehospital);
        mtehui = (TextView) findViewById(R.id.moretehui);
        mmry = (TextView) findViewById(R.id.moremry);
        mmryth = (TextView) findViewById(R.id.moremryth);

        morezone.setOnClickListener(this);
        moredoctor.setOnClickListener(this);
        mdesigner.setOnClickListener(this);
        mhospital.setOnClickListener(this);
        mtehui.setOnClickListener(this);
        mmry.setOnClickListener(this);
        mmryth.setOnClickListener(this);

        // Start empty so configEmpty would hide every section before the first response arrives.
        zoneDiaries = new ArrayList<ZoneDiary>();
        doctorLists = new ArrayList<Doctors>();
        designerLists = new ArrayList<ListDesigner>();
        hospitals = new ArrayList<ListHospital>();
        specialList = new ArrayList<SpecialShopEntity>();
        salonList = new ArrayList<Salon>();
        lifeDetaiListEntities = new ArrayList<LifeDetaiListEntity>();

        zoneAdapter = new ZoneAdapter(zoneDiaries, this, MoYanApp.width);
        doctorAdapter = new DoctorAdapter(doctorLists, this);
        designerAdapter = new DesignerAdapter(designerLists, this);
        hospitalAdapter = new HospitalAdapter(hospitals, this);
        specialAdapter = new SpAdapter(this, specialList);
        salonAdapter = new SalonAdapter(salonList, this);
        lifeDetailListAdapter = new LifeDetailListAdapter(this, lifeDetaiListEntities);

        zonelist = (ListView) findViewById(R.id.zonelist);
        doctorlist = (ListView) findViewById(R.id.doctorlist);
        designerlist = (ListView) findViewById(R.id.designerlist);
        hospitallist = (ListView) findViewById(R.id.hospitallist);
        tehuilist = (ListView) findViewById(R.id.tehuilist);
        mrylist = (ListView) findViewById(R.id.mrylist);
        mrythlist = (ListView) findViewById(R.id.mrythlist);

        zonelist.setAdapter(zoneAdapter);
        doctorlist.setAdapter(doctorAdapter);
        designerlist.setAdapter(designerAdapter);
        hospitallist.setAdapter(hospitalAdapter);
        tehuilist.setAdapter(specialAdapter);
        mrylist.setAdapter(salonAdapter);
        mrythlist.setAdapter(lifeDetailListAdapter);

        // The id argument is whatever the adapter's getItemId returns for the row. For id 42 the
        // web page opened is host + "/newSalonSpe/querySalonNewSpeIndex?id=42", with a title
        // prefixed by the fixed label and an image URL built from pichost plus the entity's list
        // picture.
        mrythlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String  title = lifeDetailListAdapter.getItem(position).getTitle();
                Intent intent  = new Intent(SearchResult.this, Web.class);
                intent.putExtra("title", "丽悦 生活美容:"+title);
                intent.putExtra("imgUrl", getResources().getString(R.string.pichost)+lifeDetailListAdapter.getItem(position).getListPic());
                intent.putExtra("url", getResources().getString(R.string.host) + "/newSalonSpe/querySalonNewSpeIndex?id="+String.valueOf(id));
                startActivity(intent);
            }
        });

        // Passes the row id as a String extra, whereas the designer list passes it as an int; each
        // detail screen must read the extra with the matching type.
        zonelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResult.this, DetailZone.class);
                intent.putExtra("id", String.valueOf(id));
                SearchResult.this.startActivity(intent);
            }
        });
        doctorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResult.this, DetailDoctor.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
            }
        });
        designerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResult.this, DesignerDetail.class);
                // The long row id is narrowed to int; ids beyond the int range would wrap.
                intent.putExtra("id", (int) id);
                SearchResult.this.startActivity(intent);
            }
        });
        // Opens the hospital web page with only a url extra, no title or image, unlike the salon
        // and life lists.
        hospitallist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ss = new Intent(SearchResult.this, Web.class);
                ss.putExtra("url", getResources().getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id=" + String.valueOf(id));
                SearchResult.this.startActivity(ss);
            }
        });
        tehuilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResult.this, Web.class);
                intent.putExtra("title", "特惠详情");
                intent.putExtra("url", getResources().getString(R.string.host) + "/specialdeals/querySpecialdealsIndex?id=" + String.valueOf(id));
                SearchResult.this.startActivity(intent);
            }
        });
        // The salon row's coordinates go through LBS.getDistance, and the resulting string is sent
        // both as the "dis" extra and as the "dic" query parameter. For a type-0 salon with id 7
        // the url is host + "/newSalon/queryNewSalonInfoIndex?id=7&dic=" plus that string; any
        // other type uses the "/salon/querySalonInfoIndex" path instead.
        mrylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ss = new Intent(SearchResult.this, Web.class);
                Salon salon = salonAdapter.getItem(position);
                String dis = LBS.getDistance(salon.getLatitude(), salon.getLongitude());
                ss.putExtra("dis", dis);
                ss.putExtra("title", salon.getName()+"  "+salon.getFeature());
                ss.putExtra("imgUrl", getResources().getString(R.string.pichost)+salon.getListPic());
                if(salon.getType() == 0){
                    ss.putExtra("url", getResources().getString(R.string.host) + "/newSalon/queryNewSalonInfoIndex?id=" + String.valueOf(id)+"&dic="+dis);
                }else {
                    ss.putExtra("url", getResources().getString(R.string.host) + "/salon/querySalonInfoIndex?id=" + String.valueOf(id)+"&dic="+dis);
                }
                SearchResult.this.startActivity(ss);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        doSearch(key);
    }

    /**
     * Stores the key before sending so the "more" links use it even while the request is still in
     * flight. The request is asynchronous, and either onSuccess or onFailure finishes the update.
     * Calls made in quick succession are not ordered, so a slower earlier response can overwrite a
     * later one.
     */
    public void doSearch(String key) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", key);
        SearchResult.key = key;
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("SearchResult", responseInfo.result);
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // Only a "success" status replaces the lists. Any other status shows a toast and
                // leaves the previous results in place, and configEmpty then redraws the sections
                // from them.
                if (jsonObject.getString("status").equals("success")) {

                    JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                    // Each category starts as an empty list. A category missing from searchList
                    // therefore clears whatever that section showed before, rather than keeping
                    // stale rows.
                    List<ZoneDiary> listZone = new ArrayList<ZoneDiary>();
                    List<Doctors> listDoctor = new ArrayList<Doctors>();
                    List<ListDesigner> listDesign = new ArrayList<ListDesigner>();
                    List<ListHospital> listHospital = new ArrayList<ListHospital>();
                    List<SpecialShopEntity> listSpecial = new ArrayList<SpecialShopEntity>();
                    List<Salon> listsalon = new ArrayList<Salon>();
                    List<LifeDetaiListEntity> listlife = new ArrayList<LifeDetaiListEntity>();

                    for (int i = 0; i < array.size(); ++i) {
                        JSONObject j = array.getJSONObject(i);
                        // getIntValue yields 0 when "type" is missing, so such an entry is parsed
                        // as zone diaries. Values outside 0 to 6 match no case and are skipped. If
                        // one type appears twice, the later entry replaces the earlier list
                        // instead of adding to it.
                        int type = j.getIntValue("type");
                        switch (type) {
                            case 0:
                                listZone = JSONArray.parseArray(j.getString("searchInfo"), ZoneDiary.class);
                                break;
                            case 1:
                                listDoctor = JSONArray.parseArray(j.getString("searchInfo"), Doctors.class);
                                break;
                            case 2:
                                listDesign = JSONArray.parseArray(j.getString("searchInfo"), ListDesigner.class);
                                break;
                            case 3:
                                listHospital = JSONArray.parseArray(j.getString("searchInfo"), ListHospital.class);
                                break;
                            case 4:
                                listSpecial = JSONArray.parseArray(j.getString("searchInfo"), SpecialShopEntity.class);
                                break;
                            case 5:
                                listsalon = JSONArray.parseArray(j.getString("searchInfo"), Salon.class);
                                break;
                            case 6:
                                listlife = JSONArray.parseArray(j.getString("searchInfo"), LifeDetaiListEntity.class);
                                break;
                        }
                    }

                    // Refills the shared lists in place and only then notifies each adapter, so
                    // every adapter sees its new rows when it redraws.
                    zoneDiaries.clear();
                    zoneDiaries.addAll(listZone);
                    doctorLists.clear();
                    doctorLists.addAll(listDoctor);
                    designerLists.clear();
                    designerLists.addAll(listDesign);
                    hospitals.clear();
                    hospitals.addAll(listHospital);
                    specialList.clear();
                    specialList.addAll(listSpecial);
                    salonList.clear();
                    salonList.addAll(listsalon);
                    lifeDetaiListEntities.clear();
                    lifeDetaiListEntities.addAll(listlife);
                    zoneAdapter.notifyDataSetChanged();
                    doctorAdapter.notifyDataSetChanged();
                    designerAdapter.notifyDataSetChanged();
                    hospitalAdapter.notifyDataSetChanged();
                    specialAdapter.notifyDataSetChanged();
                    salonAdapter.notifyDataSetChanged();
                    lifeDetailListAdapter.notifyDataSetChanged();
                    // The height helper is called after the notifications above, so it works from
                    // each adapter's updated contents.
                    ListViewUtils.setListViewHeightBasedOnChildren(mrythlist);
                    ListViewUtils.setListViewHeightBasedOnChildren(zonelist);
                    ListViewUtils.setListViewHeightBasedOnChildren(doctorlist);
                    ListViewUtils.setListViewHeightBasedOnChildren(designerlist);
                    ListViewUtils.setListViewHeightBasedOnChildren(hospitallist);
                    ListViewUtils.setListViewHeightBasedOnChildren(tehuilist);
                    ListViewUtils.setListViewHeightBasedOnChildren(mrylist);
                    empty.setVisibility(View.GONE);
                } else {
                    Toast.makeText(SearchResult.this, "暂时没有搜到相关的信息哦！", Toast.LENGTH_SHORT).show();
                }
                // Runs for both outcomes. After a non-success status the sections still reflect
                // whatever the lists already held, so earlier results stay visible.
                configEmpty();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(SearchResult.this, "网络不给力啊！！", Toast.LENGTH_SHORT).show();
                // The lists are untouched on a network failure, so this leaves the previous
                // results shown, or every section hidden if no search has succeeded yet.
                configEmpty();
            }
        });
    }

    /**
     * Applies one rule to each of the seven categories: a non-empty list makes its header text,
     * its companion view, its ListView and its "more" link VISIBLE, and an empty list sets all
     * four to GONE so they take no space. For example, a response carrying only types 1 and 5
     * leaves the doctor and salon sections shown and collapses the other five.
     */
    private void configEmpty() {
        if (zoneDiaries.size() > 0) {
            t11.setVisibility(View.VISIBLE);
            t12.setVisibility(View.VISIBLE);
            zonelist.setVisibility(View.VISIBLE);
            morezone.setVisibility(View.VISIBLE);
        }else{
            t11.setVisibility(View.GONE);
            t12.setVisibility(View.GONE);
            zonelist.setVisibility(View.GONE);
            morezone.setVisibility(View.GONE);
        }
        if (doctorLists.size() > 0) {
            t21.setVisibility(View.VISIBLE);
            t22.setVisibility(View.VISIBLE);
            doctorlist.setVisibility(View.VISIBLE);
            moredoctor.setVisibility(View.VISIBLE);
        }else {
            moredoctor.setVisibility(View.GONE);
            t21.setVisibility(View.GONE);
            t22.setVisibility(View.GONE);
            doctorlist.setVisibility(View.GONE);
        }
        if (designerLists.size() > 0) {
            mdesigner.setVisibility(View.VISIBLE);
            t31.setVisibility(View.VISIBLE);
            t32.setVisibility(View.VISIBLE);
            designerlist.setVisibility(View.VISIBLE);
        }else {
            mdesigner.setVisibility(View.GONE);
            t31.setVisibility(View.GONE);
            t32.setVisibility(View.GONE);
            designerlist.setVisibility(View.GONE);
        }
        if (hospitals.size() > 0) {
            mhospital.setVisibility(View.VISIBLE);
            hospitallist.setVisibility(View.VISIBLE);
            t41.setVisibility(View.VISIBLE);
            t42.setVisibility(View.VISIBLE);
        }else{
            mhospital.setVisibility(View.GONE);
            hospitallist.setVisibility(View.GONE);
            t41.setVisibility(View.GONE);
            t42.setVisibility(View.GONE);
        }
        if (specialList.size() > 0) {
            mtehui.setVisibility(View.VISIBLE);
            t51.setVisibility(View.VISIBLE);
            t52.setVisibility(View.VISIBLE);
            tehuilist.setVisibility(View.VISIBLE);
        }else {
            mtehui.setVisibility(View.GONE);
            t51.setVisibility(View.GONE);
            t52.setVisibility(View.GONE);
            tehuilist.setVisibility(View.GONE);
        }
        if (salonList.size() > 0) {
            mmry.setVisibility(View.VISIBLE);
            t61.setVisibility(View.VISIBLE);
            t62.setVisibility(View.VISIBLE);
            mrylist.setVisibility(View.VISIBLE);
        }else {
            mmry.setVisibility(View.GONE);
            t61.setVisibility(View.GONE);
            t62.setVisibility(View.GONE);
            mrylist.setVisibility(View.GONE);
        }
        if (lifeDetaiListEntities.size() > 0) {
            mmryth.setVisibility(View.VISIBLE);
            t71.setVisibility(View.VISIBLE);
            t72.setVisibility(View.VISIBLE);
            mrythlist.setVisibility(View.VISIBLE);
        }else {
            mmryth.setVisibility(View.GONE);
            t71.setVisibility(View.GONE);
            t72.setVisibility(View.GONE);
            mrythlist.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Searches for any editor action id, not only the search key, but only when the bar holds
        // text; an empty bar does nothing.
        if (v.getText().length() != 0) {
            doSearch(v.getText().toString());
        }
        // Returning true for every action, including one ignored because the bar is empty, keeps
        // the default editor handling from running.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The type codes put in the intent match the switch in doSearch (0 zone diaries, 1
        // doctors, 2 designers, 3 hospitals, 4 special deals, 5 salons, 6 life entries). Only the
        // seven "more" links are registered with this listener, so one of the cases always applies
        // before startActivity.
        Intent i = new Intent(this, SearchMoreInfo.class);
        switch (v.getId()) {
            case R.id.morezone:
                i.putExtra("type", 0);
                i.putExtra("key", key);
                break;
            case R.id.moredoctor:
                i.putExtra("type", 1);
                i.putExtra("key", key);
                break;
            case R.id.moredesigner:
                i.putExtra("type", 2);
                i.putExtra("key", key);
                break;
            case R.id.morehospital:
                i.putExtra("type", 3);
                i.putExtra("key", key);
                break;
            case R.id.moretehui:
                i.putExtra("type", 4);
                i.putExtra("key", key);
                break;
            case R.id.moremry:
                i.putExtra("type", 5);
                i.putExtra("key", key);
                break;
            case R.id.moremryth:
                i.putExtra("type", 6);
                i.putExtra("key", key);
                break;
        }
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Logs a fixed tag and message when the screen is destroyed; nothing else is released
        // here.
        Log.i("tester", "tester");
        super.onDestroy();

    }
}
