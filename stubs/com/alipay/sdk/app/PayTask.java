/*
 * Stand-in for Alipay's PayTask, a billing service that is not rebuilt here. payV2 takes no
 * payment: it answers "cancelled by the user" (resultStatus 6001), which the app reads as not
 * paid. Only a test may switch it to answer "paid" (resultStatus 9000), through setPaidForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: true makes every later payV2 answer paid, false (the default) unpaid.
     * Nothing in the app calls this.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers at once with a result map of resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored and nothing is shown, unlike Alipay's payV2,
        // which runs its payment flow for orderInfo and blocks until that flow ends.
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
