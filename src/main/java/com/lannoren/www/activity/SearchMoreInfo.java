/*
 * Shows one category of search results for a keyword in a pull-to-refresh list and opens a detail
 * or web page for a tapped row. The category index and the keyword arrive as intent extras. init
 * builds the list and adapter for that category. refresh loads the first page and replaces the
 * rows, while addload loads the next page and appends to them. Every request is a POST to one
 * search endpoint carrying content, searchTable and page, and every callback ends the pull
 * indicator. The page counter and keyword are static, so they belong to the class rather than to
 * one screen.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Search-result screen for one category; the value of searchTable selects which list, adapter,
 * loader pair and click target are used, and it also acts as the row listener for its own list.
 */
public class SearchMoreInfo extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh wrapper around the result ListView; every network callback must call
     * onRefreshComplete on it, or the header or footer spinner stays visible.
     */
    private PullToRefreshListView list;
    /**
     * Page number sent with the next request. refresh resets it to 2 and addload raises it before
     * sending. A failed or empty append lowers it again, so the next pull-up asks for the same
     * page. Because it is static, every instance of this screen reads and writes one shared
     * counter.
     */
    private static int page = 2;
    private String url;
    /**
     * Category index from the "type" extra, 0 when absent. Values 0 to 6 each pick one list,
     * adapter and loader; any other value sets no adapter and sends no request.
     */
    private int searchTable;
    /**
     * Search keyword from the "key" extra, sent as the content parameter. Being static, it holds
     * the keyword of whichever instance called onCreate last.
     */
    private static String key;
    /**
     * Body of the request being sent; refresh and addload build a new one each time, so parameters
     * from an earlier request never pile up on it.
     */
    private RequestParams params;
    /**
     * Shared HTTP client whose send calls deliver results through the RequestCallBack objects
     * below.
     */
    private HttpUtils utils;
    /**
     * Backing lists for each category. Only the pair chosen by searchTable is created in init and
     * the rest stay null. Each list is handed to its adapter and then changed in place, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<LifeDetaiListEntity> lifeDetaiListEntities;
    private LifeDetailListAdapter lifeDetailListAdapter;
    private List<SpecialShopEntity> specialList;
    private SpAdapter specialAdapter;
    private List<ZoneDiary> zoneDiaries;
    private List<Doctors> doctorLists;
    private List<ListDesigner> designerLists;
    private List<ListHospital> hospitals;
    private ArrayList<Salon> salons;
    private ZoneAdapter zoneAdapter;
    private DoctorAdapter doctorAdapter;
    private DesignerAdapter designerAdapter;
    private HospitalAdapter hospitalAdapter;
    private SalonAdapter salonAdapter;
    private LinearLayout topBar;
    private TextView cancle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_info);
        topBar = (LinearLayout) findViewById(R.id.topbar);
        // On API 19 and later, moves the top bar content down by the height that
        // getStatusBarHeight returns.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            topBar.setPadding(0,getStatusBarHeight(this),0,0);
        }
        list = (PullToRefreshListView) findViewById(R.id.list);
        searchTable = getIntent().getIntExtra("type", 0);
        key = getIntent().getStringExtra("key");
        // Search endpoint: the host string followed by the search path string, both read from
        // resources.
        url = getResources().getString(R.string.host)
                + getResources().getString(R.string.search);
        // Client created with a 5000 ms timeout; every request on this screen goes through it.
        utils = new HttpUtils(5000);
        TextView searchBar = (TextView) findViewById(R.id.search_bar);
        // Puts the prefix 搜索： in front of the keyword to build the search bar text; a missing
        // "key" extra gives the text "null" after the prefix.
        searchBar.setText("搜索：" + key);
        cancle = (TextView) findViewById(R.id.cancle);
        // The cancel text just closes this screen and returns to whichever screen started it.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // init must come first, because the callbacks that refresh starts write to the list and
        // adapter that init creates.
        init();
        refresh();
        // BOTH enables pull-down and pull-up; the listener below sends the first to refresh and
        // the second to addload.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                addload();
            }
        });
        list.setOnItemClickListener(this);
    }
    /**
     * Creates an empty list and adapter only for the current category and attaches that adapter to
     * the list view. The separate if blocks are mutually exclusive because searchTable holds one
     * value, so at most one adapter is set.
     */
    public void init() {
        if(searchTable == 0) {
            zoneDiaries = new ArrayList<ZoneDiary>();
            // The zone adapter also takes MoYanApp.width, a value kept on the app class.
            zoneAdapter = new ZoneAdapter(zoneDiaries,SearchMoreInfo.this, MoYanApp.width);
            list.setAdapter(zoneAdapter);
        }
        if(searchTable==1){
            doctorLists = new ArrayList<Doctors>();
            doctorAdapter = new DoctorAdapter(doctorLists, this);
            list.setAdapter(doctorAdapter);
        }
        if(searchTable==2){
            designerLists = new ArrayList<ListDesigner>();
            designerAdapter = new DesignerAdapter(designerLists,this);
            list.setAdapter(designerAdapter);
        }
        if(searchTable==3){
            hospitals = new ArrayList<ListHospital>();
            hospitalAdapter = new HospitalAdapter(hospitals,this);
            list.setAdapter(hospitalAdapter);
        }
        if(searchTable==4){
            specialList = new ArrayList<SpecialShopEntity>();
            specialAdapter=new SpAdapter(this,specialList);
            list.setAdapter(specialAdapter);
        }
        if(searchTable==5){
            salons = new ArrayList<Salon>();
            salonAdapter=new SalonAdapter(salons,this);
            list.setAdapter(salonAdapter);
        }
        if(searchTable==6){
            lifeDetaiListEntities = new ArrayList<LifeDetaiListEntity>();
            lifeDetailListAdapter = new LifeDetailListAdapter(this,
                    lifeDetaiListEntities);
            list.setAdapter(lifeDetailListAdapter);
        }
    }
    /**
     * Replaces the category-0 rows with a first page. A reply counts only when status equals
     * "success". The rows come from the searchInfo array inside the first element of searchList,
     * for example {"status":"success","searchList":[{"searchInfo":[...]}]}, parsed as ZoneDiary
     * objects. Any other status keeps the old rows and only stops the spinner.
     */
    public void search0(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ZoneDiary> searchInfo = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ZoneDiary.class);
                            // clear then addAll on the same object, not a new list, because the
                            // adapter keeps a reference to this list.
                            zoneDiaries.clear();
                            zoneDiaries.addAll(searchInfo);
                            zoneAdapter.notifyDataSetChanged();
                        }
                        // Runs after both branches, so the pull-down spinner stops whether or not
                        // rows changed.
                        list.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }

    /**
     * Same flow as search0 for category 1. searchInfo is parsed as Doctors and replaces
     * doctorLists, and onRefreshComplete is called separately in each branch.
     */
    public void search1(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            // Only element 0 of searchList is read; any further elements in the
                            // array are ignored.
                            List<Doctors> searchInfo1 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), Doctors.class);
                            doctorLists.clear();
                            doctorLists.addAll(searchInfo1);
                            doctorAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the current rows stay in place and no message is
                        // shown; the user can pull down again to retry.
                        list.onRefreshComplete();

                    }

                });
    }

    /**
     * First-page loader for category 2. It parses ListDesigner rows into designerLists and stops
     * the spinner after the status check, as search0 does.
     */
    public void search2(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ListDesigner> searchInfo2 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ListDesigner.class);
                            designerLists.clear();
                            designerLists.addAll(searchInfo2);
                            designerAdapter.notifyDataSetChanged();

                        }
                        list.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * First-page loader for category 3. It parses ListHospital rows and replaces hospitals, then
     * notifies hospitalAdapter.
     */
    public void search3(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ListHospital> searchInfo3 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ListHospital.class);
                            hospitals.clear();
                            hospitals.addAll(searchInfo3);
                            hospitalAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * First-page loader for category 4. It parses SpecialShopEntity rows into specialList, which
     * SpAdapter takes as its second constructor argument.
     */
    public void search4(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<SpecialShopEntity> searchInfo4= JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), SpecialShopEntity.class);
                            specialList.clear();
                            specialList.addAll(searchInfo4);
                            specialAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * First-page loader for category 5. It parses Salon rows into salons, which onItemClick later
     * reads through salonAdapter.getItem to build the salon page extras.
     */
    public void search5(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<Salon> searchInfo5= JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), Salon.class);
                            salons.clear();
                            salons.addAll(searchInfo5);
                            salonAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * First-page loader for category 6. It parses LifeDetaiListEntity rows into
     * lifeDetaiListEntities, which onItemClick reads through lifeDetailListAdapter.getItem.
     */
    public void search6(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<LifeDetaiListEntity> searchInfo6= JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), LifeDetaiListEntity.class);
                            lifeDetaiListEntities.clear();
                            lifeDetaiListEntities.addAll(searchInfo6);
                            lifeDetailListAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * Appends the next page of category-0 rows, using the same reply shape as search0 but without
     * clearing. A status other than "success" means there are no more rows: a toast reports the
     * end of the list and page steps back. For example, if page 3 was sent and not served, page
     * returns to 2, so the next pull-up sends 3 again.
     */
    public void addsearch0(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ZoneDiary> searchInfo = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ZoneDiary.class);
                            // addAll without clear, so the new page is shown under the rows
                            // already on screen.
                            zoneDiaries.addAll(searchInfo);
                            zoneAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else{
                            Toast.makeText(SearchMoreInfo.this,"已经到最后一条",Toast.LENGTH_SHORT).show();
                            list.onRefreshComplete();
                            page--;
                        }
                    }

                    // This is the only append loader that also shows a network-error toast. Like
                    // the others, it undoes the page increment so a retry asks for the same page.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();
                        Toast.makeText(SearchMoreInfo.this,"网路错误！",Toast.LENGTH_SHORT).show();

                    }

                });
    }

    /**
     * Appends Doctors rows to doctorLists. On an end-of-list status or a failure it lowers page so
     * that page still points at the last page that loaded.
     */
    public void addsearch1(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<Doctors> searchInfo1 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), Doctors.class);
                            doctorLists.addAll(searchInfo1);
                            doctorAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else {
                            Toast.makeText(SearchMoreInfo.this,"已经到最后一条",Toast.LENGTH_SHORT).show();
                            page--;
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();
                    }

                });
    }

    /**
     * Appends ListDesigner rows. Its else branch stops the spinner before the toast and page
     * rollback, which has the same effect as the other order.
     */
    public void addsearch2(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ListDesigner> searchInfo2 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ListDesigner.class);
                            designerLists.addAll(searchInfo2);
                            designerAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        }else{
                            list.onRefreshComplete();
                            Toast.makeText(SearchMoreInfo.this,"已经到最后一条",Toast.LENGTH_SHORT).show();
                            page --;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();

                    }

                });
    }
    /**
     * Appends ListHospital rows. Here onRefreshComplete runs before the rows are added, and the
     * list is redrawn when notifyDataSetChanged follows.
     */
    public void addsearch3(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult",responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if(jsonObject.getString("status").equals("success")){
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<ListHospital> searchInfo3 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), ListHospital.class);
                            list.onRefreshComplete();
                            hospitals.addAll(searchInfo3);
                            hospitalAdapter.notifyDataSetChanged();
                        }else {
                            list.onRefreshComplete();
                            Toast.makeText(SearchMoreInfo.this,"已经到最后一条",Toast.LENGTH_SHORT).show();
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();

                    }

                });
    }
    /**
     * Appends SpecialShopEntity rows to specialList. It rolls page back on an end-of-list status
     * or a network failure, keeping the counter aligned with what is shown.
     */
    public void addsearch4(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult", responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<SpecialShopEntity> searchInfo4 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), SpecialShopEntity.class);
                            specialList.addAll(searchInfo4);
                            specialAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        } else {
                            Toast.makeText(SearchMoreInfo.this, "已经到最后一条", Toast.LENGTH_SHORT).show();
                            page--;
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * Appends Salon rows to salons. As with every append, positions of earlier rows do not change,
     * so onItemClick lookups by position stay valid.
     */
    public void addsearch5(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult", responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<Salon> searchInfo5 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), Salon.class);
                            salons.addAll(searchInfo5);
                            salonAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        } else {
                            Toast.makeText(SearchMoreInfo.this, "已经到最后一条", Toast.LENGTH_SHORT).show();
                            page--;
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * Appends LifeDetaiListEntity rows to lifeDetaiListEntities and notifies
     * lifeDetailListAdapter, with the same page rollback on an end-of-list status or failure.
     */
    public void addsearch6(){
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("SearchResult", responseInfo.result);
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray array = JSON.parseArray(jsonObject.getString("searchList"));
                            List<LifeDetaiListEntity> searchInfo5 = JSON.parseArray(array.getJSONObject(0).getString("searchInfo"), LifeDetaiListEntity.class);
                            lifeDetaiListEntities.addAll(searchInfo5);
                            lifeDetailListAdapter.notifyDataSetChanged();
                            list.onRefreshComplete();
                        } else {
                            Toast.makeText(SearchMoreInfo.this, "已经到最后一条", Toast.LENGTH_SHORT).show();
                            page--;
                            list.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        list.onRefreshComplete();
                    }

                });
    }
    /**
     * Starts a first-page load for the current category. It builds new parameters and sends page
     * 2, the value this screen uses for a fresh search, then calls the matching searchN method.
     * Because page is reset here, a pull-down after several pull-ups restarts paging: 5 becomes 2,
     * and the next pull-up sends 3.
     */
    public void refresh() {
        // A fresh RequestParams, because addBodyParameter adds to a list, and reusing the old
        // object would send a second content, searchTable and page.
        params = new RequestParams();
        params.addBodyParameter("content", key);
        params.addBodyParameter("searchTable", searchTable + "");
        page = 2;
        params.addBodyParameter("page", "" + page);
        if(searchTable==0){
            search0();
        }
        if(searchTable==1){
            search1();
        }
        if(searchTable==2){
            search2();
        }
        if(searchTable==3){
            search3();
        }
        if(searchTable==4){
            search4();
        }
        if(searchTable==5){
            search5();
        }
        if(searchTable==6){
            search6();
        }
    }
    /**
     * Starts a next-page load. page is raised before it is written into the body, so after a
     * refresh the first pull-up sends 3. The addsearchN callbacks lower it again when the page
     * brings nothing. A second pull-up before the first reply returns raises it again, so the two
     * requests ask for different pages.
     */
    public void addload(){
        params = new RequestParams();
        params.addBodyParameter("content", key);
        params.addBodyParameter("searchTable", searchTable + "");
        page ++;
        params.addBodyParameter("page", "" +page);
        if(searchTable==0){
            addsearch0();
        }
        if(searchTable==1){
            addsearch1();
        }
        if(searchTable==2){
            addsearch2();
        }
        if(searchTable==3){
            addsearch3();
        }
        if(searchTable==4){
            addsearch4();
        }
        if(searchTable==5){
            addsearch5();
        }
        if(searchTable==6){
            addsearch6();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(searchTable==0){
            Intent intent = new Intent(this,DetailZone.class);
            intent.putExtra("id",String.valueOf(id));
            startActivity(intent);
        }
        if(searchTable==1){
            Intent intent = new Intent(this,DetailDoctor.class);
            intent.putExtra("id",String.valueOf(id));
            startActivity(intent);
        }
        if(searchTable==2){
            Intent intent = new Intent(this,DesignerDetail.class);
            // DesignerDetail receives the id cast to int, so ids above Integer.MAX_VALUE would
            // wrap.
            intent.putExtra("id",(int)id);
            startActivity(intent);
        }
        if(searchTable==3){
            Intent ss = new Intent(this, Web.class);
            // The hospital page URL is built from the host string plus the hospital path with the
            // row id as a query parameter; no title extra is set.
            ss.putExtra("url", getResources().getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id="+String.valueOf(id));
            startActivity(ss);
        }
        if(searchTable==4){
            Intent intent = new Intent(this,Web.class);
            // The special-deal page gets a fixed title extra as well as its URL built from the row
            // id.
            intent.putExtra("title","特惠详情");
            intent.putExtra("url", getResources().getString(R.string.host) + "/specialdeals/querySpecialdealsIndex?id="+String.valueOf(id));
            startActivity(intent);
        }
        if(searchTable==5){
            Intent ss = new Intent(this, Web.class);
            // position counts the pull-to-refresh header views, so the header count is subtracted
            // to get the adapter index. For example, with one header the first salon arrives at
            // position 1 and maps to item 0.
            Salon salon = salonAdapter.getItem(position - ((ListView) adapterView).getHeaderViewsCount());
            // The distance from LBS.getDistance for the salon's latitude and longitude is used
            // twice: once as the dis extra and once as the dic query parameter in both salon URLs.
            String dis = LBS.getDistance(salon.getLatitude(), salon.getLongitude());
            ss.putExtra("dis",dis);
            ss.putExtra("title",salon.getName()+"  "+salon.getFeature());
            // The image URL is the picture host string followed by the salon's listPic path.
            ss.putExtra("imgUrl",getResources().getString(R.string.pichost) + salon.getListPic());
            // type 0 salons are served by the newer salon page
            if(salon.getType()==0){
                ss.putExtra("url", getResources().getString(R.string.host) + "/newSalon/queryNewSalonInfoIndex?id="+String.valueOf(id)+"&dic="+dis);
            }else {
                ss.putExtra("url", getResources().getString(R.string.host) + "/salon/querySalonInfoIndex?id="+String.valueOf(id)+"&dic="+dis);
            }
            startActivity(ss);
        }
        if(searchTable==6){
            // Opened as SearchResult opens its rows of this category.
            LifeDetaiListEntity spe = lifeDetailListAdapter.getItem(position - ((ListView) adapterView).getHeaderViewsCount());
            Intent intent = new Intent(this, Web.class);
            // The title joins a fixed prefix with the entry's title, and the image URL joins the
            // picture host with listPic.
            intent.putExtra("title", "丽悦 生活美容:"+spe.getTitle());
            intent.putExtra("imgUrl", getResources().getString(R.string.pichost)+spe.getListPic());
            intent.putExtra("url", getResources().getString(R.string.host) + "/newSalonSpe/querySalonNewSpeIndex?id="+String.valueOf(id));
            startActivity(intent);
        }

    }
}
