/*
 * Plain stand-in for the WeChat SDK's answer handler (a billing service that is not rebuilt
 * here).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
