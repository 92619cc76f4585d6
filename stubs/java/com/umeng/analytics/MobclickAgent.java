/*
 * Plain stand-in for Umeng's analytics SDK (a service that is not rebuilt here): the screens
 * report their visits through it, and it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
