/*
 * Starts a WeChat payment from intent extras at creation and reports back through the activity
 * result. onCreate shows the price, registers the app id and sends a PayReq built from constant
 * app and merchant ids and the intent's prepay id and order number. WeChat's reply reaches onResp,
 * which shows a toast, sets the result to 8888 only for errCode 0, and then finishes in every
 * case, so any other outcome leaves the default result.
 */
package com.lannoren.www.weixinpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.www.net.sourceforge.simcpux.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands the server's prepaid order (PREPAY_ID, with OUT_TRADE_NO, PRICE, SUBJECT, BODY,
 * NOTIFY_URL) to WeChat. The result is 8888 only when WeChat answers paid (errCode 0).
 */
public class WXPayActivity extends Activity implements IWXAPIEventHandler {

    public static final int PAYRESULT_SUCCESS = 8888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("正在支付 ￥" + getIntent().getStringExtra("PRICE"));
        setContentView(text);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = getIntent().getStringExtra("PREPAY_ID");
        // Fixed package value that the WeChat pay request takes.
        req.packageValue = "Sign=WXPay";
        // The order number serves as the nonce string.
        req.nonceStr = getIntent().getStringExtra("OUT_TRADE_NO");
        // Timestamp in whole seconds, e.g. 1700000000123 ms gives "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 is WeChat's success code; a cancel or a failure both go to the else branch.
        if (resp.errCode == 0) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            setResult(PAYRESULT_SUCCESS);
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
