/*
 * Handles paying a salon an amount the user types in, with an optional rule that takes REDUCE off
 * for every whole FULL in that amount. onCreate binds the views through ButterKnife and reads the
 * rule, the salon name, id and status from the intent. afterTextChanged recomputes the discount
 * and total labels after each edit. setle validates the amount, payment method, name and phone,
 * sends the order using the total label's text as the payment, and hands off to Alipay or WeChat.
 * onActivityResult finishes the screen on a PAY result of 8888.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.lannoren.www.bean.customview.LanTingText;
import com.lannoren.www.utils.netutils.Encode;
import com.lannoren.www.weixinpay.WXPayActivity;

public class MryPay extends AppCompatActivity implements TextWatcher,View.OnClickListener{

    /**
     * The bound fields are package-private because MryPay$$ViewBinder assigns them directly.
     */
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.topbar)
    LinearLayout topbar;
    @Bind(R.id.top)
    LanTingText top;
    @Bind(R.id.full_price)
    EditText fullPrice;
    @Bind(R.id.dingjin1)
    LinearLayout dingjin1;
    @Bind(R.id.discount)
    LanTingText discount;
    @Bind(R.id.sum)
    TextView sum;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.alipay)
    RadioButton alipay;
    @Bind(R.id.weixinpay)
    RadioButton weixinpay;
    @Bind(R.id.pay)
    RadioGroup pay;
    @Bind(R.id.tosetle)
    LanTingText tosetle;
    @Bind(R.id.evaluate)
    EditText evaluate;
    @Bind(R.id.disborder)
    LinearLayout disborder;
    private static final int PAY=888;

    /**
     * Discount rule: for each whole FULL in the typed amount, REDUCE is subtracted; both default
     * to 0 when the extras are absent.
     */
    private int REDUCE,FULL;
    private String salonName,hospitalId;
    private String mevaluate;
    /**
     * Only whether status is null matters: a null status adds lable=1 to the order.
     */
    private String status;

    private int PAYRESULT_SUCCESS=8888;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_mry_pay);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Intent intent=getIntent();
        // A FULL of 0 turns the discount off in afterTextChanged.
        FULL=intent.getIntExtra("FULL",0);
        REDUCE=intent.getIntExtra("REDUCE",0);
        salonName=intent.getStringExtra("salonName");
        hospitalId=intent.getStringExtra("id");
        status=intent.getStringExtra("status");
        top.setText(salonName);
        phone.setText(MoYanApp.getUserEntity().getPhone());

        // With no reduction on offer, the discount row is hidden entirely.
        if(REDUCE==0){
            disborder.setVisibility(View.GONE);
       }
        // The activity itself is the watcher, so each edit of the amount reruns afterTextChanged.
        fullPrice.addTextChangedListener(this);
        tosetle.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    private void setle() {
        // The checks run in order: empty amount, then an amount of zero or less (which includes
        // unparseable text via amount), then payment method, name and phone.
        String fullprice=fullPrice.getText().toString();
        int mpay;
        if(fullprice.length()==0){
            Toast.makeText(this, "支付金额不能为空 *_*!!", Toast.LENGTH_SHORT).show();
        }else if(amount(fullprice)<=0){
            Toast.makeText(this, "支付金额不能为0 *_*!!", Toast.LENGTH_SHORT).show();
        }else {
            // actualPayment is taken from the total label's text, so it is whatever
            // afterTextChanged last displayed, such as "210.0".
            String sumprice=sum.getText().toString();
            mpay = pay.getCheckedRadioButtonId();

            int payType;
            if (mpay == R.id.alipay) {
                payType = 0;
            } else if (mpay == R.id.weixinpay) {
                payType = 1;
            } else {
                Toast.makeText(this, "还没选择支付方式呢 *_*!!", Toast.LENGTH_SHORT).show();
                return;
            }
            String mName, mPhone;
            if (name.getText().length() > 0) {
                mName = String.valueOf(name.getText());

                if (phone.getText().length() > 0) {
                    mPhone = String.valueOf(phone.getText());
                    mevaluate = String.valueOf(evaluate.getText());
                    final int finalPayType = payType;
                    long curr = System.currentTimeMillis();
                    String req = getResources().getString(R.string.host) + "/order/addOrder";
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", MoYanApp.userEntity.getId());//用户id
                    // price sends the raw typed text, before any reduction.
                    params.addBodyParameter("price", fullprice);//全额
                    // One payment per order, so the quantity is always 1.
                    params.addBodyParameter("number","1");//购买数量
                    params.addBodyParameter("payBy", String.valueOf(payType));//支付方式
                    params.addBodyParameter("actualPayment", sumprice);//支付总额
                    params.addBodyParameter("name", mName);//订购人姓名
                    params.addBodyParameter("phone", mPhone);//手机号码
                    params.addBodyParameter("sysType","1");
                    // lable is sent only when the launching intent gave no status.
                    if(status==null){
                        params.addBodyParameter("lable","1");
                    }
                    params.addBodyParameter("title", salonName);
                    // Not tied to a special deal, so the deal id is sent as "0" and the salon is
                    // named by hospitalId instead.
                    params.addBodyParameter("specialdealsId", "0");//特惠项目id
                    params.addBodyParameter("hospitalId", hospitalId);//服务机构id
                    params.addBodyParameter("evaluate", mevaluate);//留言内容
                    params.addBodyParameter("serviceAgency", salonName);//服务机构

                    params.addBodyParameter("msecs", String.valueOf(curr));
                    params.addBodyParameter("signature", Encode.getSignature(curr));
                    // A new client with a 5000 ms connection timeout is created on each settle
                    // tap.
                    HttpUtils httpUtils=new HttpUtils(5000);
                    httpUtils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            // success opens the payment screen for the chosen type, "free" does
                            // nothing, and "-104" shows the expired-deal toast.
                            if (jsonObject.getString("status").equals("success")) {
                                if (finalPayType == 0) {
                                    Intent alipayIntent = new Intent(MryPay.this, AlipayPage.class);
                                    alipayIntent.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                                    alipayIntent.putExtra("SELLER", jsonObject.getString("SELLER"));
                                    alipayIntent.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                                    alipayIntent.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                                    alipayIntent.putExtra("PRICE", jsonObject.getString("pay_price"));
                                    alipayIntent.putExtra("SUBJECT", jsonObject.getString("pay_title"));
                                    alipayIntent.putExtra("BODY", jsonObject.getString("pay_body"));
                                   startActivityForResult(alipayIntent, PAY);

                                } else if (finalPayType == 1) {
                                    //跳转到请求微信的页面
                                    Intent wxIntent = new Intent(MryPay.this, WXPayActivity.class);
                                    wxIntent.putExtra("NOTIFY_URL", jsonObject.getString("backUrl"));
                                    wxIntent.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                                    wxIntent.putExtra("PRICE", jsonObject.getString("pay_price"));
                                    wxIntent.putExtra("SUBJECT", jsonObject.getString("pay_body"));
                                    wxIntent.putExtra("PREPAY_ID", jsonObject.getString("prepay_id"));
                                    wxIntent.putExtra("BODY", jsonObject.getString("pay_detail"));
                                    // This screen stays open after starting WeChat, so its result
                                    // returns to onActivityResult.
                                    startActivityForResult(wxIntent,PAY);

                                }

                            } else if (jsonObject.getString("status").equals("free")) {



                            } else if (jsonObject.getString("status").equals("-104")) {
                                Toast.makeText(MryPay.this, "非常抱歉，此特惠已经过期", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(MryPay.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(this, "请填写上您的联系方式 *_*!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请填写上尊姓大名 *_*!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /** The typed amount; a decimal point alone counts as 0. */
    private static double amount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            // Any text Double.valueOf cannot parse yields 0, so callers treat it as no amount.
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires both the PAY request code and the 8888 success code before closing.
        if(requestCode==PAY&&resultCode==PAYRESULT_SUCCESS){
           finish();
           }
        }
    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Worked example: with FULL 100, REDUCE 20 and 250 typed, floor(250/100) = 2, so the
        // discount is 40.0 and the total is 210.0.
        if(fullPrice.getText().toString().length()>0) {
            double full = amount(fullPrice.getText().toString());
            double dis=0;
            // When FULL is 0 there is no rule, so the discount stays 0 and the total equals the
            // typed amount.
            if (FULL != 0) {
                double times = Math.floor(full / FULL);
                dis= times * REDUCE;
            }
            double finalPrice=full-dis;
            // Concatenating with "" renders the doubles with a decimal point, for example "40.0".
            discount.setText(""+dis);
            sum.setText(""+finalPrice);
           Log.i("salonpay",FULL+"  "+dis+"  "+REDUCE);
        }else{
            // An empty field resets only the total; the discount label keeps its last value.
            sum.setText("0");
        }
    }



    @Override
    public void onClick(View v) {
        // The back icon closes the screen and the settle button runs setle; other views are
        // ignored.
        switch(v.getId()){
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
}
