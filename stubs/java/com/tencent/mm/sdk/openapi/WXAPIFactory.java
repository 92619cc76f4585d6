/*
 * Plain stand-in for the WeChat SDK's factory (a sign-in and payment service that is not rebuilt
 * here): hands out an API handle that talks to no one.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }
        };
    }
}
