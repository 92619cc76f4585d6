/*
 * Lets a user rate and comment on one order, then posts the review to the server. onCreate reads
 * the image path, summary text, title and order id from the launching Intent, shows them, and
 * wires the submit view to toPinglun. toPinglun packs the user id, order id, title, three star
 * ratings and the comment text into a POST body and sends it with a 5000 ms timeout client. The
 * submit view is unclickable while a request is in flight and is re-enabled when it ends. The
 * screen closes only when the response status is "success".
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.AppConfig;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;

public class CommenOrder extends AppCompatActivity {

    private BitmapUtils bitmapUtils;
    private ImageView img;
    private TextView mry, title, toPinglun;
    private EditText saying;
    private RatingBar effect, envir, serv;
    /**
     * Defaults to 0 when the Intent has no "orderId" extra; toPinglun sends it as text in the
     * "orderid" field.
     */
    private int orderId;
    private HttpUtils utils;
    /**
     * Kept as a field because toPinglun sends it again as "ordertitle" long after onCreate has
     * returned.
     */
    private String sTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_order);
        Intent intent = getIntent();
        String sImg = intent.getStringExtra("img");
        String sMry = intent.getStringExtra("mry");
        sTitle = intent.getStringExtra("title");
        orderId = intent.getIntExtra("orderId", 0);
        bitmapUtils = MoYanApp.imageLoader;
        utils = new HttpUtils(5000);
        img = (ImageView) findViewById(R.id.img);
        mry = (TextView) findViewById(R.id.mry);
        title = (TextView) findViewById(R.id.title);
        saying = (EditText) findViewById(R.id.saying);
        effect = (RatingBar) findViewById(R.id.effect);
        envir = (RatingBar) findViewById(R.id.envir);
        serv = (RatingBar) findViewById(R.id.serv);
        toPinglun = (TextView) findViewById(R.id.topinglun);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The full image URL is the pichost string resource followed by the relative path passed
        // in the "img" extra.
        bitmapUtils.display(img, getResources().getString(R.string.pichost) + sImg);
        mry.setText(sMry);
        title.setText(sTitle);
        toPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPinglun();
            }
        });

    }

    public void toPinglun() {
        RequestParams requestParams = new RequestParams();
        // Reads the user id from app-wide state, so a user entity must already be set when the
        // submit view is tapped.
        requestParams.addBodyParameter("userid", MoYanApp.userEntity.getId());
        requestParams.addBodyParameter("orderid", orderId + "");
        requestParams.addBodyParameter("ordertitle", sTitle);
        requestParams.addBodyParameter("ver", AppConfig.VERSION);
        // Ratings below one star count as one; the server expects a 2..10 score
        int fsev = (int) serv.getRating();
        if (fsev == 0) {
            fsev = 1;
        }
        int fenv = (int) envir.getRating();
        if (fenv == 0) {
            fenv = 1;
        }
        int feff = (int) effect.getRating();
        if (feff == 0) {
            feff = 1;
        }
        // The cast truncates fractional stars before doubling: 3 stars gives "6", 2.5 stars gives
        // 2 and then "4", and 0 stars is raised to 1 and gives "2".
        requestParams.addBodyParameter("secode", String.valueOf(fsev * 2));
        requestParams.addBodyParameter("encode", String.valueOf(fenv * 2));
        requestParams.addBodyParameter("recode", String.valueOf(feff * 2));
        // Whitespace-only text counts as empty. In that case nothing is sent, and a toast asks the
        // user to enter a comment.
        if (saying.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {

            // The untrimmed text is sent; trimming is used only for the emptiness check.
            requestParams.addBodyParameter("comment", saying.getText().toString());

            utils.send(HttpRequest.HttpMethod.POST,
                    getResources().getString(R.string.host) + "/orderComment/addOrderComment",
                    requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Re-enabled before the status is checked, so the user can retry after
                            // a rejected submission as well as after a successful network call.
                            toPinglun.setClickable(true);
                            // only a "success" status means the comment was saved
                            if (!"success".equals(JSON.parseObject(responseInfo.result).getString("status"))) {
                                Toast.makeText(CommenOrder.this, "评论失败 请重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(CommenOrder.this, "评论成功！！", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // onStart fires when the request begins. Disabling the view here
                            // blocks duplicate submissions until onSuccess or onFailure re-enables
                            // it.
                            toPinglun.setClickable(false);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A network failure only re-enables the submit view and shows no
                            // message, so the user can tap again.
                            toPinglun.setClickable(true);
                        }
                    });
        }
    }
}
