/*
 * Receives WeChat SDK callbacks and turns each result into a local broadcast that other components
 * of the app can listen for. Both onCreate and onNewIntent hand the intent to api.handleIntent,
 * which calls back into onResp. onResp maps the result code to one of the action constants, with
 * the auth code added as an extra on auth success. It then finishes the activity after every
 * response.
 */
package com.sydato.zhcc.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.util.Toasts;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static final String ACTON_AUTH_SUCCESS = "com.sydato.zhcc.WECHAT_AUTH_SUCCESS";
    public static final String ACTON_PAY_SUCCESS = "com.sydato.zhcc.WECHAT_PAY_SUCCESS";
    public static final String EXTRA_WECHAT_AUTH_CODE = "com.sydato.zhcc.EXTRA_WECHAT_AUTH_CODE";
    public static final String ACTON_CANCEL = "com.sydato.zhcc.WECHAT_CANCEL";
    public static final String ACTON_FAIL = "com.sydato.zhcc.WECHAT_FAIL";

    private static final int WECHAT_RESULT_OK = 0;
    private static final int WECHAT_RESULT_CANCELED = -2;
    private static final int WECHAT_RESULT_FAIL = -1;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the one just delivered
        // rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 暂未用到，需要时后期实现
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Java matches case labels regardless of their order, so CANCELED after default still
        // works. FAIL deliberately falls into default, so -1 broadcasts ACTON_FAIL and also
        // toasts. Any code other than 0, -1 or -2 only toasts and broadcasts nothing.
        switch (baseResp.errCode) {
            case WECHAT_RESULT_OK:
                handleResp(baseResp);
                break;
            case WECHAT_RESULT_FAIL:
                sendResult(ACTON_FAIL);
                //no break
            default:
                Toasts.show(this, R.string.invoke_wechat_failed);
                break;
            case WECHAT_RESULT_CANCELED:
                sendResult(ACTON_CANCEL);
                break;
        }
        // Runs for every result code, so the activity never stays open after a callback.
        finish();
    }

    private void handleResp(BaseResp baseResp) {
        int type = baseResp.getType();
        switch (type) {
            // Success responses of any type other than the two handled here send no broadcast at
            // all.
            case 1: // auth response
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                Bundle args = new Bundle();
                // Receivers of ACTON_AUTH_SUCCESS read the code from this extra key.
                args.putString(EXTRA_WECHAT_AUTH_CODE, code);
                sendResult(ACTON_AUTH_SUCCESS, args);
                break;
            case 5: // pay response
                sendResult(ACTON_PAY_SUCCESS);
                break;
            default:
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app's process, not to
     * other apps.
     */
    private void sendResult(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendResult(String action, Bundle args) {
        Intent intent = new Intent(action);
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
