// Stand-in for the Alipay SDK's pay call (billing): answers UNPAID (6001, user cancel). Only a test may set resultStatus to "9000" to make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String result = "9000".equals(resultStatus) ? orderInfo : "";
        return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
    }
}
