// Stand-in for Alipay's PayTask (com.alipay.sdk.app), which no registry serves.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay's payment call. There is no Alipay here, so nothing is ever paid: pay answers with
 * status 6001, the code for a payment the user cancelled.
 */
public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo (blocking; call it off the main thread).
     * Returns "resultStatus={code};result={...};memo={...}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_CANCELLED + "};result={};memo={支付未完成，已取消}";
    }
}
