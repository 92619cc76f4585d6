/*
 * Builds a form in code, a multi-line text box and a post button. A click sends the trimmed text
 * with the signed-in user's id to /diary/addDiary, together with the current time in msecs and
 * Encode.getSignature of that same time. The screen closes only when the server answers status
 * success. Other answers and network errors show a toast and leave the text in place for another
 * try.
 */
package com.lannoren.www.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.netutils.Encode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Writes a new report (diary) of the signed-in user and posts it, signed, to /diary/addDiary.
 */
public class NewReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("写日记");
        // The whole view is built in code, so this screen has no layout resource.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText content = new EditText(this);
        content.setHint("分享你的变美经历");
        content.setMinLines(5);
        Button post = new Button(this);
        post.setText("发布");
        layout.addView(content);
        layout.addView(post);
        setContentView(layout);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a text made only of spaces counts as empty and is never sent.
                String text = content.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(NewReport.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read once so that msecs and signature come from the same value. Two separate
                // reads could differ by a millisecond.
                long curr = System.currentTimeMillis();
                RequestParams params = new RequestParams();
                // Needs MoYanApp.userEntity to be set, that is, a user signed in before this
                // screen opened.
                params.addBodyParameter("userId", MoYanApp.userEntity.getId());
                params.addBodyParameter("content", text);
                params.addBodyParameter("msecs", String.valueOf(curr));
                params.addBodyParameter("signature", Encode.getSignature(curr));
                // The callback runs after the click has returned; the activity finishes only from
                // onSuccess.
                new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, getString(R.string.host) + "/diary/addDiary",
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The response is parsed only to read its status; nothing else in
                                // it is used.
                                if ("success".equals(JSON.parseObject(responseInfo.result).getString("status"))) {
                                    Toast.makeText(NewReport.this, "发布成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(NewReport.this, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(NewReport.this, "网络错误 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
