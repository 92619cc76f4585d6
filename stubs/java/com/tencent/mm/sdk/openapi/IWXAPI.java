/*
 * Plain stand-in for the WeChat SDK's API handle (a sign-in and payment service that is not
 * rebuilt here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
