/*
 * Shows the details of either an appointment (type "1") or an order (type "2") fetched from the
 * server, and lets the user pay for one whose status is 0. onCreate picks the endpoint path from
 * the intent's type extra, binds the views and calls queryOrder. onResume calls queryOrder again,
 * so the screen reloads each time the activity returns to the foreground. The queryOrder callback
 * fills the text fields and switches between the pay controls and the paid-by row according to the
 * record's status. The settle button reads the checked radio button and calls tosettle, which
 * posts to the repay endpoint and opens the Alipay or WeChat pay activity with the returned
 * parameters.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.lannoren.www.bean.MyAppoint;
import com.lannoren.www.bean.MyOrderDetail;
import com.lannoren.www.utils.netutils.Encode;
import com.lannoren.www.weixinpay.WXPayActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class DetailMyOrder extends BaseActivity implements View.OnClickListener {
    private RadioGroup paycheck;
    private View paybycontainer, paycontainer, notice;
    /**
     * Selects both the endpoint and the parsing branch in queryOrder ("1" appointment, "2" order),
     * and is also sent as the type body parameter when settling.
     */
    private String type;
    private LinearLayout topBar;
    /**
     * Endpoint path appended to the host string resource; it is assigned only when type is "1" or
     * "2".
     */
    private String url;
    private String id;
    private TextView title, trade_no, payby, name, phone, agency, sumprice, tosetle,topinglun;
    private MyOrderDetail data;
    private MyAppoint appointData;
    /**
     * Payment-method code copied from the loaded record in either branch, as a string: "0", "1" or
     * "-1".
     */
    private String payBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_my_order);
        // The same id is sent as the query id when loading, and as both id and orderId when
        // settling.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            url = getResources().getString(R.string.myorderappointment);
        } else if (type.equals("2")) {
            url = getResources().getString(R.string.myorderdetail);
        }
        topBar = (LinearLayout) findViewById(R.id.topbar);
        // On KitKat and later the top bar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int status = BaseActivity.getStatusBarHeight(this);
            topBar.setPadding(0, status, 0, 0);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.message).setOnClickListener(this);
        tosetle = (TextView) findViewById(R.id.tosetle);
        title = (TextView) findViewById(R.id.title);
        trade_no = (TextView) findViewById(R.id.trade_no);
        payby = (TextView) findViewById(R.id.payby);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        agency = (TextView) findViewById(R.id.agency);
        sumprice = (TextView) findViewById(R.id.sumprice);
        paybycontainer = findViewById(R.id.paybycontainer);
        paycontainer = findViewById(R.id.paycontainer);
        paycheck = (RadioGroup) findViewById(R.id.pay);
        topinglun=(TextView)findViewById(R.id.topinglun);
        // Hidden at start; only a loaded order (type "2") with a non-zero status makes it visible.
        topinglun.setVisibility(View.GONE);
        notice = findViewById(R.id.notice);
        tosetle.setOnClickListener(this);
        // onResume also calls queryOrder, so status changes made on the pay or review screens show
        // up when the user comes back.
        queryOrder();
    }

    @Override
    protected void onResume() {
        queryOrder();
        super.onResume();
    }

    public void queryOrder() {
        // 5000 is the xUtils connection timeout in milliseconds.
        HttpUtils utils = new HttpUtils(5000);
        long curr = System.currentTimeMillis();
        // The signature is derived from the current time, and the same curr value is sent as msecs
        // next to it, so both refer to one timestamp.
        String signature = Encode.getSignature(curr);
        String url2 = getResources().getString(R.string.host) + url + "?id=" + id + "&userId=" + MoYanApp.userEntity.getId() + "&signature=" + signature + "&msecs=" + curr;
        utils.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);

                // Only a status of "success" fills the views; any other status shows a data-error
                // toast and leaves the views unchanged.
                if (jsonObject.getString("status").equals("success")) {
                    if (type.equals("2")) {
                        // The order record arrives as a JSON string under queryOrderInfoById and
                        // is parsed a second time into MyOrderDetail.
                        data = JSON.parseObject(jsonObject.getString("queryOrderInfoById"), MyOrderDetail.class);
                        title.setText(data.getTitle());
                        trade_no.setText(data.getOrderCode());
                        payBy = data.getPayBy();
                        name.setText(data.getName());
                        phone.setText("" + data.getPhone());
                        agency.setText(data.getServiceAgency());
                        sumprice.setText(data.getActualPayment());
                        // Status 0 shows the settle button and the payment choice and hides the
                        // paid-by row; any other status does the opposite and also reveals the
                        // review button.
                        if (data.getStatus() == 0) {
                            tosetle.setVisibility(View.VISIBLE);
                            paybycontainer.setVisibility(View.GONE);
                            paycontainer.setVisibility(View.VISIBLE);
                        } else {
                            tosetle.setVisibility(View.GONE);
                            paybycontainer.setVisibility(View.VISIBLE);
                            paycontainer.setVisibility(View.GONE);
                            topinglun.setVisibility(View.VISIBLE);
                            // isEvaluat 0 makes the review button open CommenOrder with the order
                            // id, title, agency and picture. Any other value disables the button
                            // and relabels it as already reviewed.
                            if(data.getIsEvaluat()==0){
                                topinglun.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(DetailMyOrder.this,CommenOrder.class);
                                        intent.putExtra("orderId",data.getId());
                                        intent.putExtra("title", data.getTitle());
                                        intent.putExtra("mry", data.getServiceAgency());
                                        intent.putExtra("img", data.getPic());
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                topinglun.setClickable(false);
                                topinglun.setText("已评价");
                            }
                        }
                        // Codes "0", "1" and "-1" map to three labels; any other code leaves payby
                        // with its current text.
                        if (data.getPayBy().equals("0")) {
                            payby.setText("支付宝");
                        } else if (data.getPayBy().equals("1")) {
                            payby.setText("微信支付");
                        }else if (data.getPayBy().equals("-1")) {
                            payby.setText("专享优惠");
                        }
                    } else if (type.equals("1")) {
                        // The appointment record comes under "des"; the designer name fills both
                        // the title and the agency field.
                        appointData = JSON.parseObject(jsonObject.getString("des"), MyAppoint.class);
                        title.setText(appointData.getDesigner());
                        agency.setText(appointData.getDesigner());
                        trade_no.setText(appointData.getReserId());
                        // The int pay type is stored as a string, so payBy uses the same code
                        // format as the order branch.
                        payBy = String.valueOf(appointData.getPayType());
                        if (appointData.getPayType() == 0) {
                            payby.setText("支付宝");
                        } else if (appointData.getPayType() ==1) {
                            payby.setText("微信支付");
                        }else if(appointData.getPayType()==-1){
                            payby.setText("专享优惠");
                        }
                        name.setText(appointData.getUserName());
                        phone.setText("" + appointData.getUserPhone());
                        sumprice.setText("" + appointData.getDesignerPrice());
                        // Uses the same status 0 switch as orders, but a paid appointment also
                        // shows the notice view, and the review button stays hidden.
                        if (appointData.getStatus() == 0) {
                            tosetle.setVisibility(View.VISIBLE);
                            paybycontainer.setVisibility(View.GONE);
                            paycontainer.setVisibility(View.VISIBLE);
                        } else {
                            notice.setVisibility(View.VISIBLE);
                            tosetle.setVisibility(View.GONE);
                            paybycontainer.setVisibility(View.VISIBLE);
                            paycontainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(DetailMyOrder.this, "数据出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure only a toast is shown; the views keep whatever the last
                // successful load put there.
                Toast.makeText(DetailMyOrder.this, "网络不给力啊", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                // Customer-service chat opens only when the user is logged in and a service id is
                // set; otherwise the login screen opens instead.
                if (MoYanApp.isLogin && MoYanApp.service.length() != 0) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
                } else {
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tosetle:
                // Defaults to 0, so when neither radio button is checked the Alipay route is
                // taken.
                int paytype = 0;
                if (paycheck.getCheckedRadioButtonId() == R.id.alipay) {
                    paytype = 0;
                } else if (paycheck.getCheckedRadioButtonId() == R.id.weixinpay) {
                    paytype = 1;
                }
                // The order id comes from the intent extra, not from the loaded record.
                tosettle(id, String.valueOf(paytype));
                break;
        }
    }

    /**
     * Posts the same signature and timestamp pair as queryOrder, plus sysType "1", the screen's
     * type and the chosen payType. On success the response fields are forwarded to the matching
     * pay activity. The two providers read different keys: Alipay takes notifyURL and pay_title as
     * its subject, while WeChat takes backUrl, prepay_id, pay_body as its subject and pay_detail
     * as its body.
     */
    public void tosettle(String orderId, final String payType) {
        HttpUtils utils = new HttpUtils(5000);
        long curr = System.currentTimeMillis();
        String signature = Encode.getSignature(curr);
        String url2 = getResources().getString(R.string.host) + "/reservationDes/rePay";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("signature", signature);
        params.addBodyParameter("msecs", String.valueOf(curr));
        params.addBodyParameter("sysType",  "1");
        params.addBodyParameter("type", type);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("payType", String.valueOf(payType));
        utils.send(HttpRequest.HttpMethod.POST, url2, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // When the status is not "success", no pay screen opens and nothing is shown to
                // the user.
                if (jsonObject.getString("status").equals("success")) {
                    if (payType.equals("0")) {
                        Intent i = new Intent(DetailMyOrder.this, AlipayPage.class);
                        i.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                        i.putExtra("SELLER", jsonObject.getString("SELLER"));
                        i.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                        i.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        i.putExtra("PRICE", jsonObject.getString("pay_price"));
                        i.putExtra("SUBJECT", jsonObject.getString("pay_title"));
                        i.putExtra("BODY", jsonObject.getString("pay_body"));
                        startActivity(i);
                    } else if (payType.equals("1")) {
                        Intent ii = new Intent(DetailMyOrder.this, WXPayActivity.class);
                        ii.putExtra("NOTIFY_URL", jsonObject.getString("backUrl"));
                        ii.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                        ii.putExtra("PRICE", jsonObject.getString("pay_price"));
                        ii.putExtra("SUBJECT", jsonObject.getString("pay_body"));
                        ii.putExtra("PREPAY_ID", jsonObject.getString("prepay_id"));
                        ii.putExtra("BODY", jsonObject.getString("pay_detail"));
                        startActivity(ii);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
