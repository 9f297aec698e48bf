// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served. It opens no
// payment page and moves no money: every payment ends as "user cancelled" (6001), the answer the
// real SDK gives when the user leaves without paying.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Runs a payment for an order string and returns the raw result
 * resultStatus={..};result={..};memo={..}. Like the SDK's, it must be called off the main thread.
 */
public class PayTask {

    /** The raw result of a payment the user did not complete. */
    public static final String RESULT_CANCELLED = "resultStatus={6001};result={};memo={用户取消}";

    private static String sNextResult;

    public PayTask(Activity activity) {
        Log.d("PayTask", "pay task for " + activity.getClass().getName());
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.d("PayTask", "pay " + orderInfo);
        synchronized (PayTask.class) {
            // orderInfo and showLoading are only logged; the SDK shows a loading indicator when
            // showLoading is true.
            String result = sNextResult != null ? sNextResult : RESULT_CANCELLED;
            sNextResult = null;
            return result;
        }
    }

    /**
     * For tests only: the raw result the next pay call returns instead of RESULT_CANCELLED; it is
     * used once, then reset.
     */
    public static void setNextResult(String raw) {
        synchronized (PayTask.class) {
            sNextResult = raw;
        }
    }
}
