/*
 * Plain stand-in for the Alipay SDK's PayTask (a billing service that is not rebuilt here): it
 * takes the order and answers in Alipay's result form, always "6001" (not paid). Nothing in the
 * app changes that answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status that pay answers; "9000" would be paid. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Must run off the main thread, as with the real SDK. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
    }
}
