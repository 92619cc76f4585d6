/*
 * Hosts one of several user-center pages chosen by the integer id extra of the starting Intent,
 * placing the matching fragment in a container under a shared top bar. onCreate sizes the bar,
 * binds the views and calls fillContainer, which sets the title and, for some ids, wires the save
 * button or the title to the new fragment. Resume and pause are reported to the analytics agent.
 */
package com.lannoren.www.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.fragment.AboutUs;
import com.lannoren.www.fragment.MyDiary;
import com.lannoren.www.fragment.MyOrder;
import com.lannoren.www.fragment.MyReport;
import com.lannoren.www.fragment.Myfocusf;
import com.lannoren.www.fragment.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class UserCenter extends BaseActivity implements View.OnClickListener {

    /**
     * Static so other code can reach the bar through getBar; it holds the view of the most
     * recently created instance.
     */
    private static View topBar;
    private ImageView back;
    private TextView title;//标题
    private LinearLayout container;
    private TextView save;

    private FragmentManager manager;

    private Intent intent;

    /**
     * Returns null until an instance has run onCreate.
     */
    public static View getBar() {
        return topBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause report below, which the analytics session
        // tracking relies on.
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
        setContentView(R.layout.activity_user_center);
        getSupportActionBar().hide();

        topBar = (LinearLayout) findViewById(R.id.bar);
        // On KitKat and later the bar grows by the status bar height and is padded by the same
        // amount, so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
            layoutParams.height += getStatusBarHeight(this);
            topBar.setLayoutParams(layoutParams);
            topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
        }

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        save = (TextView) findViewById(R.id.save);
        container = (LinearLayout) findViewById(R.id.container);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        intent = getIntent();
        manager = getFragmentManager();

        fillContainer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public void fillContainer() {
        FragmentTransaction transaction = manager.beginTransaction();
        // A page restored after a recreation gives way to the new one, which save and the title act on.
        Fragment restored = manager.findFragmentById(R.id.container);
        if (restored != null) {
            transaction.remove(restored);
        }
        // A missing id extra defaults to 0, the profile page.
        switch (intent.getIntExtra("id", 0)) {
            case 0://个人资料页面
                // Only the profile page shows save; its listener replaces the one set in onCreate
                // and sends the edited data through the fragment.
                save.setVisibility(View.VISIBLE);
                title.setText(intent.getStringExtra("title"));
                final UserInfo userInfo = UserInfo.newInstance();
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userInfo.postUserInfo();
                    }
                });
                transaction.add(R.id.container, userInfo);
                transaction.commit();
                break;
            // Ids 1 and 5 only set the title and add no fragment.
            case 1:
                title.setText(intent.getStringExtra("title"));
                break;
            case 2://我的订单
                // The arrow marks the title as tappable; tapping it opens the order fragment's
                // filter popup, anchored on the title.
                title.setText(intent.getStringExtra("title") + "▼");
                final MyOrder myOrder = MyOrder.newInstance("", "");

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myOrder.showPopupWindow(v);
                    }
                });
                transaction.add(R.id.container, myOrder);
                transaction.commit();
                break;
            case 3://我的日记
                title.setText(intent.getStringExtra("title"));
                final MyDiary myDiary = MyDiary.newInstance("", "");
                transaction.add(R.id.container, myDiary);
                transaction.commit();
                break;
            case 4://我的报告
                title.setText(intent.getStringExtra("title"));
                final MyReport myReport = MyReport.newInstance("", "");
                transaction.add(R.id.container, myReport);
                transaction.commit();
                break;
            case 5:
                title.setText(intent.getStringExtra("title"));
                break;
            case 6://我的收藏
                title.setText(intent.getStringExtra("title"));
                final Myfocusf myfocusf = Myfocusf.newInstance("", "");
                transaction.add(R.id.container, myfocusf);
                transaction.commit();
                break;
            case 7://关于我们
                title.setText(intent.getStringExtra("title"));
                final AboutUs aboutUs = AboutUs.newInstance();
                transaction.add(R.id.container, aboutUs);
                transaction.commit();
                break;
        }
    }
}
