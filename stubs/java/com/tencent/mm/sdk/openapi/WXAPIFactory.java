/*
 * Plain stand-in for the WeChat SDK's factory (a sign-in and payment service that is not rebuilt
 * here): hands out an API handle that talks to no one. Every payment is answered with errCode
 * payAnswer, -2 (cancelled, not paid); nothing in the app changes that answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static int payAnswer = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(payAnswer));
                return true;
            }
        };
    }
}
