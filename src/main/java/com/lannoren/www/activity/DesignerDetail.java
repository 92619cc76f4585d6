/*
 * Shows one designer's profile loaded from the server and offers chat and booking from it.
 * onCreate builds the detail URL from the "id" extra, extends the top bar under the status bar on
 * KitKat and later, and applies one bundled font to several labels. It then calls refresh, and
 * every later pull-down on the scroll view calls refresh again. refresh fills the views from the
 * response and stores the name, qualification, prices and chat target in fields, which onClick
 * passes to the chat screen or the booking screen. Both request callbacks end the pull-to-refresh
 * and hide the progress view.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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
import com.lannoren.www.utils.common.LBS;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class DesignerDetail extends BaseActivity implements View.OnClickListener {
    private TextView feature;
    private TextView feature1;
    private ImageView pic;
    private TextView buniess, buniess1;
    private TextView overseasExp, overseasExp1;
    private TextView introduction, introduction1;
    private TextView distance;
    private TextView mname;
    private TextView mcall;
    private TextView appoint;
    private TextView quest;
    private HttpUtils httpUtils;
    private ImageView share;
    /**
     * Designer id from the launching Intent; it is used both in the detail URL and as the "id"
     * extra for booking.
     */
    private int id;
    private String url;
    /**
     * Holds the designer's "qualification" value, not a phone number. It is shown in two views and
     * passed to booking under "call".
     */
    private String call;
    private String name;
    /**
     * Chat target id for the conversation; it is set only by a successful refresh.
     */
    private String csad_id;
    private String originalPrice;
    private String price;
    private PullToRefreshScrollView personal_scrollView;
    private View progress;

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
        setContentView(R.layout.activity_designer_detail);
        // The default is 1, not 0, so the id != 0 check in onClick fails only when a caller
        // explicitly passes 0.
        id = getIntent().getIntExtra("id", 1);
        // For example, id 42 gives the host string, then the detaildesigner path, then "?id=42".
        url = getResources().getString(R.string.host) + getResources().getString(R.string.detaildesigner) + "?id=" + id;
        LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
            // The bar grows by the status bar height and gets the same amount as top padding, so
            // its content keeps its original height and sits just below the status bar.
            layoutParams.height = layoutParams.height + getStatusBarHeight(this);
            topBar.setLayoutParams(layoutParams);
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        findViewById(R.id.back).setOnClickListener(this);
        // The font is loaded from assets once here and shared by all the feature, business,
        // overseas-experience and introduction labels.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");
        feature = (TextView) findViewById(R.id.featrue);
        feature1 = (TextView) findViewById(R.id.featrue1);
        feature.setTypeface(fontFace);
        feature1.setTypeface(fontFace);
        appoint = (TextView) findViewById(R.id.appoint);
        appoint.setOnClickListener(this);
        quest = (TextView) findViewById(R.id.quest);
        quest.setOnClickListener(this);
        httpUtils = new HttpUtils();

        personal_scrollView = (PullToRefreshScrollView) findViewById(R.id.personal_scrollView);
        // Only a pull from the top triggers refresh; this screen has no paging.
        personal_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pic = (ImageView) findViewById(R.id.listPic);
        buniess = (TextView) findViewById(R.id.buniess);
        buniess1 = (TextView) findViewById(R.id.buniess1);
        buniess.setTypeface(fontFace);
        buniess1.setTypeface(fontFace);
        overseasExp = (TextView) findViewById(R.id.overseasExp);
        overseasExp1 = (TextView) findViewById(R.id.overseasExp1);
        introduction = (TextView) findViewById(R.id.introduction);
        introduction1 = (TextView) findViewById(R.id.introduction1);
        overseasExp.setTypeface(fontFace);
        overseasExp1.setTypeface(fontFace);
        introduction.setTypeface(fontFace);
        introduction1.setTypeface(fontFace);
        distance = (TextView) findViewById(R.id.distance);
        mname = (TextView) findViewById(R.id.name);
        mcall = (TextView) findViewById(R.id.call);
        progress = findViewById(R.id.progress);
        // The first load starts before the refresh listener is attached; the listener covers only
        // later pulls.
        refresh();
        personal_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
            }
        });
    }

    public void refresh() {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    JSONObject j1 = jsonObject.getJSONObject("queryDesignersInfoById");
                    // The name and the introduction are joined with two spaces, and full-width
                    // characters are converted by ToDBC before display.
                    introduction.setText(ToDBC(j1.getString("name") + "  " + j1.getString("introduction")));
                    // An empty overseasExp hides both the label and its value; the text is still
                    // set below.
                    if (j1.getString("overseasExp").length() == 0) {
                        overseasExp1.setVisibility(View.GONE);
                        overseasExp.setVisibility(View.GONE);
                    }
                    overseasExp.setText(ToDBC(j1.getString("overseasExp")));
                    buniess.setText(j1.getString("buniess"));
                    price = j1.getString("price");
                    name = j1.getString("name");
                    originalPrice = j1.getString("originalPrice");
                    mname.setText(name);
                    // Shows whatever LBS.getDistance returns for the designer's latitude and
                    // longitude, followed by a "KM" suffix.
                    distance.setText(LBS.getDistance(j1.getDoubleValue("latitude"), j1.getDoubleValue("longitude")) + "KM");
                    call = j1.getString("qualification");
                    mcall.setText(call);
                    // Read from the top-level response object, not from the designer object j1.
                    csad_id = jsonObject.getString("csad_id");
                    feature.setText(call);
                    // The image loader comes from the application object, so loaded images go
                    // through the app-wide loader.
                    BitmapUtils imageloader = ((MoYanApp) getApplication()).getImageloader();
                    imageloader.display(pic, getResources().getString(R.string.pichost) + j1.getString("pic"));
                    personal_scrollView.onRefreshComplete();
                } else {
                    personal_scrollView.onRefreshComplete();
                }
                // Runs after either branch, so the initial progress view disappears even when the
                // status is not "success".
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(DesignerDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
                personal_scrollView.onRefreshComplete();
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.quest:
                // Chat needs both a login and a non-empty MoYanApp.service. The conversation opens
                // with csad_id and the name stored by the last successful refresh; otherwise the
                // login screen opens.
                if (MoYanApp.isLogin && MoYanApp.service.length() != 0) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, csad_id, name);
                } else {
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.appoint:
                // Booking is skipped silently when the id is 0.
                if (id != 0) {
                    if (MoYanApp.isLogin) {
                        Intent i = new Intent(this, AppointDesigner.class);
                        i.putExtra("name", name);
                        i.putExtra("call", call);
                        // The discounted price is sent under the key "discountprice", while the
                        // list price keeps the key "originalPrice".
                        i.putExtra("discountprice", price);
                        i.putExtra("originalPrice", originalPrice);
                        i.putExtra("id", id);
                        startActivity(i);
                    } else {
                        Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                        Intent s = new Intent(this, Login.class);
                        startActivity(s);
                    }
                }
                break;
        }
    }


    // Converts full-width characters (including the ideographic space) to their half-width forms
    public static String ToDBC(String input) {
        // The method works on a char array copy of the input and builds a new String at the end,
        // so the input string itself is unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The exclusive bounds cover 65281 to 65374, the full-width forms of printable ASCII.
            // For example, '＃' (65283) minus 65248 gives 35, which is '#'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
