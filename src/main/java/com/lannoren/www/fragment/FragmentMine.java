/*
 * The personal-centre tab switches between a logged-out and a logged-in layout, driven by the
 * static MoYanApp.isLogin flag and MoYanApp.userEntity. configLogin is where that state is pushed
 * into the views. It runs after the view is built, on pause and resume, when Login returns
 * LOGIN_RESULT, and after a confirmed logout. Menu taps go through onClick, which sends a
 * logged-in user to UserCenter with a numeric section id and a title, and anyone else to Login.
 * The about-us row and the login button have their own listeners.
 */
package com.lannoren.www.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.activity.Login;
import com.lannoren.www.activity.UserCenter;
import com.lannoren.www.bean.MoYanApp;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 个人中心
 */

public class FragmentMine extends Fragment implements View.OnClickListener {

    private LinearLayout myInfo;
    private LinearLayout mymsg;
    private LinearLayout myOrder;
    private LinearLayout myRep;
    private LinearLayout myFocus;
    private Button logout;
    private LinearLayout clearCache;

    private CircularImageView icon;
    private TextView name;

    private LinearLayout beforeLogin;
    private LinearLayout afterLogin;
    private LinearLayout afterLogin2;
    private Button loginBt;
    private AlphaAnimation alphaAnimation1,alphaAnimation2,alphaAnimation3,alphaAnimation4,alphaAnimation5,alphaAnimation6,
            alphaAnimation7,alphaAnimation8;
    /**
     * This request code is used both for the Login screen and for the my-info section.
     * onActivityResult refreshes for either of them when the result equals LOGIN_RESULT.
     */
    private int LOGIN_REQUEST = 0;
    private int LOGIN_RESULT = 1;
    private TextView infoCountText, messageCountText, pendingPayText, pendingShipText, pendingReceiveText, pendingCommentText, followCountText, favoriteCountText;

    public static FragmentMine newInstance() {
        FragmentMine fragment = new FragmentMine();
        return fragment;
    }

