/*
 * Billing stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (the served AAR has no pay(String)).
 * There is no Alipay here: every order comes back unpaid, as if the user cancelled the payment
 * (resultStatus 6001). The answer has Alipay's "key={value};" form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread); the order is never paid. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
