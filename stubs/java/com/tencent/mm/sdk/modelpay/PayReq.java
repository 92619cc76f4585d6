/*
 * Plain stand-in for the WeChat SDK's pay request (a billing service that is not rebuilt here).
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
