// Stand-in for Alipay's payment SDK (com.alipay.sdk:alipaysdk-android) PayTask. The served SDK can't answer under
// Robolectric: it calls Alipay's gateways (mobilegw.alipay.com) and waits for the wallet app or its cashier page.
// Here no wallet or cashier runs and nothing is sent: an order is answered as cancelled by the user (6001). Only a
// test may set `paid`; the orders are then answered as paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** For a test: answer orders as paid */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
