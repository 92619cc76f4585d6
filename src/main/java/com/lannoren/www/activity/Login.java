/*
 * Signs a user in by posting the phone code and an MD5 digest of the password, then fetches the
 * full profile before reporting success. onClick checks the input and posts. On success it builds
 * a minimal UserEntity carrying the server id, so that loadUserInfo can query by that id, and it
 * saves the credentials. loadUserInfo then replaces MoYanApp.userEntity with the full profile,
 * connects chat, sets the shared login flag and finally runs the callback that sets result 1 and
 * closes the screen. getUserInfo runs the same profile load without a callback, for a user whose
 * id is already in MoYanApp.userEntity.
 */
package com.lannoren.www.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.UserEntity;
import com.lannoren.www.fragment.PhoneRegist;
import com.lannoren.www.utils.netutils.Encode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sea_monster.common.Md5;

/**
 * Sign in with phone number and password; "注册" opens PhoneRegist. On success the code and the
 * encoded password are kept in prefs "login" for MainActivity.myLogin, and the result is 1.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * Returned only after the profile load succeeds. A failed profile load leaves this screen open
     * with no result set.
     */
    public static final int LOGIN_RESULT = 1;

    private EditText code, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("登录");
        code = (EditText) findViewById(R.id.login_code);
        password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_register) {
            // The registration fragment goes on top inside login_container and onto the back
            // stack, so back removes it and shows the sign-in form again.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, PhoneRegist.newInstance()).addToBackStack(null).commit();
            return;
        }
        final String user = code.getText().toString().trim();
        // Only this digest is sent and stored, never the typed password.
        final String encodedPassword = Md5.encode(password.getText().toString().trim());
        // Both fields must be non-empty before any request is made.
        if (user.length() == 0 || password.getText().length() == 0) {
            Toast.makeText(this, "字符不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("code", user);
        params.addBodyParameter("password", encodedPassword);
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host)
                + getResources().getString(R.string.login), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        if (!"success".equals(jsonObject.getString("status"))) {
                            Toast.makeText(Login.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject user1 = jsonObject.getJSONObject("user");
                        // A temporary entity with only id, password and code set, which is enough
                        // for loadUserInfo to build its query from getId(). It is replaced once
                        // the profile arrives.
                        MoYanApp.userEntity = new UserEntity();
                        MoYanApp.userEntity.setId(user1.getString("id"));
                        MoYanApp.userEntity.setPassword(user1.getString("password"));
                        MoYanApp.userEntity.setCode(user);
                        // apply() writes in the background. The keys "code" and "paw" must stay as
                        // they are for whatever reads these prefs to sign in again later.
                        getSharedPreferences("login", MODE_PRIVATE).edit()
                                .putString("code", user).putString("paw", encodedPassword).apply();
                        // The success toast and result wait for the profile. The caller therefore
                        // finds MoYanApp.userEntity fully loaded and isLogin true when result 1
                        // arrives.
                        loadUserInfo(Login.this, new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Login.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                setResult(LOGIN_RESULT, new Intent());
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(Login.this, "网络错误 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the signed-in user's profile from /user/queryUserInfo into MoYanApp.userEntity and
     * connects the user's chat. Returns true at once; the profile arrives later.
     */
    public static boolean getUserInfo(Context context) {
        // Needs MoYanApp.userEntity to hold an id already. The true it returns says nothing about
        // the outcome.
        loadUserInfo(context, null);
        return true;
    }

    /** As getUserInfo, then runs loaded once the profile is in. */
    static void loadUserInfo(final Context context, final Runnable loaded) {
        // The same millisecond value goes into msecs and into the signature so the two agree. For
        // example curr = 123456789 is sent as msecs=123456789 together with
        // Encode.getSignature(123456789).
        long curr = System.currentTimeMillis();
        new HttpUtils(5000).send(HttpRequest.HttpMethod.GET, context.getResources().getString(R.string.host)
                + "/user/queryUserInfo?id=" + MoYanApp.userEntity.getId() + "&msecs=" + curr
                + "&signature=" + Encode.getSignature(curr), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // A non-success status does nothing: no toast, no state change, and loaded never
                // runs.
                if ("success".equals(jsonObject.getString("status"))) {
                    // Replaces the whole entity, so from here on every field, code included, comes
                    // from the server's user object.
                    MoYanApp.userEntity = JSON.parseObject(jsonObject.getString("user"), UserEntity.class);
                    ((MoYanApp) context.getApplicationContext()).connect(MoYanApp.userEntity.getToken());
                    // The login flag is set before loaded runs, so the caller's follow-up already
                    // sees the user as signed in.
                    MoYanApp.setLoginState(true);
                    // Null when called through getUserInfo.
                    if (loaded != null) {
                        loaded.run();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "请求用户数据失败 请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
