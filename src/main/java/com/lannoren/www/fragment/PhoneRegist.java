/*
 * Phone-number sign-up screen that works in two steps. Tapping the code button checks the typed
 * number, asks the server to text a verification code, and starts a worker thread that counts down
 * 60 seconds by posting messages to the handler, which relabels the button and then re-enables it.
 * Tapping register checks the saved number, the SMS code field and both passwords. It then calls
 * registe, which posts the hashed password, device id, invite code and SMS code to the server and
 * reacts to the returned status. The number sent at registration is the one saved at the last code
 * request, not whatever the field holds at that moment.
 */
package com.lannoren.www.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.utils.NumberUtil;
import com.sea_monster.common.Md5;

public class PhoneRegist extends Fragment implements View.OnClickListener {

    private TextView requestCodeBtn;

    private EditText phone;

    private EditText code;

    private EditText password1;

    private EditText password2;

    private EditText invite;

    /**
     * Overwritten on each tap of the code button, before the format check, so a number that failed
     * the check is still saved here; it stays null until the first tap, and while null the
     * register tap stops at the empty-field message.
     */
    private String phoneNums;

    /**
     * Countdown value shown on the button; it is reset to 60 for each code request and lowered
     * once per tick message.
     */
    private int x = 60;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the worker thread's
     * messages are handled there rather than on the worker; -9 is one tick, -8 ends the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -9) {
                // Post-decrement shows the current value and then lowers it: the first tick shows
                // 60, the sixtieth shows 1.
                requestCodeBtn.setText("重新发送(" + (x--) + ")");
            } else if (msg.what == -8) {
                requestCodeBtn.setText("获取验证码");
                // Undoes the setClickable(false) applied when the countdown began, so another code
                // can be requested.
                requestCodeBtn.setClickable(true);
            }
        }
    };


    public PhoneRegist() {
        // Required empty public constructor
    }


    public static PhoneRegist newInstance() {
        PhoneRegist fragment = new PhoneRegist();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_regist, container, false);
        // This view is both the code-request button and the countdown label; it and the register
        // button both route to onClick, which switches on the view id.
        requestCodeBtn = (TextView) view.findViewById(R.id.getcode);
        requestCodeBtn.setOnClickListener(this);
        phone = (EditText) view.findViewById(R.id.phone);
        code = (EditText) view.findViewById(R.id.code);
        password1 = (EditText) view.findViewById(R.id.password);
        password2 = (EditText) view.findViewById(R.id.configpassword);
        invite = (EditText) view.findViewById(R.id.invite);
        Button button = (Button) view.findViewById(R.id.reg);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // Reset before validation so each new countdown starts from 60, even if an earlier
                // one had lowered it.
                x = 60;
                phoneNums = phone.getText().toString();
                if (!NumberUtil.isCellPhone(phoneNums)) {
                    Toast.makeText(getActivity(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // 5000 is the client's connection timeout in milliseconds.
                    HttpUtils getcode = new HttpUtils(5000);
                    // The callbacks may run after the fragment has left its activity, so each
                    // toast first checks getActivity() for null.
                    getcode.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + "/user/getCode?phone=" + phoneNums, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // the code goes to the phone alone; the server checks it when the user registers
                            if (!JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络连接错误 请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "网络错误 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Disabled before the thread starts so a second tap cannot launch a parallel
                    // countdown; send returns at once, so the countdown runs whatever the
                    // request's outcome.
                    requestCodeBtn.setClickable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sixty ticks one second apart and then the end message keep the
                            // button disabled for about a minute.
                            for (int i = 60; i > 0; i--) {
                                handler.sendEmptyMessage(-9);
                                if (i <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // An interrupt only cuts that one wait short; the loop carries
                                    // on with the next tick.
                                    e.printStackTrace();
                                }
                            }
                            handler.sendEmptyMessage(-8);
                        }
                    }).start();


                }
                break;
            case R.id.reg:

                // Six to twenty ASCII letters or digits: "abc12" (five characters) and "abc 123"
                // (inner space) fail, while "abc123" passes.
                String regex = "^[0-9A-Za-z]{6,20}$";
                String p1 = password1.getText().toString().trim();
                String p2 = password2.getText().toString().trim();
                String sInvite = invite.getText().toString().trim();
                // Checks run in a fixed order (empty fields, then format, then match), so only the
                // first failing rule is shown; the SMS code field is not trimmed, so spaces alone
                // count as filled.
                if (p1.length() == 0 || p2.length() == 0 || phoneNums == null || phoneNums.length() == 0 || code.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "字符不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (!(p1.matches(regex) && p2.matches(regex))) {//6到20位字母和数字
                        Toast.makeText(getActivity(), "密码输入格式不规范", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!p1.equals(p2)) {
                            Toast.makeText(getActivity(), "两次输入密码不一致 请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // The two passwords are equal at this point, so p1 stands for both.
                            registe(phoneNums, p1, sInvite);

                        }
                    }
                }

                break;
        }

    }

    public void registe(String user, String password, String invite) {
        // Only the MD5 hash of the password goes over the network.
        String encodedPassword = Md5.encode(password);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The phone number is sent under the parameter name code; the SMS code goes separately as
        // smsCode.
        params.addBodyParameter("code", user);
        params.addBodyParameter("password", encodedPassword);
        TelephonyManager tm =
                (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences share = getActivity().getSharedPreferences("deviceId", getActivity().MODE_PRIVATE);
        // An id already saved under key id in the deviceId preferences is used first, and the
        // telephony device id is the fallback; Java evaluates that default argument even when a
        // saved id exists.
        String id = share.getString("id", tm.getDeviceId());
        params.addBodyParameter("deviceCode", id);
        params.addBodyParameter("inviteCode", invite);
        params.addBodyParameter("smsCode", code.getText().toString());
        utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + "/user/addUser", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // the screen was left before the answer came: there is nothing left to tell or close
                if (getActivity() == null) {
                    return;
                }
                String status = JSON.parseObject(responseInfo.result).getString("status");
                // On success the hosting activity is closed right after the toast.
                if (status.equals("success")) {
                    Toast.makeText(getActivity(), "注册成功 请登录", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else if (status.equals("-99")) {
                    Toast.makeText(getActivity(), "邀请码错误 请重试", Toast.LENGTH_SHORT).show();
                } else if (status.equals("-103")) {
                    Toast.makeText(getActivity(), "验证码错误 请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "用户名已存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
