/*
 * Collects a booking request for a designer, submits it, then hands off to payment. The designer
 * name, prices, phone and flags arrive as intent extras in onCreate, views are bound in onStart,
 * and onResume fills them through init, so init relies on onStart having run first. Tapping the
 * time field chains a date dialog into a time dialog, and both write into the shared sb buffer.
 * request validates the form and posts it with a timestamp signature. On a success status it opens
 * the Alipay or WeChat pay screen, or shows a confirmation when the discount price is "0"; a pay
 * screen returning PAYRESULT_SUCCESS for request code PAY closes this activity.
 */
package com.lannoren.www.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.util.Calendar;

public class AppointDesigner extends BaseActivity implements View.OnClickListener {
    private View back;
    private TextView pickTime;
    private TextView mdiscountprice;
    private TextView mcall;
    private TextView mprice;
    private TextView designerName;
    private View discount;
    private View fee;
    /**
     * Text built across the two picker dialogs: setPickDate resets it and adds the date plus a
     * space, then setPickTime appends HH:mm and copies the whole buffer into pickTime.
     */
    StringBuffer sb;
    /**
     * Request code shared by both payment screens; onActivityResult acts only on this code paired
     * with result code PAYRESULT_SUCCESS.
     */
    private static final int PAY = 888;
    private static final int PAYRESULT_SUCCESS = 8888;
    private String name;
    private String discountprice;
    private String originalPrice;
    private String call;
    private View appointfee;
    private TextView appointprice;
    /**
     * When 1, the screen shows a fixed appointment price from the "price" extra instead of the
     * original and discount rows, and request sends that price without desId.
     */
    private int ismingyi = 0;
    /**
     * Read from the intent only when ismingyi is 1, defaulting to 1 if the extra is absent;
     * otherwise it stays 0.
     */
    private int price = 0;
    /**
     * Defaults to 1 when the "id" extra is missing, and is sent only when ismingyi is not 1.
     */
    private int desId;

    InputMethodManager imm;


