/*
 * Builds an Alipay order string from the intent extras, runs PayTask.pay on a background thread
 * and posts the outcome back to the main thread. The result code is set only for a successful
 * payment, and each answer from pay closes the screen. A caller therefore gets RESULT_CANCELED
 * unless 8888 was set.
 */
package com.lannoren.www.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * Hands an order to Alipay: the extras PARTNER, SELLER, NOTIFY_URL, OUT_TRADE_NO, PRICE,
 * SUBJECT and BODY make the order; the signing key stays on the server. The result is 8888 only
 * when Alipay answers paid (resultStatus 9000).
 */
public class AlipayPage extends Activity {

    public static final int PAYRESULT_SUCCESS = 8888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("正在支付 ￥" + getIntent().getStringExtra("PRICE"));
        setContentView(text);
        // Each value is wrapped in double quotes and the pairs are joined by &. For example PRICE
        // "0.01" becomes total_fee="0.01".
        final String orderInfo = "partner=\"" + getIntent().getStringExtra("PARTNER") + "\""
                + "&seller_id=\"" + getIntent().getStringExtra("SELLER") + "\""
                + "&out_trade_no=\"" + getIntent().getStringExtra("OUT_TRADE_NO") + "\""
                + "&subject=\"" + getIntent().getStringExtra("SUBJECT") + "\""
                + "&body=\"" + getIntent().getStringExtra("BODY") + "\""
                + "&total_fee=\"" + getIntent().getStringExtra("PRICE") + "\""
                + "&notify_url=\"" + getIntent().getStringExtra("NOTIFY_URL") + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        // Made before the thread starts so the result can come back to the UI thread, where toasts
        // and finish have to run.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks until the payment flow ends, which is why it runs on its own thread
                // and not on the main one.
                final String result = new PayTask(AlipayPage.this).pay(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result that begins with resultStatus={9000} counts as paid. Any
                        // other status gets just the unfinished-payment toast.
                        if (result.startsWith("resultStatus={9000}")) {
                            Toast.makeText(AlipayPage.this, "支付成功", Toast.LENGTH_SHORT).show();
                            setResult(PAYRESULT_SUCCESS);
                        } else {
                            Toast.makeText(AlipayPage.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
