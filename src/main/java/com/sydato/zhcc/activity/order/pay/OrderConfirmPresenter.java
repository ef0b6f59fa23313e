/*
 * Runs an order payment and reports the outcome through IOrderConfirmView. pay(Intent) branches on
 * the type extra. ZERO succeeds immediately. WECHAT sends a request to the WeChat app, whose reply
 * arrives later as a local broadcast. ALI_PAY runs the Alipay SDK on a worker thread and posts the
 * result map to a main-looper Handler. BANK opens a bank payment screen and subscribes to its
 * result. Call init before pay, and pair it with release.
 */
package com.sydato.zhcc.activity.order.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.PayResult;
import com.sydato.zhcc.model.WeChatOrderPay;
import com.sydato.zhcc.util.LogUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.BankPayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 订单支付
 */
public class OrderConfirmPresenter extends BasePresenter {
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_ORDER = "order";
    static final String EXTRA_SOURCE = "source";

    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * These type codes are stored under EXTRA_TYPE. UNKNOWN is the value used when the extra is
     * missing.
     */
    static final int UNKNOWN = -1;
    static final int WECHAT = 0;
    static final int ALI_PAY = 1;
    static final int ZERO    = 2;
    static final int BANK    = 3;
    @IntDef({UNKNOWN, WECHAT, ALI_PAY, BANK})
    @interface Type {

    }
    private final IOrderConfirmView view;
    private final IWXAPI api;
    /**
     * Overwritten on every pay(Intent) call. It becomes null if the Intent has no order ID.
     */
    private String orderId;

    OrderConfirmPresenter(IOrderConfirmView view) {
        super(view);
        this.view = view;
        // The WeChat API is created and the app ID registered once per presenter. The WeChat pay
        // path uses it to check that the app is installed and to send the request.
        api = WXAPIFactory.createWXAPI(view.getContext(), WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
    }

    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        // These action names must match the cases in receiver, which turns each WeChat result
        // broadcast into a view update.
        intentFilter.addAction("com.sydato.zhcc.WECHAT_PAY_SUCCESS");
        intentFilter.addAction("com.sydato.zhcc.WECHAT_FAIL");
        intentFilter.addAction("com.sydato.zhcc.WECHAT_CANCEL");
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(receiver, intentFilter);
    }

    void release() {
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(receiver);
    }

    void pay(Intent intent) {
        // A missing type gives UNKNOWN, which throws. Any unlisted number falls to default and
        // does nothing, so the waiting screen stays.
        @Type int type = intent.getIntExtra(EXTRA_TYPE, UNKNOWN);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        switch (type) {
            case ZERO:
                view.showSuccess();
                break;
            case WECHAT:
                pay((WeChatOrderPay) intent.getSerializableExtra(EXTRA_ORDER));
                break;
            case ALI_PAY:
                pay((String) intent.getSerializableExtra(EXTRA_ORDER));
                break;
            case BANK:
            	bankPay(orderId);
            	break;
            case UNKNOWN:
                throw new IllegalArgumentException("type [" + type + "] is not support");
            default:
                break;
        }
    }

    private void pay(WeChatOrderPay order) {
        // Without the WeChat app the failure screen is shown at once. Otherwise the outcome
        // arrives later through receiver.
        if (!api.isWXAppInstalled()) {
            view.showFail();
            Toasts.show(view.getContext(), "未发现微信应用");
        } else {
            PayReq payReq = order.toPayReq();
            api.sendReq(payReq);
        }

    }
    private void pay(String order) {
        // A null or empty payload returns without changing the view.
        if (TextUtils.isEmpty(order)) {
            return;
        }
        // The Alipay call runs on a new thread. Its result map goes to mHandler as message what =
        // 1, so the view is updated on the main looper.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(view.getActivity());
            Map<String, String> result = alipay.payV2(order, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);

            LogUtils.d("result:" + result);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The view's Context is cast to IBaseView so it can start the bank payment screen. The
     * subscriber maps that screen's success flag to showSuccess or showFail.
     */
    private void bankPay(String orderId) {
    	((IBaseView) view.getContext()).startActivityForResult(BankPayDialog.buildIntent(view.getContext(), orderId))
    	.subscribe(result -> {
    		if (result.isSuccess()) {
    			view.showSuccess();
    		} else {
    			view.showFail();
    		}
        });
    }

    protected String getOrderId() {
        return orderId;
    }

    /**
     * Handles the three actions registered in init. Success maps to showSuccess, while fail and
     * cancel each show a toast and then call showFail.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.sydato.zhcc.WECHAT_PAY_SUCCESS":
                    view.showSuccess();
                    break;
                case "com.sydato.zhcc.WECHAT_FAIL":
                    Toasts.show(view.getContext(), "支付失败");
                    view.showFail();
                    break;
                case "com.sydato.zhcc.WECHAT_CANCEL":
                    Toasts.show(view.getContext(), "取消支付");
                    view.showFail();
                    break;
                default:
                    break;

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2, and PayResult reads the status string from it.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            switch (payResult.getResultStatus()) {
                // Only 9000 counts as success. 8000, 6004 and 5000 show fixed texts with retry
                // disabled. Every other status, unlisted ones included, gets the default failure
                // screen with retry enabled.
                case "9000":
                    view.showSuccess();
                    break;
                case "8000": // 正在处理中
                case "6004": // 获取结果中
                    view.showFail("正在处理中，请查询订单列表中订单的支付状态", false);
                    break;
                case "5000":
                    view.showFail("订单已支付", false);
                    break;
                case "6001":
                case "6002": // 网络连接错误
                case "4000":
                default:
                    view.showFail();
                    break;
            }
            // Runs after every status branch.
            view.hideLoadingDialog();
        }

    };
}
