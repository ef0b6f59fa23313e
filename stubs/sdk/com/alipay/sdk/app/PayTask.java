// Stand-in for the Alipay SDK's PayTask, which no package registry serves. It is a billing
// stand-in: it takes no payment and answers every order as unpaid, resultStatus "6001" (user
// cancelled), with a memo saying that there is no payment service here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with the keys the SDK's result map has: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "此版本没有支付宝支付服务，订单未支付");
        return result;
    }
}
