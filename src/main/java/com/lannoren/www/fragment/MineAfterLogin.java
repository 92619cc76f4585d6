/*
 * Shows the logged-in personal center page. onCreateView inflates the layout and keeps its button,
 * seven row layouts and eight text views in fields. onViewCreated then starts a never-ending fade
 * on each of the eight text views. The framework calls onCreateView before onViewCreated, so the
 * second method can use the text view fields that the first one set. Optional arguments passed
 * through newInstance go into the fragment's arguments bundle and are copied back into fields in
 * onCreate.
 */
package com.lannoren.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.www.R;

/**
 * 登陆的个人中心
 */
public class MineAfterLogin extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Found in onCreateView by the ids m1 to m7; no listener is attached to any of them here.
     */
    private LinearLayout myInfo, mymsg, myOrder, myDiary, myRep, myLike, mySet;//我的基本信息，我的消息，我的预约，我的日记，我的举报，我的收藏，我的设置
    /**
     * One animation per blinking text view, so each view keeps its own timing; all eight are built
     * in onViewCreated.
     */
    private AlphaAnimation alphaAnimation1;
    private AlphaAnimation alphaAnimation2;
    private AlphaAnimation alphaAnimation3;
    private AlphaAnimation alphaAnimation4;
    private AlphaAnimation alphaAnimation5;
    private AlphaAnimation alphaAnimation6;
    private AlphaAnimation alphaAnimation7;
    private AlphaAnimation alphaAnimation8;
    /**
     * Each view is driven by the alphaAnimation field of the same rank: A by 1, B by 2, and so on
     * up to H by 8.
     */
    private TextView blinkTextA, blinkTextB, blinkTextC, blinkTextD, blinkTextE, blinkTextF, blinkTextG, blinkTextH;
    private Button loginBt;
    public MineAfterLogin() {
    }

    /**
     * The values are kept in the arguments bundle rather than only in fields, so they survive when
     * the framework recreates the fragment through the empty constructor; onCreate reads them
     * back.
     */
    public static MineAfterLogin newInstance(String param1, String param2) {
        MineAfterLogin fragment = new MineAfterLogin();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         View  view =  inflater.inflate(R.layout.fragment_mine_after_login, container, false);

        loginBt= (Button) view.findViewById(R.id.login);
        myInfo= (LinearLayout) view.findViewById(R.id.m1);
        mymsg= (LinearLayout) view.findViewById(R.id.m2);
        myOrder= (LinearLayout) view.findViewById(R.id.m3);
        myDiary= (LinearLayout) view.findViewById(R.id.m4);
        myRep= (LinearLayout) view.findViewById(R.id.m5);
        myLike= (LinearLayout) view.findViewById(R.id.m6);
        mySet= (LinearLayout) view.findViewById(R.id.m7);
        blinkTextA= (TextView) view.findViewById(R.id.a);
        blinkTextB= (TextView) view.findViewById(R.id.b);
        blinkTextC= (TextView) view.findViewById(R.id.c);
        blinkTextD= (TextView) view.findViewById(R.id.d);
        blinkTextE= (TextView) view.findViewById(R.id.e);
        blinkTextF= (TextView) view.findViewById(R.id.f);
        blinkTextG= (TextView) view.findViewById(R.id.g);
        blinkTextH= (TextView) view.findViewById(R.id.h);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fades from fully opaque to fully transparent. With REVERSE and INFINITE repeats it then
        // fades back in, so one full blink of this 2200 ms animation takes 4400 ms and does not
        // stop on its own.
        alphaAnimation1 = new AlphaAnimation(1, 0);
        alphaAnimation1.setDuration(2200);
        alphaAnimation1.setInterpolator(new LinearInterpolator());
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        blinkTextA.startAnimation(alphaAnimation1);


        alphaAnimation2 = new AlphaAnimation(1, 0);
        alphaAnimation2.setDuration(2300);
        alphaAnimation2.setInterpolator(new LinearInterpolator());
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        blinkTextB.startAnimation(alphaAnimation2);


        alphaAnimation3 = new AlphaAnimation(1, 0);
        // Durations differ per view (1200 ms here, 4200 ms for D), so the eight views drift out of
        // step instead of blinking together.
        alphaAnimation3.setDuration(1200);
        alphaAnimation3.setInterpolator(new LinearInterpolator());
        alphaAnimation3.setRepeatCount(Animation.INFINITE);
        alphaAnimation3.setRepeatMode(Animation.REVERSE);
        blinkTextC.startAnimation(alphaAnimation3);


        alphaAnimation4 = new AlphaAnimation(1, 0);
        alphaAnimation4.setDuration(4200);
        alphaAnimation4.setInterpolator(new LinearInterpolator());
        alphaAnimation4.setRepeatCount(Animation.INFINITE);
        alphaAnimation4.setRepeatMode(Animation.REVERSE);
        blinkTextD.startAnimation(alphaAnimation4);

        alphaAnimation5 = new AlphaAnimation(1, 0);
        alphaAnimation5.setDuration(2000);
        alphaAnimation5.setInterpolator(new LinearInterpolator());
        alphaAnimation5.setRepeatCount(Animation.INFINITE);
        alphaAnimation5.setRepeatMode(Animation.REVERSE);
        blinkTextE.startAnimation(alphaAnimation5);

        alphaAnimation6 = new AlphaAnimation(1, 0);
        alphaAnimation6.setDuration(3500);
        alphaAnimation6.setInterpolator(new LinearInterpolator());
        alphaAnimation6.setRepeatCount(Animation.INFINITE);
        alphaAnimation6.setRepeatMode(Animation.REVERSE);
        blinkTextF.startAnimation(alphaAnimation6);

        alphaAnimation7 = new AlphaAnimation(1, 0);
        alphaAnimation7.setDuration(4400);
        alphaAnimation7.setInterpolator(new LinearInterpolator());
        alphaAnimation7.setRepeatCount(Animation.INFINITE);
        alphaAnimation7.setRepeatMode(Animation.REVERSE);
        blinkTextG.startAnimation(alphaAnimation7);

        alphaAnimation8 = new AlphaAnimation(1, 0);
        // H uses the same 2200 ms as A, and both start in the same call, so these two pulse in
        // step.
        alphaAnimation8.setDuration(2200);
        alphaAnimation8.setInterpolator(new LinearInterpolator());
        alphaAnimation8.setRepeatCount(Animation.INFINITE);
        alphaAnimation8.setRepeatMode(Animation.REVERSE);
        blinkTextH.startAnimation(alphaAnimation8);
    }
}
