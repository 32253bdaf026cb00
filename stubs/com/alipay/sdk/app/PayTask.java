package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK's PayTask, which no reachable registry serves: it takes no
 * payment and always answers unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @return the answer's "resultStatus" and "memo"; never "9000" (paid)
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付服务不可用（替身）");
        return result;
    }
}
