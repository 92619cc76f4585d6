/*
 * Shows one diary entry as generated HTML in a WebView header above a pull-to-refresh list of its
 * comments, and lets a logged-in user like it, comment on it or follow it. onCreate reads the
 * diary id, builds the detail URL, sets up the header and adapter and calls refresh; a successful
 * refresh hands the JSON to initHeadercontent, which renders the page and replaces the comment
 * list. Pulling up calls pullload, which fetches further comment pages by the shared page counter.
 * Taps inside the page come back as custom-scheme URLs caught in shouldOverrideUrlLoading. Results
 * of like, comment and follow requests are pushed back into the page by calling its script
 * functions through javascript: URLs, while isZan and isFocusStatus hold the current toggle
 * states.
 */
package com.lannoren.www.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.ComentsList;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.customview.MyViewGroup;
import com.lannoren.www.utils.adapter.ZoneDetailListAdapter;
import com.lannoren.www.utils.netutils.Encode;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the message and like views, which onCreate registers with this;
 * the back and comment views get anonymous listeners in onStart instead.
 */
public class DetailZone extends ActionBarActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * Diary id taken from the launching intent's "id" extra; every request and the detail URL are
     * keyed on it.
     */
    private String id;
    private ImageView message;
    /**
     * Screen width in pixels, filled in by initHeader from the default display metrics.
     */
    private int width;
    /**
     * Detail request URL, built in onCreate and again in every onResume, so a login made on
     * another screen adds the userId to the next refresh and changes the praise and follow status
     * the server returns.
     */
    private String url;
    /**
     * Backing list shared with the adapter; initHeadercontent replaces its contents and pullload
     * appends to it, each followed by notifyDataSetChanged so the list view redraws.
     */
    private List<ComentsList> list;
    private ImageView back;
    /**
     * The comment popup most recently shown; the callbacks in comment() dismiss whichever popup
     * this field holds when the request returns.
     */
    private PopupWindow popupWindow;
    private LinearLayout pingLun;
    private ZoneDetailListAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout empty;
    /**
     * Page number of the comments last loaded; page 1 comes embedded in the detail response,
     * pullload requests page+1 and steps back on failure or a non-success reply.
     */
    private int page=1;
    private TextView title;
    private CircularImageView icon;
    private LinearLayout dianzan;
    private ImageView dianzanimg;
    /**
     * Whether the current user has praised this diary; zan() uses it to pick the cancel or the
     * praise endpoint, and it is reset from praiseStatus on every render.
     */
    private boolean isZan;
    /**
     * One HTTP client serves every request on this screen; it is created before refresh() runs
     * because all callbacks go through it.
     */
    private HttpUtils utils;
    private TextView likecount;
    private TextView comentcount;
    private LinearLayout imggroup;
    private MyViewGroup impressgroup;
    private TextView only;
    private TextView content;
    private TextView otime;
    private TextView ptime;
    private View header;
    /**
     * Boxed follow state, null until initHeadercontent has rendered a successful detail response,
     * then flipped by the follow and unfollow callbacks.
     */
    private Boolean isFocusStatus;
    /**
     * Read only in focusZone's failure path, where it is checked for null before being made
     * clickable.
     */
    private TextView focus;
    /**
     * Label text for the follow span in the page, one of the two fixed literals chosen from
     * focusStatus.
     */
    private String tFocus;

    private TextView username;
    private LinearLayout icongroup;
    @Override
    public void onResume() {
        super.onResume();
        if(MoYanApp.isLogin) {
            url = getResources().getString(R.string.host) + getResources().getString(R.string.detaildiary) + "?id=" + id + "&ver=1.0.1&userId=" + MoYanApp.userEntity.getId();
        }else {
            url=getResources().getString(R.string.host)+getResources().getString(R.string.detaildiary)+"?id="+id+"&ver=1.0.1";
        }
        // Starts the analytics session for this screen; it is paired with the onPause call below,
        // which ends it.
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
        setContentView(R.layout.activity_zone_detail2);
        // The action bar is hidden, so the back view found below is the only in-layout way to
        // close the screen besides the system back key.
        getSupportActionBar().hide();

        id=getIntent().getStringExtra("id");
        back=(ImageView)findViewById(R.id.back);
        pingLun=(LinearLayout) findViewById(R.id.pinglun);
        message=(ImageView) findViewById(R.id.message);
        listView=(PullToRefreshListView)findViewById(R.id.listview);
        findViewById(R.id.message).setOnClickListener(this);
        dianzan=(LinearLayout) findViewById(R.id.dianzan);
        dianzan.setOnClickListener(this);
        dianzanimg=(ImageView) findViewById(R.id.dianzanimg);
        // Inflated without a parent so that it can be attached later as the list's header view
        // rather than into the activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.top_detail_zone2,null,false);
        initHeader();
        list=new ArrayList<>();
        // The client is built with a 5000 ms timeout; the one-second default cache expiry means a
        // repeat GET of the same URL within that second may be answered from the client's cache.
        utils=new HttpUtils(5000);
        utils.configDefaultHttpCacheExpiry(1000);
        adapter=new ZoneDetailListAdapter(list, this, utils);
        empty=(LinearLayout) findViewById(R.id.empty);
        if(MoYanApp.isLogin) {
            url = getResources().getString(R.string.host) + getResources().getString(R.string.detaildiary) + "?id=" + id + "&ver=1.0.1&userId=" + MoYanApp.userEntity.getId();
        }else {
            url=getResources().getString(R.string.host)+getResources().getString(R.string.detaildiary)+"?id="+id+"&ver=1.0.1";
        }
        ListView lv=listView.getRefreshableView();
        // The header is added before setAdapter, which older Android ListView versions require for
        // header views.
        lv.addHeaderView(header);
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down (reload the diary and first comment page) and pull-up (load the
        // next comment page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the counter before reloading, since the detail response carries
                // page 1 of the comments and replaces the list.
                page=1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullload();
            }
        });
    }

    /**
     * Fetches the diary detail from url; on a "success" status the page is rendered and the
     * comment list replaced, and the like and comment buttons are made clickable again. Any other
     * status leaves the current page and list as they were.
     */
    public void refresh(){

        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jb=JSON.parseObject(responseInfo.result);
                    if(jb.getString("status").equals("success")){
                        initHeadercontent(responseInfo.result, 1);
                        dianzan.setClickable(true);
                        pingLun.setClickable(true);
                    }
                // Called on both paths so the pull indicator stops, including the first load where
                // no pull is in progress.
                listView.onRefreshComplete();

            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailZone.this,"网络错误刷新失败",Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();

            }
        });
    }
    /**
     * Loads the next comment page and appends it. Example: after the initial load page is 1, the
     * first pull-up asks for page 2; if that fails or the server answers without "success", page
     * goes back to 1, so the next pull asks for page 2 again.
     */
    public  void pullload(){
        page++;
        // type=0 matches the type sent when posting a comment in comment() and when counting in
        // commentsNum.
        utils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host)+"/diary/queryCommentDiary?page="+page+"&diaryId="+id+"&type=0", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject=JSON.parseObject(responseInfo.result);
                if(jsonObject.getString("status").equals("success")){
                    listView.onRefreshComplete();
                    String ss = jsonObject.getString("diaryComments");
                    List<ComentsList> comentsLists = JSON.parseArray(ss, ComentsList.class);
                    list.addAll(comentsLists);
                    // The type-0 placeholder is added only when the list is still empty after
                    // appending, so it is the only item shown when neither the first page nor this
                    // one has comments.
                    if(list.size()==0){
                        ComentsList c=new ComentsList();
                        c.setType(0);
                        list.add(c);
                    }
                    adapter.notifyDataSetChanged();
                }  else {
                    // A non-success reply is treated as the end of the comments, with a toast
                    // saying this was the last one.
                    Toast.makeText(DetailZone.this, "已经是最后一条", Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                    page--;

                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailZone.this,"网络错误刷新失败",Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
                page--;
            }
        });
    }
    @SuppressWarnings("deprecation")
    public void initHeader(){
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        webView=(WebView) header.findViewById(R.id.webView);

        WebSettings settings=webView.getSettings();
        settings.setFixedFontFamily("SYFZLTKHJW.TTF");
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri=Uri.parse(url);
                // links of the form m://my.com/?type=... are callbacks from the page script
                if(uri.getScheme().equals("m") && uri.getHost().equals("my.com")){
                        // The values were URL-encoded by the page script with encodeURIComponent;
                        // getQueryParameter decodes them, so names with spaces or ampersands
                        // arrive intact. A type other than the three below does nothing.
                        String type=uri.getQueryParameter("type");
                        if(type.equals("hospital")){
                            // This local id shadows the diary id field; it holds the tapped
                            // hospital's id and only goes into the hospital page URL.
                            String id=uri.getQueryParameter("hospitalid");
                            String imgUrl=uri.getQueryParameter("imgUrl");
                            String title=uri.getQueryParameter("title");
                            Intent i1=new Intent(DetailZone.this,Web.class);
                            // The Web activity receives the page URL, a title and an image URL as
                            // extras.
                            i1.putExtra("url", getResources().getString(R.string.host) + "/hospital/queryHospitalInfoIndex?id=" + id);
                            i1.putExtra("title", title);
                            i1.putExtra("imgUrl", imgUrl);
                            startActivity(i1);


                        }else if(type.equals("special")){
                            // The parameter name must match the one written by the page's
                            // special() script function, or the id comes back null.
                            String id=uri.getQueryParameter("speciaid");
                            String imgUrl=uri.getQueryParameter("imgUrl");
                            String title=uri.getQueryParameter("title");
                            Intent i1=new Intent(DetailZone.this,Web.class);
                            i1.putExtra("url",getResources().getString(R.string.host) + "/specialdeals/querySpecialdealsIndex?id="+id);
                            i1.putExtra("title","魔颜特惠:"+title);
                            i1.putExtra("imgUrl",imgUrl);
                            startActivity(i1);
                        }else if(type.equals("guanzhu")){
                            // Same toggle as the follow view in onClick: the current follow state
                            // picks unfollow or follow, and a guest is sent to the login screen
                            // instead.
                            if(MoYanApp.isLogin){
                                if(isFocusStatus){
                                    cancleFocusZone();
                                }else{
                                    focusZone();
                                }
                            }else{
                                Intent intent=new Intent(DetailZone.this,Login.class);
                                startActivity(intent);
                                Toast.makeText(DetailZone.this,"登录后操作",Toast.LENGTH_SHORT).show();
                            }
                        }
                }else{
                    webView.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Builds the whole header page from the detail JSON. It expects a diaryList object holding
     * diary, praiseVOs, hospitalList, speList, praiseStatus, focusStatus, countComments,
     * countPraise and diaryCommentsList. It then loads the HTML and replaces the comment list with
     * the embedded first page.
     */
    public void initHeadercontent(String s,int tag){

        JSONObject js= JSON.parseObject(s);
        JSONObject mjs =JSON.parseObject(js.getString("diaryList"));
        JSONObject diary=JSON.parseObject(mjs.getString("diary"));
        JSONArray praise=JSON.parseArray(mjs.getString("praiseVOs"));
        JSONArray hospitalList=JSON.parseArray(mjs.getString("hospitalList"));
        JSONArray speList=JSON.parseArray(mjs.getString("speList"));
        String praiseStatus = mjs.getString("praiseStatus");
        // "0" means not yet praised; any other value is taken as praised and shows the filled
        // icon.
        if(praiseStatus.equals("0")){
            isZan=false;
            dianzanimg.setImageResource(R.mipmap.like);
        }else {
            isZan=true;
            dianzanimg.setImageResource(R.mipmap.likex);
        }

        // Same rule for following: "0" gives the follow label, anything else gives the followed
        // label and state.
        if(mjs.getString("focusStatus").equals("0")){
            isFocusStatus=false;
            tFocus="关注";
        }else{
            isFocusStatus=true;
            tFocus="已关注";
        }

        String mtitle=diary.getString("title");
        // Text parts are separated by '#', picture paths by ','; the two are interleaved as image
        // i followed by text i. Example: content "a#b#c" with pic "p1,p2" takes the first branch
        // and gives p1, a, p2, b, c.
        String[] content=diary.getString("content").split("#");
        String[] pics=diary.getString("pic").split(",");
        StringBuffer mContent=new StringBuffer();
        int i=0;
        if(content.length>=pics.length){
            for(int i1=0;i1<content.length;i1++){
                if(i1<pics.length)
                mContent.append("<div class=\"img_content\"><img src =\""+escapeHtml(getResources().getString(R.string.pichost)+pics[i1])+"\">\t\t\t</div>"+"\n");
                mContent.append("<div class=\"content\">" + escapeHtml(content[i1]) + "</div>");
            }
        }else {
            for(i=0;i<pics.length;i++){
                mContent.append("<div class=\"img_content\">\n" +
                        "\t\t\t\t<img src =\""+escapeHtml(getResources().getString(R.string.pichost)+pics[i])+"\"/>\n" +
                        "\t\t\t</div>"+"\n") ;

                if(i<content.length){
                    mContent.append("<div class=\"content\">" + escapeHtml(content[i]) + "</div>");
                }
            }
        }
        StringBuffer sb=new StringBuffer();

        // The page links content.css from the app's assets, so the class names used below (user,
        // hospital, descript and others) must match that stylesheet.
        sb.append( "<!DOCTYPE HTML>\n" +
                "<html><head><meta charset=\"UTF-8\">\n" +
                "    <title></title>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"/>\n" +
                "    <meta name=\"format-detection\" content=\"telephone=no\"><link href=\"file:///android_asset/content.css\" type=\"text/css\" rel=\"stylesheet\"/></head>\n" +
                "<body>");
        sb.append("<div><!--用户头部-->\n" + "<div class=\"user\">\n" +
                "    <!--左边的头像-->\n" +
                "    <div class=\"user_left\">\n" +
                "        <img src=\""+escapeHtml(getResources().getString(R.string.pichost)+diary.getString("userPic"))+"\" alt=\"\"/>\n" +
                "        <p>"+escapeHtml(diary.getString("userName"))+"</p>\n" +
                "    </div>\n" +
                "    <!--右边的注册日期-->\n" +
                "    <div class=\"user_right\">\n" +
                "        <span id=\"guanzhu\" onclick=\"guanzhu()\">"+tFocus+"</span>\n" +
                "        <p>"+escapeHtml(diary.getString("createTime").split(" ")[0])+"</p>\n" +
                "    </div>\n" +
                "</div>\n" +
                "<br/><br/>\n"+
                "<hr size=0.2 style='color:#999999'/>\n"+
                "<br/><br/><br/>" );
        sb.append("<div id=\"title\">【"+escapeHtml(mtitle)+"】</div><br/><div>"+mContent+"</div>");
        sb.append("<div class=\"hospital\">\n" +
                "    <!--标题-->\n");
        // With no hospitals, neither the heading nor any entry is written, but the wrapping div is
        // still opened and closed.
        if(hospitalList==null||hospitalList.size()==0){
        }else{
            sb.append("   <hr size=0.2 style='color:#999999'/> <p class=\"ptitle\">针对此项目魔颜推荐靠谱医院</p></br></br>");
            for(i=0;i<hospitalList.size();i++){
                JSONObject hos=hospitalList.getJSONObject(i);
                    // Names go into a single-quoted script argument inside a double-quoted
                    // attribute, so escapeJs is used there, while the visible text uses escapeHtml
                    // only.
                    sb.append( "<div class=\"hospital_induct\" onclick=\"hospital('"+escapeJs(hos.getString("id"))+"','" + escapeJs(hos.getString("name")) + "','"+escapeJs(getResources().getString(R.string.pichost) + hos.getString("listPic")) + "')\">\n" +
                            "        <div class=\"hospital_left\">\n" +
                            "            <img src=\""+escapeHtml(getResources().getString(R.string.pichost) +hos.getString("listPic")) +"\" alt=\"\"/>\n" +
                            "        </div>\n" +
                            "        <div class=\"hospital_right\">\n" +
                            "            <p>"+ escapeHtml(hos.getString("name"))+"</p>\n" +
                            "\n" +
                            "            <p>特色："+escapeHtml(hos.getString("feature"))+"</p>\n" +
                            "\n" +
                            "            <p>地址："+ escapeHtml(hos.getString("address"))+"</p>\n" +
                            "        </div>\n" +
                            "    </div>");

            }
        }
        sb.append("</div>");
                sb.append("<div class=\"hospital\">\n" +
                        "    <!--标题-->\n");
                if(speList==null||speList.size()==0){
                }else{
                    sb.append("   <hr size=0.2 style='color:#999999'/> <p class=\"ptitle\">针对此项目魔颜推荐靠谱产品</p></br>");
                    for(i=0;i<speList.size();i++){
                        JSONObject spe=speList.getJSONObject(i);
                        // The title passed to special() is the product title followed directly by
                        // its advertising text, and that joined string becomes the title extra of
                        // the Web activity.
                        String sss=   " <div class=\"hospital_induct\" onclick=\"special('"+escapeJs(spe.getString("id"))+"','"+escapeJs(spe.getString("title")+spe.getString("advertising"))+"','"+escapeJs(getResources().getString(R.string.pichost)+spe.getString("smallPic"))+"')\">\n" +
                                "        <div class=\"hospital_left\">\n" +
                                "            <img src=\""+escapeHtml(getResources().getString(R.string.pichost)+spe.getString("smallPic"))+"\" alt=\"\"/>\n" +
                                "        </div>\n" +
                                "        <div class=\"hospital_right\">\n" +
                                "            <p><b>"+escapeHtml(spe.getString("title"))+"</b></p>\n" +
                                "\n" +
                                "            <p>"+ escapeHtml(spe.getString("hospitalName"))+"</p>\n" +
                                "            <p>"+escapeHtml(spe.getString("advertising"))+"</p>\n" +
                                "\n" +
                                "            <div style=\"width:100%\">\n" +
                                "            <div style=\"float:left;width:50%;\"><br/><font color=\"#b4a77d\">&nbsp&nbsp<s>￥"+escapeHtml(spe.getString("price"))+"</s></font></div>\n" +
                                "<div style=\"float:right;width:70px;\n" +
                                "    -webkit-border-radius: 5px;\n" +
                                "    -moz-border-radius: 5px;\n" +
                                "    border-radius: 5px;\n" +
                                "    margin-right: 5px;\n" +
                                "    height:39px;\n" +
                                "    background: url('file:///android_asset/item_special.png') no-repeat;\n" +
                                "    background-size:70px 39px;\n" +
                                "    overflow: hidden;\">" +
                                "<span style='color:#b29e59;\n" +
                                "    display: block;\n" +
                                "    width: 100%;\n" +
                                "    text-align: center;\n" +
                                "    line-height:19.5px;\n" +
                                "'>"+escapeHtml(spe.getString("description"))+"</span>" +
                                "<span style='color:#ffffff;\n" +
                                "                                                           display: block;\n" +
                                "                                                           width: 100%;\n" +
                                "                                                           text-align: center;\n" +
                                "                                                           line-height:19.5px;\n" +
                                "                                                       '>￥"+escapeHtml(spe.getString("discountPrice"))+"</span></div>" +
                                "</div>" +
                                "        </div>\n" +
                                "    </div>";
                                    sb.append(sss);
                    }
                }
        StringBuffer mImages=new StringBuffer();
        // One avatar image for each praise entry, in the order the server returns them.
        for(i=0;i<praise.size();i++){
            mImages.append( "<img src=\""+escapeHtml(getResources().getString(R.string.pichost)+praise.getJSONObject(i).getString("userPic"))+"\" alt=\"\"/>");
        }
                sb.append("<div class=\"descript\">\n"+
                "    <div class=\"images\">"+"\n" +mImages+
                "    </div>\n" +
                "    <div class=\"desNum\">\n" +
                "        <div class=\"desNum_left\">\n" +
                "            <p>"+escapeHtml(diary.getString("createTime").split(" ")[0])+"</p>\n" +
                "            <span></span>\n" +
                "        </div>\n" +
                "        <div class=\"desNum_right\">\n" +
                "            <img src=\"file:///android_asset/commen.png\" alt=\"\"/>\n" +
                "            <span id=\"commen\">"+escapeHtml(mjs.getString("countComments"))+"</span>\n" +
                "            <img src=\"file:///android_asset/like.png\" alt=\"\"/>\n" +
                "            <span id=\"praise\">"+escapeHtml(mjs.getString("countPraise"))+"</span>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "</div>");

        sb.append( "</div>");
        // The script functions turn taps into navigations to custom-scheme URLs with URL-encoded
        // arguments, which the WebViewClient above intercepts. backCall picks the Android URL
        // whenever the user agent contains "Android" or "Linux".
        sb.append("<script>\n" +
                "    function hospital(hospitalId,title,imgUrl){\n" +
                "        backCall(\"m://my.com/?type=hospital&hospitalid=\" + encodeURIComponent(hospitalId)+\"&title=\"+encodeURIComponent(title)+\"&imgUrl=\"+encodeURIComponent(imgUrl));\n" +
                "    }\n" +
                "    function special(specialid,title,imgUrl){\n" +
                "        backCall(\"m://my.com/?type=special&speciaid=\" + encodeURIComponent(specialid)+\"&title=\"+encodeURIComponent(title)+\"&imgUrl=\"+encodeURIComponent(imgUrl));\n" +
                "    }\n" +
                "    function guanzhu(){ " +
                "backCall(\"m://my.com/?type=guanzhu\");\n" +
                "    }\n" +
                "    function resizepraise(text){" +
                "document.getElementById(\"praise\").innerHTML=text; \n" +
                "    }\n" +
                "    function resizecommen(text){ " +
                "document.getElementById(\"commen\").innerHTML=text;\n" +
                "    }\n" +
                "    function afterguanzhu(text){ " +
                "document.getElementById(\"guanzhu\").innerHTML=text;\n" +
                "    }\n" +
                "    function backCall(androidSrc, iosSrc) {\n" +
                "       var u = navigator.userAgent;\n" +
                "        if (u.indexOf('Android') > -1 || u.indexOf('Linux') > -1) {//安卓手机\n" +
                "            window.location.href = androidSrc;\n" +
                "        } else if (u.indexOf('iPhone') > -1) {//苹果手机\n" +
                "            window.location.href = iosSrc;\n" +
                "        } else if (u.indexOf('Windows Phone') > -1) {//winphone手机\n" +
                "            window.location.href = androidSrc;\n" +
                "        }\n" +
                "    }\n" +
                "</script>");
        sb.append( "</body></html>");


        // Replaces the whole header page on every successful refresh, so the page's counters and
        // follow label are reset to the freshly fetched values.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        // The list is cleared and refilled in place rather than reassigned, because the adapter
        // holds this same list object.
        list.clear();
        list.addAll(JSON.parseArray(mjs.getString("diaryCommentsList"), ComentsList.class));
        // When the diary has no comments, a single ComentsList with type 0 becomes the only item
        // passed to the adapter.
        if(list.size()==0){
            ComentsList c=new ComentsList();
            c.setType(0);
            list.add(c);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * String.valueOf turns a missing (null) JSON value into the text "null" before HTML-encoding,
     * so absent fields render as that word rather than failing.
     */
    private static String escapeHtml(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /** A value for a quoted script argument in an HTML attribute: script-escaped, then HTML-encoded. */
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again.
        // Example: O'Brien becomes O\'Brien, then the quote is HTML-encoded; the browser decodes
        // the attribute back to O\'Brien, and the script sees O'Brien.
        return escapeHtml(String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"));
    }

      @Override
     protected void onStart() {
        super.onStart();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MoYanApp.isLogin){
                    Intent intent=new Intent(DetailZone.this,Login.class);
                    startActivity(intent);
                    Toast.makeText(DetailZone.this,"请登录后操作",Toast.LENGTH_SHORT).show();
                }else{
                    showPopupWindow();
                }

            }
        });

     }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                // The chat is opened only when a user is logged in and the service id held in
                // MoYanApp is non-empty; otherwise the login screen is started.
                if(MoYanApp.isLogin&& MoYanApp.service.length()!=0){
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service,"客服");
                }else{
                    Intent intent=new Intent(this,Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.focus:
                if(MoYanApp.isLogin){
                    if(isFocusStatus){
                        cancleFocusZone();
                    }else{
                        focusZone();
                    }
                }else{
                    Intent intent=new Intent(this,Login.class);
                    startActivity(intent);
                    Toast.makeText(this,"登录后操作",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dianzan:
                if(MoYanApp.isLogin){
                    zan();
                }else{
                    Intent intent=new Intent(this,Login.class);
                    startActivity(intent);
                    Toast.makeText(this,"登录后操作",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shows the comment layout in a plain dialog with a transparent background. Its photo entry
     * offers an album pick with crop extras or a camera capture, each started for a result under
     * its own request code.
     */
    public void showUpPinglun(View parent) {

        final View contentView = LayoutInflater.from(DetailZone.this).inflate(R.layout.pinglun_window, null);
        final Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setContentView(contentView);
        dialog.show();
        final TextView takePhoto = (TextView) contentView.findViewById(R.id.take_photo);
        final TextView close= (TextView)  contentView.findViewById(R.id.close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog miniDialog = new AlertDialog.Builder(DetailZone.this)
                        .setItems(new String[]{"从相册选取", "拍照"}
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                intent.setType("image/*");
                                                // Asks the picker for a 1:1 crop scaled to 80x80 and
                                                // returned as data in the result intent.
                                                intent.putExtra("crop", "true");
                                                intent.putExtra("aspectX", 1);// 裁剪框比例
                                                intent.putExtra("aspectY", 1);
                                                intent.putExtra("outputX", 80);// 输出图片大小
                                                intent.putExtra("outputY", 80);
                                                intent.putExtra("return-data", true);
                                                startActivityForResult(intent, 11);
                                                break;
                                            case 1:
                                                Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                                startActivityForResult(i, 1);
                                                break;
                                        }
                                    }
                                }).show();
                // The builder's show() has already displayed the dialog; the background is set on
                // its window afterwards, then show() is called on it again.
                miniDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                miniDialog.show();
            }
        });
    }

    /**
     * Full-screen popup holding the comment input. The background drawable, outside-touchable and
     * focusable settings let a touch outside close it and let the EditText take keyboard input;
     * ADJUST_RESIZE lets the keyboard resize the popup instead of covering the input.
     */
    private void showPopupWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        final View contentView = LayoutInflater.from(DetailZone.this).inflate(R.layout.pinglun_window, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        // Anchored at the bottom centre of the container view, so R.id.container must exist in the
        // activity layout.
        popupWindow.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final TextView takePhoto = (TextView) contentView.findViewById(R.id.take_photo);
        final TextView close= (TextView)  contentView.findViewById(R.id.close_dialog);
        final ImageView postpinglun=(ImageView) contentView.findViewById(R.id.postpinglun);
        final EditText mp=(EditText) contentView.findViewById(R.id.mp);
        postpinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String s=  mp.getText().toString();

                // The raw text goes to comment(), which rejects an empty string; text made only of
                // spaces is still sent.
                comment(s);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog miniDialog = new AlertDialog.Builder(DetailZone.this)
                        .setItems(new String[]{"从相册选取", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("image/*");
                                        // Started with startActivity rather than for a result, so
                                        // the chosen image is not returned to this activity.
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                        startActivityForResult(i, 1);
                                        break;
                                }
                            }
                        }).show();
                miniDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                miniDialog.show();
            }
        });
    }

    /**
     * Variant of the comment popup sized to its content over a translucent grey background; it
     * only shows the layout and wires none of its buttons.
     */
    private void showPopupWindow(View parent) {
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
       final View contentView = LayoutInflater.from(DetailZone.this).inflate(R.layout.pinglun_window, null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50,52,53,55)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets a list view's height to the sum of its items' measured heights plus the dividers
     * between them. Example: three items 100 px high with 2 px dividers give 300 + 2 × 2 = 304 px.
     */
    public  void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0; // 总高度
            int len=listAdapter.getCount();
            for (int i = 0; i < len; i++) {  // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports the height it wants
                // with no width limit.
                listItem.measure(0, 0);  // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
    /**
     * Toggles this user's like. Both endpoints get the diary id, user id, a millisecond timestamp
     * and a signature derived from that same timestamp. The like view is disabled while a request
     * is in flight so a second tap cannot send a second toggle.
     */
    public void zan()
    {
        if(!MoYanApp.isLogin){
            Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
        }else {
            long curr=System.currentTimeMillis();
                RequestParams params = new RequestParams();
            params.addBodyParameter("diaryId", String.valueOf(id));
            params.addBodyParameter("userId", MoYanApp.userEntity.getId() + "");
            params.addBodyParameter("msecs", String.valueOf(curr));
            params.addBodyParameter("signature", Encode.getSignature(curr));
                // isZan picks the direction: a liked diary is un-liked, otherwise it is liked.
                if (isZan) {
                    utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + "/diary/cancelPraiseDiary", params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            dianzan.setClickable(false);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Only a "success" reply flips isZan and the icon and refreshes the
                            // like count in the page; any other reply leaves the state unchanged
                            // but re-enables the view.
                            if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                                isZan = false;
                                dianzanimg.setImageResource(R.mipmap.like);
                                praisediarynum();
                            }
                            dianzan.setClickable(true);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dianzan.setClickable(true);
                            Toast.makeText(DetailZone.this, "网络错误请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + "/diary/praiseDiary", params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            dianzan.setClickable(false);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                                isZan = true;
                                dianzanimg.setImageResource(R.mipmap.likex);
                                praisediarynum();
                            }
                            dianzan.setClickable(true);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dianzan.setClickable(true);
                            Toast.makeText(DetailZone.this, "网络错误请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

        }
    }
   /**
    * Posts a comment for the logged-in user after rejecting empty text. On success it updates the
    * count in the page and reloads the diary so the new comment appears.
    */
   public void comment(String com){
        if(!MoYanApp.isLogin){
            Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
        }else{
            if(com.length()==0){
                Toast.makeText(this,"评论不能为空",Toast.LENGTH_SHORT).show();
            }else {
                String url = getResources().getString(R.string.host) + "/diary/commentDiary";
                RequestParams params = new RequestParams();
                params.addBodyParameter("diaryId", String.valueOf(id));
                params.addBodyParameter("content", com);
                params.addBodyParameter("userId", MoYanApp.userEntity.getId()+"");
                // type "0" is the same comment type used by pullload and commentsNum.
                params.addBodyParameter("type","0");
                long curr=System.currentTimeMillis();
                params.addBodyParameter("msecs", String.valueOf(curr));
                params.addBodyParameter("signature", Encode.getSignature(curr));
                utils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        pingLun.setClickable(false);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both a success and a failure status close the popup; only a network
                        // failure leaves it open, keeping the typed text.
                        if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                            Toast.makeText(DetailZone.this,"评论成功",Toast.LENGTH_SHORT).show();
                            commentsNum();
                            // refresh() re-renders the page and replaces the list with the first
                            // comment page.
                            refresh();
                            popupWindow.dismiss();
                        }else {
                            Toast.makeText(DetailZone.this,"评论失败",Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                        pingLun.setClickable(true);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        pingLun.setClickable(true);
                        Toast.makeText(DetailZone.this, "网络错误评论失败评论成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Fetches the comment count and writes it into the page's commen span through the resizecommen
     * script function. A failure or non-success reply leaves the old number shown.
     */
    public void commentsNum(){
        String req=getResources().getString(R.string.host)+"/diary/queryCommentDiaryNum?diaryId="+id+"&type=0";
        utils.send(HttpRequest.HttpMethod.GET, req, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                    Log.i("commentsNum", responseInfo.result);
                    JSONObject  jsonObject1 = JSON.parseObject(responseInfo.result);
                    if (jsonObject1.getString("status").equals("success")) {
                        // The count is placed inside a double-quoted script string, so it is
                        // passed to the page as text.
                        webView.loadUrl("javascript:resizecommen(\"" + jsonObject1.getString("diaryCommentsNum")+"\")");
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Same pattern as commentsNum for the like count: on success the number goes into the praise
     * span through resizepraise, and failures leave the old count.
     */
    public void praisediarynum(){
        String req=getResources().getString(R.string.host)+getResources().getString(R.string.praisediarynum)+"?diaryId="+id;
        utils.send(HttpRequest.HttpMethod.GET, req, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("praisediarynum",responseInfo.result);
                if(JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                    Log.i("diaryPraiseNum",responseInfo.result);
                    JSONObject jsonObject1 = JSON.parseObject(responseInfo.result);
                        if (jsonObject1.getString("status").equals("success")) {
                            webView.loadUrl("javascript:resizepraise(\"" + jsonObject1.getString("diaryPraiseNum")+"\")");
                        }}

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Follows the diary. msecs and the signature derived from it are sent as query parameters
     * together with the user id, so MoYanApp.userEntity must be set; both callers check login
     * before calling. On success the page label changes to followed and isFocusStatus becomes
     * true.
     */
    public void focusZone(){
        long msecs=System.currentTimeMillis();
        String signature=Encode.getSignature(msecs);
        String req=getResources().getString(R.string.host)+getResources().getString(R.string.focusDiary)+"?type=0&attentionId="+id+"&signature="+signature+"&msecs="+msecs+"&userId="+ MoYanApp.userEntity.getId();
               utils.send(HttpRequest.HttpMethod.GET, req, new RequestCallBack<String>() {
                   @Override
                   public void onStart() {
                       super.onStart();
                   }
                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       Log.i("focusDiary",responseInfo.result);
                       if(JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                    webView.loadUrl("javascript:afterguanzhu(\"已关注\")");
                           isFocusStatus=true;
                  }
                   }

                   @Override
                   public void onFailure(HttpException e, String s) {
                       Log.i("focusDiary",e.toString());
                       if(focus!=null){
                           focus.setClickable(true);
                       }
                   }
               });
           }

    /**
     * Reverse of focusZone on the unfollow endpoint: on success the page label changes back to
     * follow and isFocusStatus becomes false, while a failure is only logged.
     */
    public void cancleFocusZone(){
        long msecs=System.currentTimeMillis();
        String signature=Encode.getSignature(msecs);
        String req=getResources().getString(R.string.host)+getResources().getString(R.string.canclefocusDiary)+"?type=0&attentionId="+id+"&signature="+signature+"&msecs="+msecs+"&userId="+ MoYanApp.userEntity.getId();
        utils.send(HttpRequest.HttpMethod.GET, req, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("focusDiary",responseInfo.result);
                if(JSON.parseObject(responseInfo.result).getString("status").equals("success")){
                    webView.loadUrl("javascript:afterguanzhu(\"关注\")");
                    isFocusStatus=false;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("focusDiary",e.toString());
            }
        });
    }
}
