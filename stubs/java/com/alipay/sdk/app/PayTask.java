// Stand-in for the Alipay SDK (com.alipay.sdk.app): the payment call; no payment happens here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() blocks briefly (call it off the main thread) and answers that the user cancelled:
 * resultStatus={6001};memo={用户取消};result={}. After a test calls setNextPaid(), the next
 * pay() answers resultStatus={9000} with result = the order info followed by &success="true",
 * so the order's own fields (out_trade_no is the 7th) keep their places.
 */
public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test entry point: the next pay() (in any PayTask) succeeds. */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (takePaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
