/*
 * Collects an order for one special deal and sends it to the server, then opens a payment screen.
 * onCreate reads the deal's price data from the launching Intent and binds the views, and init
 * picks the pricing mode. jian and jia change the quantity and recompute the total from that mode.
 * setle checks the form, posts the order with a signed timestamp, and opens AlipayPage or
 * WXPayActivity with the fields the server returned. onActivityResult closes this screen when
 * payment reports success.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.alipay.AlipayPage;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.netutils.Encode;
import com.lannoren.www.weixinpay.WXPayActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 提交订单页面 有四个部分，
 * 活动信息，
 * 订单信息，
 * 用户信息，
 * 支付方式。
 * 活动信息是在上个页面传过来的,
 * 订单信息有数量（服务项目的数量）,
 * 备注，
 * 而用户信息就简单一些，都是一个个EditText编辑框输入的信息，
 * 支付方式就有两个，支付宝支付和微信支付。
 * 还有一个操作，就是结算了。
 */
public class Settlement extends BaseActivity implements View.OnClickListener {

    private String id;
    private String title;//活动的名称
    private int discountPrice;//活动的特惠价
    private int ding;//活动订金
    private Integer originalPrice;//原价
    /**
     * Quantity starts at 1, and jian never lets it go below 1.
     */
    private int counts=1;
    /**
     * Total in whole currency units: ding*counts in deposit mode, otherwise discountPrice*counts.
     * It is sent as actualPayment.
     */
    private int sumprice;//总价
    private ImageView back;
    private TextView tosetle;
    ///活动介绍//////////////
    private TextView top;//名称
    private TextView dingjin;//订金
    private TextView yuyuejia;//预约价
    private TextView sum;//总价
    private View jian;//数量减少
    private View plus;//数量增加
    ///////////////////////
    private EditText name;//姓名
    private EditText approver;//收货地址
    private EditText phone;//电话
    private EditText count;//数量
    private EditText evaluate;//备注
    private RadioGroup pay;//支付方式
    private HttpUtils httpUtils;
    private Typeface typeface;
    /**
     * Result code that a payment screen must return for onActivityResult to close this screen.
     */
    private int PAYRESULT_SUCCESS=8888;
    /**
     * Request code for both payment screens, matched in onActivityResult.
     */
    private static final int PAY=888;
    private String mName;
    private String mApprover;
    private String mPhone;
    private String mevaluate;
    private LinearLayout dingjin1;//订金一栏
/**
 * Set by init: true when the total is charged as a deposit (ding per item), false when it is
 * charged at discountPrice.
 */
private  boolean  isDINGJIN=false;
    private int isMry=0;
    private String hos1;
    /**
     * Analytics resume and pause calls are paired across the two lifecycle methods.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        Intent i=getIntent();
        id=i.getStringExtra("id");
        title=i.getStringExtra("title");
        // The three price extras must be decimal integer strings; if one is missing or not
        // numeric, Integer.valueOf throws and the screen fails to open.
        discountPrice= Integer.valueOf(i.getStringExtra("discountPrice"));
        ding= Integer.valueOf(i.getStringExtra("ding"));
        originalPrice= Integer.valueOf(i.getStringExtra("orderprice"));
        isMry=i.getIntExtra("ismry",0);
        hos1=i.getStringExtra("hos1");
        LinearLayout topBar=(LinearLayout)findViewById(R.id.topbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the top bar gets top padding equal to the status bar height.
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        // xUtils client with a 5000 ms timeout; it is reused by setle for the order request.
        httpUtils=new HttpUtils(5000);
        typeface= Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");

        top=(TextView)findViewById(R.id.top);
        dingjin=(TextView)findViewById(R.id.dingjin);
        dingjin1=(LinearLayout)findViewById(R.id.dingjin1);
        yuyuejia=(TextView)findViewById(R.id.yuyuejia);
        sum=(TextView)findViewById(R.id.sum);
        jian=(View)findViewById(R.id.jian);
        plus=(View)findViewById(R.id.plus);
        evaluate=(EditText)findViewById(R.id.evaluate);
        count=(EditText)findViewById(R.id.count);

        name=(EditText)findViewById(R.id.name);
        phone=(EditText)findViewById(R.id.phone);
        approver=(EditText)findViewById(R.id.approver);
        approver.setTypeface(typeface);
        count.setTypeface(typeface);
        evaluate.setTypeface(typeface);
        phone.setTypeface(typeface);
        name.setTypeface(typeface);

        pay=(RadioGroup)findViewById(R.id.pay);
        tosetle=(TextView)findViewById(R.id.tosetle);
        tosetle.setOnClickListener(this);
        // init runs after every view it touches has been bound, and before the quantity buttons
        // get listeners.
        init();
        plus.setOnClickListener(this);
        jian.setOnClickListener(this);
    }

    private void init()
    {


        top.setText(hos1+title);
        // Deposit mode needs a nonzero ding and an ismry extra other than 1. The later branch on
        // isMry recomputes the flag, so the final if/else decides visibility and total.
        if (ding==0){
            dingjin1.setVisibility(View.GONE);
            isDINGJIN=false;
        }else
        {
           isDINGJIN=true;
        }
        if (isMry==1)
        {
            dingjin1.setVisibility(View.GONE);
            isDINGJIN=false;
        }

        dingjin.setText("￥"+String.valueOf(ding));
        yuyuejia.setText("￥"+String.valueOf(discountPrice));
        // Example with ding=50 and discountPrice=200: if isMry is 0, deposit mode applies and the
        // total shows ￥50; if isMry is 1, the total shows ￥200.
        if (isMry==1){
            sum.setText("￥"+String.valueOf(discountPrice));
            sumprice=counts*discountPrice;

        }
        else
        {
            sum.setText("￥"+String.valueOf(ding));
            sumprice=ding*counts;
            isDINGJIN=ding!=0;
        }

        if (isDINGJIN)
            {
                sumprice=ding*counts;
                sum.setText("￥"+sumprice);
                dingjin1.setVisibility(View.VISIBLE);
            }
       else
            {
                sumprice=discountPrice*counts;
                sum.setText("￥"+sumprice);
                dingjin1.setVisibility(View.GONE);
            }

        // Address and phone are prefilled from the logged-in user, so MoYanApp.userEntity must be
        // set before this screen opens.
        approver.setText(MoYanApp.userEntity.getRegion());
        phone.setText(MoYanApp.userEntity.getPhone());
    }

    private void jian()
    {
        // The guard keeps the quantity at 1 or more. Example in deposit mode with ding=50: counts
        // goes from 3 to 2 and the total from 150 to 100.
        if (counts>1)
        {
            counts--;
            if (isDINGJIN)
            {
               sumprice=ding*counts;
            }
            else
            { sumprice=discountPrice*counts;}

            count.setText(String.valueOf(counts));
            sum.setText("￥"+sumprice);
        }

    }

    private void jia()
    {

        // No upper limit. The total is recomputed with the same mode rule as jian, so the field
        // and the label stay in step with counts.
        counts++;
        if(isDINGJIN)
        {
        sumprice=ding*counts;
        }
        else
        {sumprice=discountPrice*counts;}
        count.setText(String.valueOf(counts));
        sum.setText("￥"+sumprice);

    }

    private void setle()
    {

        long curr=System.currentTimeMillis();
        String req=getResources().getString(R.string.host)+"/order/addOrder";
        int paytype=0;
        // The checks run in order: payment method, name, address, phone. The first empty one shows
        // a toast and returns, and no request is sent; the remark may be empty.
        int mpay=pay.getCheckedRadioButtonId();
        if (mpay==R.id.alipay)
        {paytype=0;}

        else if(mpay==R.id.weixinpay)
        {paytype=1;}
        else
        {
            Toast.makeText(this,"还没选择支付方式呢 *_*!!",Toast.LENGTH_SHORT).show();
return;
        }
        if (name.getText().length()>0)
        {mName=String.valueOf(name.getText());}
        else
        {
            Toast.makeText(this,"请填写上尊姓大名 *_*!!",Toast.LENGTH_SHORT).show();
return;
        }
        if (approver.getText().length()>0)
        {mApprover=String.valueOf(approver.getText());}
        else
        {
            Toast.makeText(this,"请填写上您的收货地址 *_*!!",Toast.LENGTH_SHORT).show();
return;
        }
        if (phone.getText().length()>0)
        {mPhone=String.valueOf(phone.getText());}
        else
        {
            Toast.makeText(this,"请填写上您的联系方式 *_*!!",Toast.LENGTH_SHORT).show();
return;
        }
        mevaluate=String.valueOf(evaluate.getText()) ;
        // The anonymous callback needs a final copy of the chosen type to pick the payment screen.
        final int finalPayType = paytype;
        RequestParams params=new RequestParams();
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        // price carries the original price and actualPayment carries the computed total, so the
        // server gets both.
        params.addBodyParameter("price", String.valueOf(originalPrice));
        params.addBodyParameter("number", String.valueOf(counts));
        params.addBodyParameter("payBy", String.valueOf(paytype)); // 0为支付宝 1为微信
        params.addBodyParameter("actualPayment", String.valueOf(sumprice));
        params.addBodyParameter("name", mName);// 姓名
        params.addBodyParameter("phone", mPhone);
        params.addBodyParameter("sysType", "1");
        // lable is sent only when isMry is 1.
        if (isMry==1){params.addBodyParameter("lable", "1");}

        params.addBodyParameter("approver", mApprover);// 收货地址


        params.addBodyParameter("earnest", String.valueOf(ding));// 订金
        params.addBodyParameter("specialdealsId", id);
        params.addBodyParameter("evaluate", mevaluate);// 备注
        params.addBodyParameter("serviceAgency", hos1);

        params.addBodyParameter("msecs", String.valueOf(curr));
        // The signature is derived from the same timestamp sent in msecs, so both must come from
        // curr.
        params.addBodyParameter("signature", Encode.getSignature(curr));
        httpUtils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // 响应里含有支付参数，不打印原文
                Log.i("tehuidingdan", "addOrder response received");
                com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                // Only a success status opens a payment screen; -104 shows an expired-deal toast,
                // and any other status gives no feedback.
                if (jsonObject.getString("status").equals("success"))
                {
                    if (finalPayType ==0)
                    {//跳转支付宝

                        // Every payment extra is copied from the response under the key names the
                        // payment screen reads. The Alipay keys differ from the WeChat keys in the
                        // lines below.
                        Intent i=new Intent(Settlement.this, AlipayPage.class);
                        // 支付参数均来自服务器
                        i.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                        i.putExtra("SELLER", jsonObject.getString("SELLER"));


                        i.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                        i.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        i.putExtra("PRICE", jsonObject.getString("pay_price"));
                        i.putExtra("SUBJECT", jsonObject.getString("pay_title"));

                        i.putExtra("BODY", jsonObject.getString("pay_body"));

                        // Both screens use the PAY request code, so one check in onActivityResult
                        // covers both.
                        startActivityForResult(i, PAY);
                    } else if (finalPayType ==1) {//跳转微信支付
                        Intent ii=new Intent(Settlement.this,WXPayActivity.class);
                        ii.putExtra("NOTIFY_URL", jsonObject.getString("backUrl"));
                        ii.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        ii.putExtra("PRICE", jsonObject.getString("pay_price"));
                        ii.putExtra("SUBJECT", jsonObject.getString("pay_body"));
                        ii.putExtra("PREPAY_ID", jsonObject.getString("prepay_id"));
                        ii.putExtra("BODY", jsonObject.getString("pay_detail"));
                        startActivityForResult(ii, PAY);
                    }

                }
                else if(jsonObject.getString("status").equals("-104"))
                {
                    Toast.makeText(Settlement.this, "非常抱歉，此特惠已经过期", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("free")) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failures only show a toast; the form stays filled in so the user
                // can submit again.
                Toast.makeText(Settlement.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.tosetle:
                setle();
                break;
            case R.id.jian:
                jian();
                break;
            case R.id.plus:
                jia();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, leaves this screen open so the order can be paid
        // again.
        if (requestCode == PAY && resultCode == PAYRESULT_SUCCESS) {
            finish();
        }

    }
}
