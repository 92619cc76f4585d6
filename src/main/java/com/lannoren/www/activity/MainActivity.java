/*
 * Runs the app's main screen: a four-page ViewPager of fragments kept in step with four footer
 * radio buttons, plus background network work at startup. onCreate builds the pager and wires
 * three kinds of listener. Tapping a footer area checks a radio button, checking a button moves
 * the pager, and swiping the pager checks the matching button. It then fires three independent
 * asynchronous requests: a version check that can offer an update download, an automatic login
 * from saved preferences, and a designer query that sets static values on MoYanApp. The update
 * path downloads an APK, verifies its package name and signatures against the installed app, and
 * posts a notification that opens the installer.
 */
package com.lannoren.www.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.lannoren.www.AppConfig;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.NewVersion;
import com.lannoren.www.bean.UserEntity;
import com.lannoren.www.fragment.Fragment1;
import com.lannoren.www.fragment.FragmentMine;
import com.lannoren.www.fragment.FragmentSpecialShop;
import com.lannoren.www.fragment.FragmentZone;
import com.lannoren.www.utils.PagerScrollSet;
import com.lannoren.www.utils.adapter.IndexPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * footer1, footer2, footer4 and footer5 map in that order to pager pages 0 to 3, both in
     * onCheckedChanged and in onPageSelected, so any change to that mapping must be made in both
     * places.
     */
    private RadioButton footer1, footer2, footer4, footer5;
    private Fragment1 fragment1;
    private FragmentZone fragmentZone;
    private FragmentMine fragmentMine;
    private FragmentSpecialShop fragmentSpecialShop;
    private FragmentManager manager;
    private LinearLayout container;
    private PagerScrollSet mScroll;
    private ArrayList<Fragment> list;
    private ViewPager viewPager;
    private AlphaAnimation alphaAnimation;
    private int i;
    private int x;
    /**
     * Time of the last back-key press that showed the exit prompt; starting at zero makes the
     * first press always prompt, because the elapsed time is far above 2000 ms.
     */
    private long exitTime = 0;
    private IndexPagerAdapter indexPagerAdapter;

    /**
     * Shared by the download callbacks: onStart creates the manager and notification, while
     * onLoading and onSuccess update that same object and re-post it under id 0, so it replaces
     * itself in the status bar.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;

    /**
     * Both fields get the current time in milliseconds cast to int, which keeps only the low 32
     * bits.
     */
    public MainActivity() {
        i = (int) System.currentTimeMillis();
        x = (int) System.currentTimeMillis();
    }

    /**
     * Paired with onPause so the analytics agent can track session time for this screen.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_main, null);
        setContentView(view);

        getSupportActionBar().hide();
        viewPager = (ViewPager) findViewById(R.id.container);
        footer1 = (RadioButton) findViewById(R.id.footer1);
        footer2 = (RadioButton) findViewById(R.id.footer2);
        footer4 = (RadioButton) findViewById(R.id.footer4);
        footer5 = (RadioButton) findViewById(R.id.footer5);

        View v1 = findViewById(R.id.v1);
        View v2 = findViewById(R.id.v2);
        View v3 = findViewById(R.id.v3);
        View v4 = findViewById(R.id.v4);
        View v7 = findViewById(R.id.v7);
        View v8 = findViewById(R.id.v8);
        View v9 = findViewById(R.id.v9);
        View v10 = findViewById(R.id.v10);
        v1.setOnClickListener(this);
        v2.setOnClickListener(this);
        v3.setOnClickListener(this);
        v4.setOnClickListener(this);
        v7.setOnClickListener(this);
        v8.setOnClickListener(this);
        v9.setOnClickListener(this);
        v10.setOnClickListener(this);
        // Removes the character 市 from the shared province value; the null check skips this when
        // no province has been set yet.
        if(MoYanApp.province !=null ) {
            MoYanApp.province = MoYanApp.province.replace("市","");
        }

        fragment1 = Fragment1.newInstance();
        fragmentZone = FragmentZone.newInstance();
        fragmentMine = FragmentMine.newInstance();
        fragmentSpecialShop = FragmentSpecialShop.newInstance("","");
        // List order fixes the page indexes (0 Fragment1, 1 FragmentZone, 2 FragmentSpecialShop, 3
        // FragmentMine), and the footer mappings depend on this order.
        list = new ArrayList<>();
        list.add(fragment1);
        list.add(fragmentZone);
        list.add(fragmentSpecialShop);
        list.add(fragmentMine);
        manager = getSupportFragmentManager();
        // With only four pages, a limit of 4 keeps every page's fragment once created, so
        // switching tabs does not tear them down and rebuild them.
        viewPager.setOffscreenPageLimit(4);
        indexPagerAdapter = new IndexPagerAdapter(manager, list);
        viewPager.setAdapter(indexPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        footer1.setOnCheckedChangeListener(this);
        footer2.setOnCheckedChangeListener(this);
        footer4.setOnCheckedChangeListener(this);
        footer5.setOnCheckedChangeListener(this);
        // The listeners are attached before this call, so a state change here goes through
        // onCheckedChanged to page 0, which the pager already shows by default.
        footer1.setChecked(true);

        //寻找宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stores the screen width in pixels in a shared static field for other code to read.
        MoYanApp.width = metric.widthPixels;
        // The three requests run asynchronously and independently, so their callbacks may arrive
        // in any order.
        newVersion();  //检查新版本
        myLogin();    //自动登录
        configDesi();
    }


    /**
     * Posts to the designers pre-list endpoint with a 5000 ms timeout. Only a status of "-106"
     * changes state: it sets designerState to 1 and stores the returned url. Any other status, or
     * a failed request, leaves both shared values as they were.
     */
    public void configDesi() {
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + "/designers/queryDesignersPreList", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("-106")) {
                    MoYanApp.designerState = 1;
                    MoYanApp.designerURL = jsonObject.getString("url");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each pair of footer views (v1/v2, v3/v4, v7/v8, v9/v10) checks one footer button, so either
     * view of a pair selects the same page. For example, tapping v8 checks footer4, which moves
     * the pager to page 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v1:
                footer1.setChecked(true);
                break;
            case R.id.v2:
                footer1.setChecked(true);
                break;
            case R.id.v3:
                footer2.setChecked(true);
                break;
            case R.id.v4:
                footer2.setChecked(true);
                break;
            case R.id.v7:
                footer4.setChecked(true);
                break;
            case R.id.v8:
                footer4.setChecked(true);
                break;
            case R.id.v9:
                footer5.setChecked(true);
                break;
            case R.id.v10:
                footer5.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens NewReport only while MoYanApp.isLogin is true; otherwise it shows a not-logged-in
     * toast and opens Login instead.
     */
    public void newReport() {
        if (MoYanApp.isLogin) {
            Intent m = new Intent(this, NewReport.class);
            startActivity(m);
        } else {
            Toast.makeText(getApplicationContext(), "您还未登录  请先登录！", Toast.LENGTH_SHORT).show();
            Intent n = new Intent(this, Login.class);
            startActivity(n);
        }
    }

    /**
     * Does nothing here; the back key is handled in onKeyDown.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Two-press exit. A back-key down more than 2000 ms after the last prompt shows a toast and
     * records the time, while a second press within 2000 ms finishes the activity and ends the
     * process. For example, presses at t=0 and t=1500 exit, but presses at t=0 and t=2500 only
     * prompt twice. The back key is consumed either way, and other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Ignores uncheck events, so only the newly checked button moves the pager. setCurrentItem
     * then triggers onPageSelected, which checks the same button again. This does not loop,
     * because checking an already checked button fires no change event.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.footer1:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.footer2:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.footer4:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.footer5:
                    viewPager.setCurrentItem(3);
                    break;
            }
        }
    }

    /**
     * GETs the latest version record for sysType=1 with a 5000 ms timeout and shows an update
     * dialog whenever its version string differs from AppConfig.VERSION, whether higher or lower.
     * Any exception while reading the record or building the dialog is caught and printed, so no
     * dialog appears in that case.
     */
    public void newVersion() {
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host) + "/ver/select?sysType=1", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final NewVersion newVersion = JSON.parseObject(responseInfo.result, NewVersion.class);
                try {
                    if (!newVersion.getVer().equals(AppConfig.VERSION)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        View v = View.inflate(MainActivity.this, R.layout.alert_dialog, null);
                        TextView content = (TextView) v.findViewById(R.id.content);
                        builder.setView(v);
                        builder.setTitle("发现新版本！！！");
                        // The release notes arrive Base64-encoded and are decoded into the
                        // dialog's text view.
                        content.setText(new String(Base64.decode(newVersion.getNewFunction().getBytes(), Base64.DEFAULT)));
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the download with the server-supplied URL; the version
                                // string becomes part of the saved file name.
                                update(newVersion.getDownloadUrl(), newVersion.getVer());
                            }
                        });
                        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        Dialog dialog = builder.create();
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Reads the installed package's versionName and throws if the package lookup fails.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Accepts the downloaded file only if it parses as a package archive, its package name equals
     * this app's, and its signature array is non-empty and element-by-element equal to the
     * installed package's signatures. A null file, an unparseable archive, a different package or
     * a lookup failure each return false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void update(String path, String ver) {
        HttpUtils http = new HttpUtils();
        // Saves to external storage as "HUAYU" plus the version plus ".apk", so version 2.1 gives
        // HUAYU2.1.apk. The two true flags are the xUtils auto-resume and auto-rename options.
        http.download(path, Environment.getExternalStorageDirectory() + "/HUAYU" + ver + ".apk", true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();

                //下载过程中的通知点击意图（空意图）
                updateIntent = new Intent();
                // A blank intent, so tapping the notification during the download has no target
                // until onSuccess replaces it with the install intent.
                updatePendingIntent = PendingIntent.getActivity(MainActivity.this, 0, updateIntent, 0);

                //设置通知栏显示内容
                updateNotification.icon = R.mipmap.ic_launcher;
                updateNotification.tickerText = "开始下载";
                updateNotification.setLatestEventInfo(MainActivity.this, "花语", "0%", null);

                //发出通知
                updateNotificationManager.notify(0, updateNotification);

                super.onStart();
            }

            // The percentage uses integer math, current*100/total; for example, 350 of 1000 bytes
            // gives 35%. The notification is re-posted on every progress callback.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //设置显示内容
                updateNotification.setLatestEventInfo(MainActivity.this, "花语 正在下载", (int) (current * 100 / total) + "%", updatePendingIntent);
                //更新状态栏
                Log.i("progress", String.valueOf(current) + "   " + String.valueOf(total) + "  " + (int) (current * 100L / total) + "%");
                updateNotificationManager.notify(0, updateNotification);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MainActivity.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
            }

            // A download that fails the signature check is deleted and reported with the same
            // toast as a failed download. Otherwise a VIEW intent with the package-archive MIME
            // type is built so the system installer handles the file.
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //下载完成后，安装程序包。
                if (!isSignedLikeThisApp(responseInfo.result)) {
                    if (responseInfo.result != null) {
                        responseInfo.result.delete();
                    }
                    Toast.makeText(MainActivity.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent installIntent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.fromFile(responseInfo.result);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                //点击通知后打开安装界面
                updatePendingIntent = PendingIntent.getActivity(MainActivity.this, 0, installIntent, 0);

                //设置自动提醒
                updateNotification.defaults = Notification.DEFAULT_SOUND;
                updateNotification.setLatestEventInfo(MainActivity.this, "花语", "下载完成,点击安装。", updatePendingIntent);
                updateNotificationManager.notify(0, updateNotification);
            }

        });
    }

    /**
     * Reads the saved "code" and "paw" values from the "login" preferences, defaulting each to an
     * empty string, and posts them to the login endpoint. The stored password value is sent
     * exactly as saved.
     */
    public void myLogin() {
        SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
        final String user = share.getString("code", "");
        String encodedPassword = share.getString("paw", "");
        if ((share != null) && (user != null) && (encodedPassword != null)) {
            HttpUtils utils = new HttpUtils(5000);
            String host = getResources().getString(R.string.host);
            String loginreq = getResources().getString(R.string.login);
            RequestParams params = new RequestParams();
            params.addBodyParameter("code", user);
            params.addBodyParameter("password", encodedPassword);
            utils.send(HttpRequest.HttpMethod.POST, host + loginreq, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    String status = jsonObject.getString("status");
                    // On success, the user id and password come from the response, while the code
                    // is the saved one. The login flag, the Mine fragment and the success toast
                    // are updated only inside the Login.loadUserInfo callback, so the profile is
                    // loaded before the screen shows a logged-in state.
                    if (status.equals("success")) {
                        MoYanApp.userEntity = new UserEntity();
                        JSONObject user1 = jsonObject.getJSONObject("user");
                        MoYanApp.userEntity.setId(user1.getString("id"));
                        MoYanApp.userEntity.setPassword(user1.getString("password"));
                        MoYanApp.userEntity.setCode(user);
                        // the header is set once the profile is in
                        Login.loadUserInfo(MainActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                MoYanApp.setLoginState(true);
                                fragmentMine.configLogin(MainActivity.this);
                                Toast.makeText(MainActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if (status.equals("-204")) {
                    }
                    if (status.equals("-205")) {
                    }
                }

                // Shows the auto-login toast on every loading callback, so it can appear more than
                // once per request.
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Toast.makeText(MainActivity.this, "正在自动登录", Toast.LENGTH_SHORT).show();
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(MainActivity.this, "网络错误 自动登录出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors swipes back to the footer: pages 0 to 3 check footer1, footer2, footer4 and footer5.
     * The resulting onCheckedChanged asks for the page already shown, which changes nothing
     * further.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                footer1.setChecked(true);
                break;
            case 1:
                footer2.setChecked(true);
                break;
            case 2:
                footer4.setChecked(true);
                break;
            case 3:
                footer5.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