    @Override
    public void onResume() {
        super.onResume();
        init();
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
        setContentView(R.layout.activity_appoint_designer);

        LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The bar grows by the status bar height and its content is pushed down by the same
        // amount. For example, a 48px bar with a 24px status bar becomes 72px tall with 24px of
        // top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight(this) + layoutParams.height;
            topBar.setLayoutParams(layoutParams);
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }


        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Tapping the background hides the soft keyboard of whichever view has focus; if nothing
        // has focus, there is nothing to hide.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });
        Intent i=getIntent();
        ismingyi = i.getIntExtra("mingyi", 0);
        name = i.getStringExtra("name");
        discountprice = i.getStringExtra("discountprice");
        originalPrice = i.getStringExtra("originalPrice");
        call = i.getStringExtra("call");
        desId = i.getIntExtra("id", 1);
        if (ismingyi == 1) {
            price = i.getIntExtra("price", 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The custom font is loaded again on each onStart and applied to the input fields and the
        // time field.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SYFZLTKHJW.TTF");
        ((TextView) findViewById(R.id.message)).setOnClickListener(this);
        pickTime = (TextView) findViewById(R.id.picktime);
        pickTime.setOnClickListener(this);
        mprice = (TextView) findViewById(R.id.price);
        fee = findViewById(R.id.fee);
        discount = findViewById(R.id.discount);
        mdiscountprice = (TextView) findViewById(R.id.discountprice);
        designerName = (TextView) findViewById(R.id.dname);
        mcall = (TextView) findViewById(R.id.mcall);
        items1 = (LinearLayout) findViewById(R.id.items1);
        items2 = (LinearLayout) findViewById(R.id.items2);
        mname = (EditText) findViewById(R.id.name);
        mname.setTypeface(typeface);
        msex = (RadioGroup) findViewById(R.id.sex);
        phone = (EditText) findViewById(R.id.phone);
        addre = (EditText) findViewById(R.id.address);
        age = (EditText) findViewById(R.id.age);
        evaluate = (EditText) findViewById(R.id.evaluate);
        appointfee = findViewById(R.id.appointfee);
        appointprice = (TextView) findViewById(R.id.appointprice);
        phone.setTypeface(typeface);
        addre.setTypeface(typeface);
        age.setTypeface(typeface);
        evaluate.setTypeface(typeface);
        pickTime.setTypeface(typeface);
        pay = (RadioGroup) findViewById(R.id.pay);
        requestorder = (TextView) findViewById(R.id.requestorder);
        requestorder.setOnClickListener(this);
    }

    /**
     * Fills the views bound in onStart with the intent values, so calling it before onStart would
     * hit null views. The original price is shown struck through next to the discount price.
     */
    public void init() {
        designerName.setText(name);
        mprice.setText("¥"
                + originalPrice);
        mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mdiscountprice.setText("¥"
                + discountprice);
        mcall.setText(call);
        phone.setText(MoYanApp.userEntity.getPhone());
        int sex = MoYanApp.userEntity.getSex();
        // Sex 0 selects the women button and any other value selects men; request maps this back,
        // with women giving 0 and anything else giving 1.
        if (sex == 0) {
            msex.check(R.id.women);
        } else {
            msex.check(R.id.men);
        }
        addre.setText(MoYanApp.userEntity.getRegion());
        if (ismingyi == 1) {
            appointprice.setText("¥" + price);
            discount.setVisibility(View.GONE);
            fee.setVisibility(View.GONE);
        } else {
            appointfee.setVisibility(View.GONE);
        }
        // A discount price of "0" hides the payment-method chooser, matching request, which then
        // sends payType -1 and shows a confirmation instead of a pay screen.
        if (discountprice.equals("0")) {
            findViewById(R.id.mpay).setVisibility(View.GONE);
        }
    }

    private TextView requestorder;
    private EditText mname;
    private RadioGroup msex;
    private EditText phone;
    private EditText addre;
    private LinearLayout items1;
    private LinearLayout items2;
    private EditText age;
    private String mevaluate;
    private EditText evaluate;
    private RadioGroup pay;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.picktime:
                setPickDate();
                break;
            case R.id.requestorder:
                // Submitting needs a logged-in user because request reads the user id; otherwise
                // the Login screen opens and the form stays.
                if (MoYanApp.isLogin) {
                    request();
                } else {
                    Toast.makeText(AppointDesigner.this, "您还未登录 请登录后操作", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AppointDesigner.this, Login.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A fresh buffer on each open discards any earlier pick. The picker starts at today, and
     * confirming appends year-MM-dd with zero padding; DatePicker months are 0-based, so
     * getMonth()+1 turns 0 into "01". Dismissing this dialog leaves pickTime unchanged.
     */
    public void setPickDate() {
        sb = new StringBuffer();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_picker, null);
        final DatePicker datePicker = (DatePicker) view
                .findViewById(R.id.date_picker);
        builder.setView(view);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
        builder.setTitle("选取预约时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                // 月份，初始为0
                // 拼装成完整的字符串
                sb.append(" ");
                dialog.cancel();
                setPickTime();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 拿到时间对象并显示在文本框
     */
    public void setPickTime() {
        // Runs only after the date is confirmed, so sb already holds "year-MM-dd ". The picker
        // uses 24-hour mode, starts at the current hour with minute 12, and confirming appends
        // e.g. "09:05" before the full text is shown in pickTime.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.time_picker, null);
        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.time_picker);
        builder.setView(view);
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(12);
        builder.setTitle("选取预约时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sb.append(String.format("%02d", timePicker.getCurrentHour()))
                        .append(":")
                        .append(String.format("%02d",
                                timePicker.getCurrentMinute()));
                pickTime.setText(sb);
                dialog.cancel();

            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Every child of items1 and items2 is cast to CheckBox. Checked labels are joined with a
     * trailing comma, so checking "A" and "B" gives "A,B,". Validation stops at the first empty
     * item and shows its toast; the picked time is not checked. The method returns 0 on every
     * path.
     */
    public int request(){
        StringBuffer beauty = new StringBuffer();
        for (int s = 0; s < items1.getChildCount(); s++) {
            CheckBox c = (CheckBox) items1.getChildAt(s);
            if (c.isChecked()) {
                beauty.append(c.getText() + ",");
            }
        }
        for (int i = 0; i < items2.getChildCount(); i++) {
            CheckBox cc = (CheckBox) items2.getChildAt(i);
            if (cc.isChecked()) {
                beauty.append(cc.getText()+",");
            }
        }
        if (beauty.length() == 0) {
            Toast.makeText(this, "请选取您希望变美的部位", Toast.LENGTH_SHORT).show();
        } else if (mname.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写尊姓大名", Toast.LENGTH_SHORT).show();
        } else if (phone.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写您的联系电话", Toast.LENGTH_SHORT).show();
        } else if (age.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写您的年龄", Toast.LENGTH_SHORT).show();
        } else if (addre.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写您地址", Toast.LENGTH_SHORT).show();
        } else {
            int sex;
            if (msex.getCheckedRadioButtonId() == R.id.women) {
                sex = 0;
            } else {
                sex = 1;
            }
            // payType is -1 for a free order, 0 for Alipay and 1 for WeChat; if neither pay radio
            // is checked it stays 0 and follows the Alipay path.
            int payType=0;
            int mpay = pay.getCheckedRadioButtonId();
            if (discountprice.equals("0")) {
                payType = -1;
            }else{
            if (mpay == R.id.alipay) {
                payType = 0;
            } else if (mpay == R.id.weixinpay) {
                payType = 1;
            }}
            mevaluate = String.valueOf(evaluate.getText());
            long curr = System.currentTimeMillis();
            // The signature is derived from the same curr value that is sent as msecs, so both
            // must come from one timestamp.
            String signature = Encode.getSignature(curr);
            String url = getResources().getString(R.string.host) + getResources().getString(R.string.appointment);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", MoYanApp.userEntity.getId());
            params.addBodyParameter("sysType", "1");
            params.addBodyParameter("signature", signature);
            params.addBodyParameter("msecs", String.valueOf(curr));
            params.addBodyParameter("name", mname.getText().toString());
            params.addBodyParameter("phone", phone.getText().toString());
            params.addBodyParameter("address", addre.getText().toString());
            params.addBodyParameter("sex", String.valueOf(sex));
            params.addBodyParameter("age", age.getText().toString());
            params.addBodyParameter("beautiful", beauty.toString());
            // Seconds are fixed at 30, so "yyyy-MM-dd HH:mm" goes out as "yyyy-MM-dd HH:mm:30";
            // with no time picked, only ":30" is sent.
            params.addBodyParameter("time", pickTime.getText().toString() + ":30");
            params.addBodyParameter("payType", String.valueOf(payType));
            params.addBodyParameter("evaluate", mevaluate);
            params.addBodyParameter("desName", name);
            // The fixed appointment price goes as pri for ismingyi 1; otherwise pri carries the
            // discount price together with desId.
            if (ismingyi == 1) {
                params.addBodyParameter("pri", String.valueOf(price));
            } else {
                params.addBodyParameter("desId", String.valueOf(desId));
                params.addBodyParameter("pri", discountprice);
            }
            // The constructor argument is a 5000 ms connection timeout.
            HttpUtils utils = new HttpUtils(5000);
            // A final copy lets the async callback choose the payment path.
            final int finalPayType = payType;
            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only "success", "-209" and "-118" statuses get a reaction; any other status
                    // is ignored.
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    if (jsonObject.getString("status").equals("success")) {
                        if (finalPayType == 0) {
                            Intent i = new Intent(AppointDesigner.this, AlipayPage.class);
                            i.putExtra("PARTNER", jsonObject.getString("PARTNER"));
                            i.putExtra("SELLER", jsonObject.getString("SELLER"));
                            i.putExtra("NOTIFY_URL", jsonObject.getString("notifyURL"));
                            i.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                            i.putExtra("PRICE", jsonObject.getString("pay_price"));
                            i.putExtra("SUBJECT", jsonObject.getString("pay_title"));
                            // The pay description is the server's pay_body with the chosen
                            // appointment time appended on a new line.
                            i.putExtra("BODY", jsonObject.getString("pay_body") + "\n预约时间：" + pickTime.getText());
                            startActivityForResult(i, PAY);
                        } else if (finalPayType == 1) {
                            Log.i("Appoint", responseInfo.result);
                            Intent ii = new Intent(AppointDesigner.this, WXPayActivity.class);
                            ii.putExtra("NOTIFY_URL", jsonObject.getString("backUrl"));
                            ii.putExtra("OUT_TRADE_NO", jsonObject.getString("out_trade_no"));
                            ii.putExtra("PRICE", jsonObject.getString("pay_price"));
                            ii.putExtra("SUBJECT", jsonObject.getString("pay_body"));
                            ii.putExtra("PREPAY_ID", jsonObject.getString("prepay_id"));
                            ii.putExtra("BODY", jsonObject.getString("pay_body") + "\n预约时间：" + pickTime.getText());
                            startActivityForResult(ii, PAY);
                        } else if (finalPayType == -1) {
                            // This dialog cannot be cancelled, so its only button, which finishes
                            // the activity, is the way out.
                            new AlertDialog.Builder(AppointDesigner.this).setTitle("恭喜 订单提交成功").setMessage("您预约的设计师服务已经成功，请您保持手机畅通，稍后会有客服与您确认，谢谢").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).show();
                        }
                    } else if (jsonObject.getString("status").equals("-209")) {
                        Toast.makeText(AppointDesigner.this, "您填写的预约时间不在可预约范围内", Toast.LENGTH_SHORT).show();
                    }else if(jsonObject.getString("status").equals("-118")){
                        Toast.makeText(AppointDesigner.this, "您在已经存在预约订单\n 请及时赴约", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
 return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves the filled form in place so the user can retry.
        if (requestCode == PAY && resultCode == PAYRESULT_SUCCESS) {
            finish();
        }
    }
}