    public FragmentMine() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // View lookups and listeners are set up in onViewCreated, not here.
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginBt = (Button) view.findViewById(R.id.login);
        myInfo = (LinearLayout) view.findViewById(R.id.m1);
        mymsg = (LinearLayout) view.findViewById(R.id.m2);
        myOrder = (LinearLayout) view.findViewById(R.id.m3);
        myRep = (LinearLayout) view.findViewById(R.id.m5);
        myFocus = (LinearLayout) view.findViewById(R.id.m7);
        clearCache=(LinearLayout)view.findViewById(R.id.m8);
        logout = (Button) view.findViewById(R.id.logout);
        // About us (section 7) has its own listener, so it opens without the login check in
        // onClick.
        view.findViewById(R.id.m9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), UserCenter.class);
                i.putExtra("id", 7);
                i.putExtra("title", "关于我们");
                startActivity(i);
            }
        });

        infoCountText = (TextView) view.findViewById(R.id.a);
        messageCountText = (TextView) view.findViewById(R.id.b);
        pendingPayText = (TextView) view.findViewById(R.id.c);
        pendingShipText = (TextView) view.findViewById(R.id.d);
        pendingReceiveText = (TextView) view.findViewById(R.id.e);
        pendingCommentText = (TextView) view.findViewById(R.id.f);
        followCountText = (TextView) view.findViewById(R.id.g);
        favoriteCountText = (TextView) view.findViewById(R.id.h);


        afterLogin = (LinearLayout) view.findViewById(R.id.after_login_com);
        beforeLogin = (LinearLayout) view.findViewById(R.id.login_comp);
        afterLogin2 = (LinearLayout) view.findViewById(R.id.user);

        icon = (CircularImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);

        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Login.class);
                // Login is started for a result so that returning with LOGIN_RESULT triggers
                // configLogin.
                startActivityForResult(i, LOGIN_REQUEST);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
            }
        });

        // These rows all go through onClick, which checks the login flag before acting.
        logout.setOnClickListener(FragmentMine.this);
        myInfo.setOnClickListener(FragmentMine.this);
        mymsg.setOnClickListener(this);
        myOrder.setOnClickListener(FragmentMine.this);
        myRep.setOnClickListener(FragmentMine.this);
        myFocus.setOnClickListener(FragmentMine.this);
        clearCache.setOnClickListener(FragmentMine.this);

        // The first sync of the layout with the login state, once every view field is assigned.
        configLogin(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        configLogin(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-applies the login state each time the tab comes back to the foreground, so a
        // login or logout done on another screen shows here.
        configLogin(getActivity());
    }

    /**
     * When logged in, this needs MoYanApp.userEntity to be non-null, because the avatar path and
     * name are read from it. A new BitmapUtils is made on each call, with the app icon as both the
     * loading and the failure image.
     */
    public void configLogin(Context context) {
        if (MoYanApp.isLogin) {
            BitmapUtils imageLoader;
            imageLoader = new BitmapUtils(context);
            // 设置默认加载的图片
            imageLoader.configDefaultLoadingImage(R.mipmap.icon);
            imageLoader.configDefaultLoadFailedImage(R.mipmap.icon);
            // 设置显示格式
            imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            // The cached copy for the avatar URL (pichost string plus the user's pic path) is
            // evicted first, so display fetches the current picture.
            imageLoader.clearCache(getActivity().getResources().getString(R.string.pichost) + MoYanApp.userEntity.getPic());
            imageLoader.display(icon, getActivity().getResources().getString(R.string.pichost) + MoYanApp.userEntity.getPic());
            name.setText(MoYanApp.userEntity.getName());
            afterLogin2.setVisibility(View.VISIBLE);
            afterLogin.setVisibility(View.VISIBLE);
            beforeLogin.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);

        } else {
            afterLogin.setVisibility(View.GONE);
            beforeLogin.setVisibility(View.VISIBLE);
            afterLogin2.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            // The user object is dropped so that no profile data stays held once the flag says
            // logged out.
            MoYanApp.userEntity = null;
        }
    }

    /**
     * Asks for confirmation before logging out. Cancel only dismisses the dialog.
     */
    public void showdialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the in-memory login state is cleared, and the saved "code" and "paw"
                // entries are removed from the "login" preferences so they are not reused. The
                // RongIM session is then logged out, the edits are committed, and the layout falls
                // back to logged out.
                MoYanApp.isLogin = false;
                MoYanApp.userEntity = null;
                SharedPreferences share = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();
                edit.remove("code");
                edit.remove("paw");
                RongIM.getInstance().logout();
                // commit writes synchronously, so the removal is on disk before the UI is
                // re-synced.
                edit.commit();
                configLogin(getActivity());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * When logged in, UserCenter sections 0, 2, 4 and 6 are opened with matching titles. The
     * my-info section is started for a result so that a LOGIN_RESULT reply refreshes this tab.
     */
    @Override
    public void onClick(View v) {
        if (MoYanApp.isLogin) {
            Intent i = new Intent(getActivity(), UserCenter.class);
            switch (v.getId()) {
                case R.id.m1://我的资料
                    i.putExtra("id", 0);
                    i.putExtra("title", "我的资料");
                    startActivityForResult(i, LOGIN_REQUEST);
                    break;
                case R.id.m2://客服
                    // The public-service chat opens only when MoYanApp.service holds a non-empty
                    // id, which is used as the target id with 客服 as the title. Otherwise the user
                    // is sent to Login.
                    if (MoYanApp.isLogin && MoYanApp.service.length() != 0)  {
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
                    } else {
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.m3://我的订单
                    i.putExtra("id", 2);
                    i.putExtra("title", "我的订单");
                    startActivity(i);
                    break;
                case R.id.m5://我的评论
                    i.putExtra("id", 4);
                    i.putExtra("title", "我的评论");
                    startActivity(i);
                    break;
                case R.id.m7://我的关注
                    i.putExtra("id", 6);
                    i.putExtra("title", "我的关注");
                    startActivity(i);
                    break;
                case R.id.m8:
                    // Shows the message, then clears the general, disk and memory caches of the
                    // shared MoYanApp.imageLoader.
                    Toast.makeText(getActivity(),"缓存已清除",Toast.LENGTH_SHORT).show();
                    MoYanApp.imageLoader.clearCache();
                    MoYanApp.imageLoader.clearDiskCache();
                    MoYanApp.imageLoader.clearMemoryCache();
                    break;
                case R.id.logout:
                    showdialog();
                    break;
            }
        } else {
            // When logged out, the cache row shows the same message but calls no clear method.
            // Every other row opens Login for a result and asks the user to log in.
            if(v.getId()==R.id.m8)
            {
                Toast.makeText(getActivity(),"缓存已清除",Toast.LENGTH_SHORT).show();
            }
            else {
                Intent i = new Intent(getActivity(), Login.class);
                startActivityForResult(i, LOGIN_REQUEST);
                Toast.makeText(getActivity(),"您还未登录，请您先登录",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This refreshes only for request code 0 with result code 1. Any other result, including a
        // cancelled login, leaves the layout as it is.
        if (requestCode == LOGIN_REQUEST && resultCode == LOGIN_RESULT) {
            configLogin(getActivity());
        }
    }
}
