/*
 * Runs checkout for a discounted deal. onCreate reads the deal from the launching intent and binds
 * the views, then init fills the labels and works out the amount to pay. Tapping the settle button
 * calls setle, which checks the chosen payment method and the name, address and phone fields in
 * turn. It then posts an order to the server's /order/addOrder endpoint and, on a success reply,
 * opens the Alipay or WeChat payment screen with values taken from that reply. onActivityResult
 * closes this screen when a PAY request comes back with result 8888.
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

/**
 * 特惠项目结算
 */

public class MrDiscountPay extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    /**
     * Result code that onActivityResult compares against; only a PAY result carrying this value
     * finishes the screen.
     */
    private int PAYRESULT_SUCCESS=8888;
    private String id,title,hos1;
    private EditText name,approver,phone,evaluate;
    private int discountPrice,ding;
    private TextView sum,top,yuyuejia,tv_depict2;
    private RadioGroup pay;
    private TextView tosetle;
    private HttpUtils httpUtils;
    private Typeface typeface;
    /**
     * Purchase quantity, kept at 1 here; it multiplies bindDiscount to give sumprice and is sent
     * as the order's number.
     */
    private int counts=1;
    private Integer originalPrice;
    /**
     * Request code shared by both payment screens so onActivityResult can recognise either one.
     */
    private static final int PAY=888;
    /**
     * Amount actually charged, bindDiscount * counts; for example, a bindDiscount of 99.5 with
     * counts 1 gives 99.5, shown as "￥99.5".
     */
    private double sumprice;
    private String bindDiscounts;
    private double bindDiscount;
    private String depict;


    /**
     * Snapshots of the edit fields, taken only when setle passes each check.
     */
    private String mName,mApprover,mPhone,mevaluate;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can track this screen's
        // session.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement3);

        Intent i = getIntent();
        id = i.getStringExtra("id");
        title = i.getStringExtra("title");
        // Integer.valueOf throws NumberFormatException when this extra is missing or not a whole
        // number, so callers must pass it as a digit string.
        discountPrice = Integer.valueOf(i.getStringExtra("discountPrice"));
        originalPrice = Integer.valueOf(i.getStringExtra("orderprice"));
        hos1 = i.getStringExtra("hos1");
        bindDiscounts=i.getStringExtra("bindDiscount");

        // bindDiscount, not discountPrice, drives the total; discountPrice is only displayed.
        bindDiscount=Double.parseDouble(bindDiscounts);

        depict=i.getStringExtra("depict");




        LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
        // From KitKat on, the top bar is padded down by the status-bar height so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // HttpUtils built with a 5000 ms connection timeout and reused for every order request
        // from this screen.
        httpUtils = new HttpUtils(5000);
        typeface = Typeface.createFromAsset(
                getAssets(), "fonts/SYFZLTKHJW.TTF");

        top = (TextView) findViewById(R.id.top);

        yuyuejia= (TextView) findViewById(R.id.yuyuejia);
        tv_depict2= (TextView) findViewById(R.id.depict2);
        sum = (TextView) findViewById(R.id.sum);

        evaluate= (EditText) findViewById(R.id.evaluate);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        approver = (EditText) findViewById(R.id.approver);

        pay = (RadioGroup) findViewById(R.id.pay);
        //结算按钮
        tosetle = (TextView) findViewById(R.id.tosetle);

        approver.setTypeface(typeface);
        evaluate.setTypeface(typeface);
        phone.setTypeface(typeface);
        name.setTypeface(typeface);

        tosetle.setOnClickListener(this);
        // init must run after all findViewById calls, because it writes into these views.
        init();
    }

    /*
    *初始化各控件
    * */
    private void init() {
        // Hospital name and title are joined with no separator.
        top.setText(hos1 + title);
        yuyuejia.setText("￥" + String.valueOf(discountPrice));
        //初始化总价为bindDiscount*counts
        sumprice=bindDiscount*counts;
        tv_depict2.setText("("+depict+")");
        //初始化总价显示
        sum.setText("￥" + sumprice);
        // Address and phone are prefilled from the global user entity; the name field is left for
        // the user to fill in.
        approver.setText(MoYanApp.userEntity.getRegion());
        phone.setText(MoYanApp.userEntity.getPhone());
    }

    /*
    * 结算中心
    * */
    private void setle() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which falls through to the
        // toast and return.
        int mpay = pay.getCheckedRadioButtonId();
        int payType;
        if (mpay == R.id.alipay) {
            payType = 0;
        } else if (mpay == R.id.weixinpay) {
            payType = 1;
        } else {
            Toast.makeText(this, "还没选择支付方式呢 *_*!!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Name, address and phone are checked in that order; the first empty one shows its toast
        // and no request is sent, while the message field may be empty.
        if (name.getText().length() > 0) {
            mName = String.valueOf(name.getText());
            if (approver.getText().length() > 0) {
                mApprover = String.valueOf(approver.getText());
                if (phone.getText().length() > 0) {
                    mPhone = String.valueOf(phone.getText());
                    mevaluate = String.valueOf(evaluate.getText());


                    // Copied into a final local so the anonymous callback can read the chosen
                    // payment type.
                    final int finalPayType = payType;
                    // The same timestamp feeds both msecs and the signature, so the server can
                    // check one against the other.
                    long curr = System.currentTimeMillis();
                    String req = getResources().getString(R.string.host) + "/order/addOrder";
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", MoYanApp.userEntity.getId());//用户id
                    // price carries the original list price from the orderprice extra, while
                    // actualPayment carries the computed sumprice.
                    params.addBodyParameter("price", String.valueOf(originalPrice));//订单价格
                    params.addBodyParameter("number",String.valueOf(counts));//购买数量
                    params.addBodyParameter("payBy", String.valueOf(payType));//支付方式
                    params.addBodyParameter("actualPayment", String.valueOf(sumprice));//订单总价
                    params.addBodyParameter("name", mName);//订购人姓名
                    params.addBodyParameter("phone", mPhone);//手机号码
                    params.addBodyParameter("sysType","1");
                    params.addBodyParameter("lable","1");
                    params.addBodyParameter("approver",mApprover);//收件人地址
                    params.addBodyParameter("earnest", String.valueOf(ding));//定金
                    params.addBodyParameter("specialdealsId", id);//特惠项目id
                    params.addBodyParameter("evaluate", mevaluate);//留言内容
                    params.addBodyParameter("serviceAgency", hos1);//服务机构
                    params.addBodyParameter("msecs",String.valueOf(curr));
                    params.addBodyParameter("signature",Encode.getSignature(curr));
                    // Asynchronous POST; setle returns at once and the reply is handled in the
                    // callback.
                    httpUtils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The status field picks the branch: success opens the payment screen
                            // for the chosen type, "-104" means the deal has expired, and "free"
                            // does nothing.
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.getString("status").equals("success")) {
                                if(finalPayType==0){
                                    // Alipay receives its partner, seller, notify URL, trade
                                    // number, price, subject and body straight from the reply
                                    // keys.
                                    Intent alipayIntent = new Intent(MrDiscountPay.this, AlipayPage.class);
                                    alipayIntent.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                                    alipayIntent.putExtra("SELLER", jsonObject.getString("SELLER"));
                                    alipayIntent.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                                    alipayIntent.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                                    alipayIntent.putExtra("PRICE", jsonObject.getString("pay_price"));
                                    alipayIntent.putExtra("SUBJECT", jsonObject.getString("pay_title"));
                                    alipayIntent.putExtra("BODY", jsonObject.getString("pay_body"));
                                    startActivityForResult(alipayIntent, PAY);

                                }else if(finalPayType==1){
                                    //跳转到请求微信的页面
                                    Intent wxIntent= new Intent(MrDiscountPay.this, WXPayActivity.class);
                                    // The WeChat mapping differs from Alipay's: backUrl is used as
                                    // the notify URL, pay_body as the subject and pay_detail as
                                    // the body, plus prepay_id.
                                    wxIntent.putExtra("NOTIFY_URL",jsonObject.getString("backUrl"));
                                    wxIntent.putExtra("OUT_TRADE_NO",jsonObject.getString("out_trade_no"));
                                    wxIntent.putExtra("PRICE",jsonObject.getString("pay_price"));
                                    wxIntent.putExtra("SUBJECT",jsonObject.getString("pay_body"));
                                    wxIntent.putExtra("PREPAY_ID",jsonObject.getString("prepay_id"));
                                    wxIntent.putExtra("BODY",jsonObject.getString("pay_detail"));
                                    startActivityForResult(wxIntent,PAY);


                                    // Unlike the Alipay branch, this screen finishes right after
                                    // starting WeChat, so that payment's result never reaches
                                    // onActivityResult here.
                                    finish();

                                }

                            } else if (jsonObject.getString("status").equals("-104")) {
                                Toast.makeText(MrDiscountPay.this, "非常抱歉，此特惠已经过期", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.getString("status").equals("free")) {
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On a network failure the fields stay filled in, so the user can tap
                            // settle again.
                            Toast.makeText(MrDiscountPay.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(this, "请填写上您的联系方式 *_*!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请填写上您的收货地址 *_*!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请填写上尊姓大名 *_*!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        // The back icon closes the screen, and the settle button starts validation and the order
        // request.
        switch(view.getId()){
            //返回
            case R.id.back:
                finish();
                break;
            case R.id.tosetle:
                setle();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: the request code confirms the result came from a payment screen,
        // and the result code confirms payment success.
        if(requestCode==PAY&&resultCode==PAYRESULT_SUCCESS){
            this.finish();
        }
        }



}
