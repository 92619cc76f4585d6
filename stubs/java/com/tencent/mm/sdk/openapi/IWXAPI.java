/*
 * Plain stand-in for the WeChat SDK's API handle (a sign-in and payment service that is not
 * rebuilt here).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a payment to WeChat; its answer comes to handler. */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
