/*
 * Plain stand-in for the WeChat SDK's answer to a request (a billing service that is not
 * rebuilt here): errCode 0 is done, -2 cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
