/*
 * Collects delivery and payment details for one discounted deal, keeps a running total as the
 * quantity changes, and posts an order to the server's /order/addOrder endpoint. Prices, deal id
 * and descriptive text arrive as intent extras in onCreate. init fills the views, and jian and jia
 * keep counts, sumprice and the two views in step. Tapping tosetle runs setle, which validates the
 * form, sends the signed order, and on a success status opens AlipayPage or WXPayActivity with
 * fields copied from the response. That payment screen is started for result, and onActivityResult
 * closes this screen only when it returns PAYRESULT_SUCCESS.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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

public class DiscountPay extends BaseActivity implements View.OnClickListener {
    private ImageView back;

    private TextView top, yuyuejia, sum, tosetle,tv_depict;

    private EditText evaluate, count, name, phone, approver;

    private RadioGroup pay;
    private View jian, plus;
    private Typeface typeface;

    private String mName, mPhone, mApprover, mevaluate, title, id;

    private HttpUtils httpUtils;

    private int counts = 1;    //数量
    /**
     * sumprice is always bindDiscount times counts, recomputed whenever counts changes, and it is
     * the value the order sends as actualPayment.
     */
    private int sumprice,bindDiscount;  //总价
    private Integer  originalPrice;
    private String  hos1,bindDiscounts,depict;

    /**
     * Request code for the payment screen, matched again in onActivityResult.
     */
    private static final int PAY = 888;
    private int discountPrice;
    private int ding;

    /**
     * Result code the payment screen must return for this activity to finish.
     */
    private int PAYRESULT_SUCCESS = 8888;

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
        setContentView(R.layout.activity_settlement2);
        Intent i = getIntent();
        id = i.getStringExtra("id");
        title = i.getStringExtra("title");
        // These three extras must be decimal integer strings, or a NumberFormatException is thrown
        // here in onCreate. The total is built from bindDiscount, while discountPrice is only
        // displayed and orderprice is only sent as price.
        discountPrice = Integer.valueOf(i.getStringExtra("discountPrice"));
        originalPrice = Integer.valueOf(i.getStringExtra("orderprice"));
        hos1 = i.getStringExtra("hos1");
        bindDiscounts=i.getStringExtra("bindDiscount");
        bindDiscount=Integer.parseInt(bindDiscounts);
        depict=i.getStringExtra("depict");


        //适应 4.4 系统
        LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
        // From KitKat on, the top bar is padded down by the status bar height so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }



        //返回按钮
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);


        //加载 httputil
        httpUtils = new HttpUtils(5000);


        //字体
        typeface = Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");

        top = (TextView) findViewById(R.id.top);
        yuyuejia = (TextView) findViewById(R.id.yuyuejia);
        tv_depict=(TextView)findViewById(R.id.depict);
        tv_depict.setText(depict);
        sum = (TextView) findViewById(R.id.sum);
        jian = findViewById(R.id.jian);
        plus = findViewById(R.id.plus);

        evaluate = (EditText) findViewById(R.id.evaluate);
        count = (EditText) findViewById(R.id.count);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        approver = (EditText) findViewById(R.id.approver);

        pay = (RadioGroup) findViewById(R.id.pay);
        tosetle = (TextView) findViewById(R.id.tosetle);



        //设置字体
        approver.setTypeface(typeface);
        count.setTypeface(typeface);
        evaluate.setTypeface(typeface);
        phone.setTypeface(typeface);



        //设置监听
        name.setTypeface(typeface);
        tosetle.setOnClickListener(this);

        // init must run after every view above is bound, since it writes to top, yuyuejia, sum,
        // approver and phone.
        init();

        plus.setOnClickListener(this);
        jian.setOnClickListener(this);

    }


    /**
     * Fills the header and prices, and prefills address and phone from MoYanApp.userEntity, which
     * must be non-null here. With counts at its initial 1, the total shown equals bindDiscount, so
     * 199 gives ￥199.
     */
    private void init() {
        top.setText(hos1 + title);
        yuyuejia.setText("￥" + String.valueOf(discountPrice));
        sumprice = bindDiscount * counts;
        sum.setText("￥" + sumprice);
        approver.setText( MoYanApp.userEntity.getRegion());
        phone.setText(MoYanApp.userEntity.getPhone());

    }

    /**
     * Lowers the quantity but never below 1: at counts 1 nothing changes, so the total cannot
     * reach zero.
     */
    private void jian() {
        if (counts > 1) {
            counts--;
            sumprice = bindDiscount * counts;
            count.setText(String.valueOf(counts));
            sum.setText("￥" + sumprice);
        }
    }

    /**
     * Raises the quantity with no upper bound. With bindDiscount 199, going from 2 to 3 shows
     * ￥597.
     */
    private void jia() {

        counts++;
        sumprice = bindDiscount * counts;
        count.setText(String.valueOf(counts));
        sum.setText("￥" + sumprice);
    }

    /**
     * Checks run in a fixed order: payment method, name, address, phone. The first one that fails
     * shows a toast and returns before any request is built. The note field is optional and may be
     * sent empty.
     */
    private void setle() {
        final int payType;

        // payType is final so the anonymous callback below can read it. 0 and 1 are the payBy
        // codes named in the note further down.
        int mpay = pay.getCheckedRadioButtonId();
        if (mpay == R.id.alipay) {
            payType = 0;
        } else if (mpay == R.id.weixinpay) {
            payType = 1;
        } else {
            Toast.makeText(this, "还没选择支付方式呢 *_*!!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.getText().length() > 0) {
            mName = String.valueOf(name.getText());
        } else {
            Toast.makeText(this, "请填写上尊姓大名 *_*!!", Toast.LENGTH_SHORT).show();
            return;
        }


        if (approver.getText().length() > 0) {
            mApprover = String.valueOf(approver.getText());
        } else {
            Toast.makeText(this, "请填写上您的收货地址 *_*!!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (phone.getText().length() > 0) {
            mPhone = String.valueOf(phone.getText());
        } else {
            Toast.makeText(this, "请填写上您的联系方式 *_*!!", Toast.LENGTH_SHORT).show();
            return;
        }


        mevaluate = String.valueOf(evaluate.getText());

        // payBy：0 支付宝，1 微信
        final long curr = System.currentTimeMillis();
        // The same curr is sent as msecs and passed to Encode.getSignature, so the timestamp and
        // the signature sent together come from one reading of the clock.
        String req = getResources().getString(R.string.host) + "/order/addOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("price", String.valueOf(originalPrice));
        params.addBodyParameter("number", String.valueOf(counts));
        params.addBodyParameter("payBy", String.valueOf(payType));
        params.addBodyParameter("actualPayment", String.valueOf(sumprice));
        params.addBodyParameter("name", mName);
        params.addBodyParameter("phone", mPhone);
        params.addBodyParameter("sysType", "1");
        params.addBodyParameter("approver", mApprover);
        params.addBodyParameter("earnest", String.valueOf(ding));
        params.addBodyParameter("specialdealsId", id);
        params.addBodyParameter("evaluate", mevaluate);
        params.addBodyParameter("serviceAgency", hos1);
        params.addBodyParameter("msecs", String.valueOf(curr));


        //增加签名
        params.addBodyParameter("signature", Encode.getSignature(curr));

        // setle returns right after this call, and the payment screen is opened later from
        // onSuccess.
        httpUtils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {

                    // The two branches read different response keys. The first needs PARTNER,
                    // SELLER and notifyURL, and the second needs backUrl and prepay_id. pay_body
                    // goes out as BODY in one and as SUBJECT in the other.
                    if (payType == 0) {
                        Intent i = new Intent(DiscountPay.this, AlipayPage.class);
                        i.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                        i.putExtra("SELLER", jsonObject.getString("SELLER"));
                        i.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                        i.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        i.putExtra("PRICE", jsonObject.getString("pay_price"));
                        i.putExtra("SUBJECT", jsonObject.getString("pay_title"));
                        i.putExtra("BODY", jsonObject.getString("pay_body"));
                        startActivityForResult(i, PAY);

                    }  else if (payType == 1) {
                        Intent ii = new Intent(DiscountPay.this, WXPayActivity.class);
                        ii.putExtra("NOTIFY_URL", jsonObject.getString("backUrl"));
                        ii.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        ii.putExtra("PRICE", jsonObject.getString("pay_price"));
                        ii.putExtra("SUBJECT", jsonObject.getString("pay_body"));
                        ii.putExtra("PREPAY_ID", jsonObject.getString("prepay_id"));
                        ii.putExtra("BODY", jsonObject.getString("pay_detail"));

                        startActivityForResult(ii, PAY);
                    }

                }
                else if (jsonObject.getString("status").equals("-104")){
                    Toast.makeText(DiscountPay.this, "非常抱歉，此特惠已经过期", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("free")){
                }



            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Nothing is retried on a network failure, but the form keeps its values so the
                // user can tap tosetle again.
                Toast.makeText(DiscountPay.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Routes clicks from back, tosetle, jian and plus; any other view falls to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open with the form intact.
        if (requestCode == PAY && resultCode == PAYRESULT_SUCCESS) {
            finish();
        }
    }
}
