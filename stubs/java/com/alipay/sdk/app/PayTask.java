// Stand-in for the Alipay SDK (billing). No payment service here: the account check passes and
// every payment answers unpaid (6001). Only code in this package (a test) may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static String answer = "resultStatus={6001};memo={not paid};result={}";

    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return true;
    }

    /** Blocks like the real call; the caller runs it off the main thread. */
    public String pay(String orderInfo) {
        return answer;
    }
}
