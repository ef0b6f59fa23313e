/*
 * Feeds WeChat answers to WXEntryActivity and WXPayEntryActivity and checks which local broadcast
 * each one sends. A receiver is registered before every test and collects broadcasts for the four
 * entry-screen actions into a list; it is unregistered after each test. relay builds the entry
 * activity from an intent produced by WeChatAnswers through the SDK's own channel, so the intent
 * carries what the SDK verifies. A bare intent with the same bundle must yield no broadcast.
 */
package com.sydato.zhcc.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat's answers reaching the entry screens through the real SDK, relayed as local broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The receiver fills this list; relay clears it first, so each relay sees only its own
     * broadcast.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXEntryActivity.ACTON_AUTH_SUCCESS);
        filter.addAction(WXEntryActivity.ACTON_PAY_SUCCESS);
        filter.addAction(WXEntryActivity.ACTON_FAIL);
        filter.addAction(WXEntryActivity.ACTON_CANCEL);
        // Only these four actions are collected, so any other broadcast the screens send goes
        // unseen here.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    /** The manager outlives the test (a static of the support library). */
    @After
    public void stopListening() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    /** Hands the answer to the entry screen; the one broadcast it sent, or null. */
    private Intent relay(Class<? extends Activity> entry, BaseResp resp) {
        broadcasts.clear();
        // setup runs create through resume, so a broadcast sent while the intent is handled is
        // sent or queued by the time the wait below returns.
        Activity activity = Robolectric.buildActivity(entry, WeChatAnswers.intent(entry, resp)).setup().get();
        Waits.until(() -> true);
        // Every answer, whatever its outcome, must close the entry screen and send at most one
        // broadcast.
        assertTrue(activity.isFinishing());
        assertTrue(broadcasts.size() <= 1);
        // Returns null when nothing was sent, so a caller that calls getAction on it fails with a
        // NullPointerException rather than a wrong-action assertion.
        return broadcasts.isEmpty() ? null : broadcasts.get(0);
    }

    @Test
    public void signInAnswerBroadcastsTheCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code must come through unchanged as the auth-code extra of the success broadcast.
        resp.code = "wx-code-1";
        Intent sent = relay(WXEntryActivity.class, resp);
        assertEquals(WXEntryActivity.ACTON_AUTH_SUCCESS, sent.getAction());
        assertEquals("wx-code-1", sent.getStringExtra(WXEntryActivity.EXTRA_WECHAT_AUTH_CODE));
    }

    @Test
    public void payAnswersBroadcastSuccessFailureOrCancel() {
        String failedToast = app.getString(R.string.invoke_wechat_failed);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        assertEquals(WXEntryActivity.ACTON_PAY_SUCCESS, relay(WXPayEntryActivity.class, paid).getAction());
        // A successful payment must not show the failure toast.
        assertFalse(ShadowToast.showedToast(failedToast));

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        assertEquals(WXEntryActivity.ACTON_FAIL, relay(WXPayEntryActivity.class, failed).getAction());
        assertTrue(ShadowToast.showedToast(failedToast));

        // Clears the toast from the failed payment; otherwise showedToast would still find it in
        // the cancel check.
        ShadowToast.reset();
        PayResp canceled = new PayResp();
        canceled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals(WXEntryActivity.ACTON_CANCEL, relay(WXPayEntryActivity.class, canceled).getAction());
        assertFalse(ShadowToast.showedToast(failedToast));
    }

    @Test
    public void anIntentNotFromWeChatIsIgnored() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "forged";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Uses the same answer bundle as a real answer but is built directly, without what the
        // SDK's channel adds, so the entry screen must drop it.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(bundle)).setup();
        Waits.until(() -> true);
        assertTrue(broadcasts.isEmpty());
    }
}
