/*
 * Shows one discounted offer, loaded by the intent's id, inside a pull-to-refresh scroll view, and
 * leads on to settlement, the hospital page or a map search. onCreate builds the GET URL once,
 * binds the views, sizes the header image to the screen width and calls refresh; the pull gesture
 * calls refresh again. The refresh callback fills the text, rebuilds the tag views and sets
 * hospitalId, discountPrice and orderedPrice. The click handlers read those fields, so they
 * reflect the most recent response. onResume and onPause report the activity's session to Umeng
 * analytics.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.customview.MyViewGroup;
import com.umeng.analytics.MobclickAgent;

public class DetailSpecialShop extends BaseActivity implements View.OnClickListener{
    private PullToRefreshScrollView scrollview;
    private ImageView img;
    /**
     * hospitalId is set by each refresh response and read by intoHos; it stays null until the
     * first response arrives.
     */
    private String hosid,hospitalId;
    private TextView leftday,soldcount,hos1,title,price,price2,leftcounts,name2,address,buyDetail,orderprice;
    private MyViewGroup tags;
    private View intohos;
    private String url,id;
    private BitmapUtils bitmapUtils;
    private HttpUtils utils;
    private String pichost,discountPrice;
    private TextView toSettle;
    /**
     * Amount handed to Settlement: the whole discount price when the offer's reservation flag is
     * 0, otherwise a fixed 1000.
     */
    private int orderedPrice;
    private ImageView back;
    private int width;
    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_detail_special_shop);
        bitmapUtils = ((MoYanApp) getApplicationContext()).getImageloader();
        id=getIntent().getStringExtra("id");
        // Built once from the intent id, so every refresh reloads the same offer.
        url=getResources().getString(R.string.host)+getResources().getString(R.string.tehuixiangxi)+"id="+id;
        pichost=getResources().getString(R.string.pichost);
        // The standard action bar is hidden; the layout's own top bar takes its place.
        getSupportActionBar().hide();
        LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int status = BaseActivity.getStatusBarHeight(this);
            topBar.setPadding(0, status, 0, 0);
        }
        toSettle=(TextView)findViewById(R.id.tosettle);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        toSettle.setOnClickListener(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        scrollview=(PullToRefreshScrollView)findViewById(R.id.scroll);
        img=(ImageView)findViewById(R.id.img);
        leftday=(TextView)findViewById(R.id.leftday);
        soldcount=(TextView)findViewById(R.id.soldcount);
        hos1=(TextView)findViewById(R.id.hos1);
        title=(TextView)findViewById(R.id.title);
        price=(TextView)findViewById(R.id.price);
        price2=(TextView)findViewById(R.id.price2);
        leftcounts=(TextView)findViewById(R.id.leftcounts);
        name2=(TextView)findViewById(R.id.name2);
        address=(TextView)findViewById(R.id.address);
        tags=(MyViewGroup)findViewById(R.id.tags);
        buyDetail=(TextView)findViewById(R.id.buyDetail);
        orderprice=(TextView)findViewById(R.id.orderprice);
        intohos=findViewById(R.id.intohos);
        // Only the width is changed, to the full screen width; the height stays as the layout sets
        // it.
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width=width;
        img.setLayoutParams(layoutParams);
        intohos.setOnClickListener(this);
        hos1.setOnClickListener(this);
        address.setOnClickListener(this);
        utils=new HttpUtils(5000);
        hos1.setOnClickListener(this);
        // The first load runs directly; the refresh listener registered below reacts only to user
        // pulls.
        refresh();
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
            }
        });
    }
    private void refresh(){
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject=JSON.parseObject(responseInfo.result);
                if(jsonObject.getString("status").equals("success")){
                    // The offer itself arrives as a JSON string under querySpecialdealsInfoById
                    // and is parsed a second time.
                    JSONObject js=JSON.parseObject(jsonObject.getString("querySpecialdealsInfoById"));
                    bitmapUtils.display(img, pichost + js.getString("infoPic"));
                    leftday.setText("仅剩"+js.getString("time")+"结束");
                    soldcount.setText(js.getString("buyNumber")+"人已订购");
                    hos1.setText(js.getString("hospitalName"));
                    title.setText(js.getString("title"));
                    price.setText("特惠现价："+js.getString("discountPrice"));
                    discountPrice=js.getString("discountPrice");
                    price2.setText("原价："+js.getString("price"));
                    leftcounts.setText("剩余"+js.getString("surplus")+"个");
                    name2.setText(js.getString("hospitalName"));
                    address.setText(js.getString("address"));
                    // Splits the comma-separated reputation into one tag view each; for example
                    // "a,b,c" yields three tags.
                    String[] s1=js.getString("reputation").split(",");
                    // drop tags from an earlier load so a refresh does not repeat them
                    tags.removeAllViews();
                    if(s1.length!=0){
                        for(int i=0;i<s1.length;i++){
                            // Each tag is inflated without a parent and then attached with
                            // addView.
                            TextView t=(TextView) LayoutInflater.from(DetailSpecialShop.this).inflate(R.layout.tag, null,false);
                            t.setText(s1[i]);
                            tags.addView(t);
                        }
                    }
                    buyDetail.setText(js.getString("buyDetail"));
                    // Reservation flag 0 means full payment at the discount price read as an int.
                    // For example, discountPrice 2980 gives orderedPrice 2980, while any non-zero
                    // flag gives 1000.
                    int orderp=js.getIntValue("reservation");
                    if(orderp==0){
                        orderedPrice=js.getIntValue("discountPrice");
                        orderprice.setText("预约全款：￥"+orderedPrice);
                    }else{
                        orderedPrice=1000;
                        orderprice.setText("预约定金：￥1000");
                    }
                }else{
                    Toast.makeText(DetailSpecialShop.this,"暂无数据！！",Toast.LENGTH_SHORT).show();
                }
                // hospitalId is read from the top-level response, not from the nested offer, and
                // it is read whether or not the status was "success".
                hospitalId=jsonObject.getString("hospitalId");
                // The refresh indicator is stopped on success and on failure alike, so a pull
                // never leaves the spinner running.
                scrollview.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DetailSpecialShop.this,"网络错误",Toast.LENGTH_SHORT).show();
                scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.address:
                intoWeb();
                break;
            case R.id.hos1:
                intoHos();
                break;
            case R.id.intohos:
                intoHos();
                break;
            case R.id.tosettle:
                // Settlement receives the values from the last successful refresh. orderedPrice is
                // sent twice, under orderprice and under ding.
                if(MoYanApp.isLogin) {
                    Intent i = new Intent(this, Settlement.class);
                    i.putExtra("id", id);
                    i.putExtra("title", title.getText());
                    i.putExtra("discountPrice", discountPrice);
                    i.putExtra("orderprice", String.valueOf(orderedPrice));
                    i.putExtra("ding", String.valueOf(orderedPrice));
                    i.putExtra("hos1", hos1.getText());
                    startActivity(i);
                }else {
                    Toast.makeText(this,"请登录后操作",Toast.LENGTH_SHORT).show();
                    Intent s=new Intent(this,Login.class);
                    startActivity(s);
                }
                break;
        }
    }
    /**
     * Opens the Web screen for the hospital id captured by the last refresh.
     */
    public void intoHos(){
        Intent i=new Intent(this,Web.class);
        i.putExtra("id",hospitalId);
        startActivity(i);
    }
    public void intoWeb(){
        // The map search query is the hospital name followed directly by the address text. It is
        // opened with a VIEW intent, so any app that handles the URL can show it.
        String url="http://map.baidu.com/mobile/webapp/search/search/qt=s&wd="+hos1.getText()+address.getText()+"&vt=map";
        Intent intent=new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
