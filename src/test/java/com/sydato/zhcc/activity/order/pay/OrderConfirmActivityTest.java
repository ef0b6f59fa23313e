/*
 * Tests how an order is paid after checkout and what OrderConfirmActivity shows afterwards. The
 * helper payElectronCard checks out an e-card of 200, picks a way of paying in the pay dialog and
 * opens the result screen from the intent that checkout started. The tests then check that Alipay
 * answers unpaid in Robolectric, that WeChat pay fails without the app and then reacts to the
 * local broadcasts the WeChat callback sends, and that a crowdfunding order opened from an H5 page
 * is paid by a bank transfer form that writes its transaction number to the server.
 */
package com.sydato.zhcc.activity.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.DevelopingActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.WeChatOrderPay;
import com.sydato.zhcc.view.BankPayDialog;
import com.sydato.zhcc.view.PayTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.sydato.zhcc.activity.order.Checkout.dialog;
import static com.sydato.zhcc.activity.order.Checkout.nextStarted;
import static com.sydato.zhcc.activity.order.Checkout.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order through the pay dialog, and the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderConfirmActivityTest {

    /** Checks an e-card of 200 out and picks this way of paying in the pay dialog. */
    private static OrderConfirmActivity payElectronCard(int payButton) {
        // Type 5 with product 1014 is the e-card of 200.
        ConfirmOrderActivity checkout = open(5, "1014", "21", 1);
        checkout.findViewById(R.id.goto_pay).performClick();
        dialog(PayTypeDialog.class).findViewById(payButton).performClick();
        // Checkout finishes before the pay screen starts, so the next started intent is that
        // screen's.
        Waits.until(checkout::isFinishing);
        Intent pay = nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(OrderConfirmActivity.class, pay).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void alipayAnswersUnpaidSoTheFailureScreenOffersPayingAgain() {
        OrderConfirmActivity screen = payElectronCard(R.id.alipay);
        // The Alipay order is a string holding the total in percent-encoded JSON: a quoted
        // total_amount key, a colon and 200.
        assertTrue(((String) screen.getIntent().getSerializableExtra("order")).contains("total_amount%22%3A200"));
        // Under Robolectric, Alipay answers unpaid, so the screen turns into the failure screen.
        Waits.until(() -> text(screen, R.id.message).equals("订单支付失败！"));
        assertEquals("请在24小时内完成付款，否则订单会被取消", text(screen, R.id.info));
        assertEquals("重新支付", text(screen, R.id.right_button));
        assertTrue(screen.findViewById(R.id.right_button).isEnabled());

        // Paying again reopens the pay dialog on the same screen.
        screen.findViewById(R.id.right_button).performClick();
        dialog(PayTypeDialog.class);
        // The left button leads to the unpaid page of the order list.
        screen.findViewById(R.id.left_button).performClick();
        assertTrue(nextStarted().getStringExtra("extra_uri").contains("/order/list?orderType=0&status=2"));
    }

    @Test
    public void weChatPayWithoutTheAppFailsAndTheBroadcastResultIsShown() {
        OrderConfirmActivity screen = payElectronCard(R.id.wechat_pay);
        WeChatOrderPay order = (WeChatOrderPay) screen.getIntent().getSerializableExtra("order");
        // The WeChat pay request built from the extra has all the fields its own check requires.
        assertTrue(order.toPayReq().checkArgs());
        // Robolectric has no WeChat app installed
        assertEquals("未发现微信应用", ShadowToast.getTextOfLatestToast());
        assertEquals("订单支付失败！", text(screen, R.id.message));

        // The WeChat callback reports its result through these local broadcast actions: the fail
        // action only shows a toast, and the success action turns the screen into the success
        // screen.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(screen);
        broadcasts.sendBroadcast(new Intent("com.sydato.zhcc.WECHAT_FAIL"));
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        broadcasts.sendBroadcast(new Intent("com.sydato.zhcc.WECHAT_PAY_SUCCESS"));
        Waits.until(() -> text(screen, R.id.message).equals("订单支付成功！"));
        screen.findViewById(R.id.right_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hometownOrderIsPaidByABankTransferForm() {
        Sessions.login();
        // Any activity can host H5.show; the wepay address with source=20 asks the app to pay a
        // crowdfunding order.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DevelopingActivity.class);
        DevelopingActivity web = Robolectric.buildActivity(DevelopingActivity.class, page).setup().get();
        H5.show(web, Uris.h5("/weixin/wepay?id=CF00000001&source=20"));
        PayTypeDialog pay = dialog(PayTypeDialog.class);
        // For this order the bank option is labelled as a bank transfer.
        assertEquals("银行转账", ((TextView) pay.findViewById(R.id.bank_pay)).getText().toString());
        pay.findViewById(R.id.bank_pay_container).performClick();
        // The result screen in turn starts the bank transfer form, which is the next intent
        // started.
        OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, nextStarted()).setup().get();
        Intent form = nextStarted();
        BankPayDialog bank = Robolectric.buildActivity(BankPayDialog.class, form).setup().get();

        // Confirming the empty form is refused with a toast asking for the remitter's account
        // name.
        bank.findViewById(R.id.confirm).performClick();
        assertEquals("请输入汇款账户名", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.bank_account_name)).setText("茶友");
        ((EditText) bank.findViewById(R.id.bank_name)).setText("建设银行武夷山支行");
        ((EditText) bank.findViewById(R.id.bank_trade_serial_number)).setText("TX20240001");
        bank.findViewById(R.id.confirm).performClick();
        Waits.until(bank::isFinishing);
        // The transaction number typed in the form is stored on crowdfunding order CF00000001 in
        // the server's wallet of user 1.
        JsonObject order = TestZhccApplication.server.orders.wallets.get("1")
                .getAsJsonObject("crowdfundingOrders").getAsJsonObject("CF00000001");
        assertEquals("TX20240001", order.get("transActionNo").getAsString());

        // Returns the form's RESULT_OK to the result screen, which then shows success.
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, null);
        assertEquals("订单支付成功！", text(screen, R.id.message));
        // After a crowdfunding order, the left button opens the project order list instead of the
        // shop order list.
        screen.findViewById(R.id.left_button).performClick();
        assertTrue(nextStarted().getStringExtra("extra_uri").contains("/project/orderList"));
    }
}
