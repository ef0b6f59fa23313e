/*
 * Drives ConfirmOrderActivity through every kind of checkout against the test server and checks
 * both the total it shows and the order request it sends. Most tests open a single-item checkout
 * with Checkout.open, change one choice (coupon, delivery type, tea card, balance, invoice,
 * address), then wait for the total to be recalculated. Tapping the pay button sends the order,
 * which Checkout.lastOrder reads back as JSON, and then opens a pay dialog, a result screen or a
 * web page. The helpers click table rows, read a row's detail text, answer alert dialogs and turn
 * callback APIs into a plain return value.
 */
package com.sydato.zhcc.activity.order.confirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.activity.order.pay.OrderConfirmActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CartApi;
import com.sydato.zhcc.network.apiv2.request.ReceiveCouponReq;
import com.sydato.zhcc.network.apiv2.CouponApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.view.ChachatongCardDialog;
import com.sydato.zhcc.view.CouponsDialog;
import com.sydato.zhcc.view.DeliveryTypeDialog;
import com.sydato.zhcc.view.PayTypeDialog;
import com.sydato.zhcc.view.TableItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import standin.Seeds;

import static com.sydato.zhcc.activity.order.Checkout.address;
import static com.sydato.zhcc.activity.order.Checkout.dialog;
import static com.sydato.zhcc.activity.order.Checkout.lastOrder;
import static com.sydato.zhcc.activity.order.Checkout.nextStarted;
import static com.sydato.zhcc.activity.order.Checkout.open;
import static com.sydato.zhcc.activity.order.Checkout.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout on the stand-in: the seeded user owns store coupons 801 (200 - 20) and 802 (600 - 60)
 * of store 21, platform coupons 901 (100 - 15) and 902 (1000 - 50), tea cards of 60 and 200, a
 * valuable-consume coupon of 30 and a balance of 50 (stubs/server/data/orders.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ConfirmOrderActivityTest {

    /**
     * Clicks the RecyclerView row that contains the view with this id, since the row is what opens
     * the choice dialog. The loop climbs parents until it reaches the RecyclerView's direct child,
     * so the view must sit inside a RecyclerView; the loop has no other way out.
     */
    private static void clickRow(Activity activity, int id) {
        View view = activity.findViewById(id);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Reads the right-hand detail text of a TableItemView row, which shows the current choice
     * (delivery type, coupon).
     */
    private static String detail(Activity activity, int id) {
        return ((TableItemView) activity.findViewById(id)).getDetailTextView().getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The condition holds at once, so this call only lets Waits.until do its settling after
        // the button's work, before the test reads the result.
        Waits.until(() -> true);
    }

    @Test
    public void buyNowTakesTheBestCouponsAndLeavingPaymentOpensTheOrderList() {
        // Buy now with no other changes picks the store coupon and the platform coupon by itself.
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        // 298 - store coupon 20 - platform coupon 15
        assertEquals("¥263", total(activity));
        assertTrue(Screens.text(activity).contains("明前西湖龙井 特级"));

        // Tapping pay sends the order, which lastOrder then reads, and shows the pay dialog.
        activity.findViewById(R.id.goto_pay).performClick();
        PayTypeDialog pay = dialog(PayTypeDialog.class);
        JsonObject order = lastOrder();
        assertEquals(263, order.get("paymentAmount").getAsDouble(), 0);
        // With no address picked, the order goes to the account's default address.
        assertEquals(Accounts.getDefaultAddress().getId(), order.get("userRecvAddressSysNo").getAsString());
        // not in a flash sale: no rush status is sent, rather than 0
        assertTrue(order.get("rushActivityStatus").isJsonNull());

        pay.findViewById(R.id.close).performClick();
        // Closing the pay dialog asks for confirmation; the negative button leaves checkout
        // unpaid.
        click(dialog(AlertDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // status=2 is the page of the order list that the app opens after payment is left
        // unfinished.
        assertTrue(web.getStringExtra("extra_uri").contains("/order/list?orderType=0&status=2"));
    }

    /** The app's own answer to a call, or the error it got. */
    private static Object ask(java.util.function.BiConsumer<Response.Listener<Object>, Response.ErrorListener> call) {
        // Both listeners store their argument in the same reference, so the answer is the success
        // value or the error, whichever arrives.
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(answer::set, answer::set);
        // A call that answers null never ends this wait.
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void cartCheckoutSettlesTheCheckedLinesStoreByStoreAndEmptiesTheCart() {
        Sessions.login();
        Accounts.setDefaultAddress(address("A1", "茶友", Sessions.MOBILE));
        // Each ask waits for the server's answer, so both lines are in the cart before checkout
        // opens.
        ask((ok, fail) -> Api.get(CartApi.class).addCart(new ModifyCartItemReq("1003", 2), ok::onResponse, fail));
        ask((ok, fail) -> Api.get(CartApi.class).addCart(new ModifyCartItemReq("1004", 1), ok::onResponse, fail));
        // A bare activity is needed only as the context that start() launches from; start without
        // buy-in-advance infos checks the cart out.
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmOrderActivity.start(cart);
        // Each store gets its own best coupon and the whole order gets one platform coupon: 256 -
        // 20 = 236, 368 - 30 = 338, and 236 + 338 - 15 = 559.
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, nextStarted()).setup().get();
        // store 21: 256 - 20, store 22: 368 - 30, platform coupon 15
        Waits.until(() -> total(activity).equals("¥559"));
        assertTrue(Screens.text(activity).contains("武夷岩茶专营店"));
        activity.findViewById(R.id.platform_coupon_layout).performClick();
        dialog(CouponsDialog.class).findViewById(R.id.do_not_use_coupon).performClick();
        // Dropping the platform coupon adds back its 15: 559 + 15 = 574.
        Waits.until(() -> total(activity).equals("¥574"));

        activity.findViewById(R.id.goto_pay).performClick();
        dialog(PayTypeDialog.class);
        assertEquals(574, lastOrder().get("paymentAmount").getAsDouble(), 0);
        // After the order is sent, the cart count on the server is 0.
        assertEquals(0, ask((ok, fail) -> Api.get(CartApi.class).getCartCount(ok::onResponse, fail)));
    }

    @Test
    public void aCouponClaimedOnAnItemsPageIsOfferedAtCheckout() {
        Sessions.login();
        // platform coupon 301 (300 - 30): not usable for 298 but listed
        ask((ok, fail) -> Api.get(CouponApi.class).receiveCoupon(new ReceiveCouponReq("301"), ok::onResponse, fail));
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        activity.findViewById(R.id.platform_coupon_layout).performClick();
        // The dialog lists the 300-minus-30 coupon even though the 298 order does not reach 300.
        assertTrue(Screens.text(dialog(CouponsDialog.class).getWindow().getDecorView()).contains("满300减30"));
    }

    @Test
    public void aComboIsPricedAtItsComboPrice() {
        Sessions.login();
        ItemDetail detail = (ItemDetail) ask((ok, fail) -> Api.get(ProductApi.class).getProductDetail("1002", ok::onResponse, fail));
        ItemDetail.GiftComboProduct combo = detail.getComboProductList().get(0);
        // The infos are built by hand so that they carry the combo's promotion type and its
        // promotion product number.
        BuyInAdvanceInfos infos = new BuyInAdvanceInfos(1, "1002", "21", 1, false);
        infos.setPromotionType(CreateOrderReq.PROMOTION_TYPE_COMBO);
        infos.setActivitySysno(Collections.singletonList(combo.getPromotionProductSysNo()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("extra_buy_in_advance_infos", infos);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The total is empty until the checkout data has loaded.
        Waits.until(() -> total(activity).length() > 0);
        String shown = Screens.text(activity);
        // The combo product is shown as a line of the order next to the item bought.
        assertTrue(shown.contains(combo.getProductName()));
        // the products' total in the footer
        assertTrue(shown.contains("\n" + FormatUtils.getCurrency(168 + combo.getActivePrice()) + "\n"));
    }

    @Test
    public void deliveryTypeIsChosenPerStoreAndRepricesThePostage() {
        // Product 1012 costs 98 with express postage.
        ConfirmOrderActivity activity = open(1, "1012", "21", 1);
        assertEquals("¥98", total(activity));
        clickRow(activity, R.id.delivery_type);
        dialog(DeliveryTypeDialog.class).findViewById(R.id.self_pick).performClick();
        // Self pick-up removes the postage, which brings the total down by 10, from 98 to 88.
        Waits.until(() -> total(activity).equals("¥88"));
        assertEquals("自提", detail(activity, R.id.delivery_type));

        // Store 22 does not offer pick-up, so the same choice shows a toast and the row keeps
        // express delivery.
        ConfirmOrderActivity noPickUp = open(1, "1004", "22", 1);
        clickRow(noPickUp, R.id.delivery_type);
        dialog(DeliveryTypeDialog.class).findViewById(R.id.self_pick).performClick();
        Waits.until(() -> "该店铺不支持到店自提".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("快递", detail(noPickUp, R.id.delivery_type));
    }

    @Test
    public void storeAndPlatformCouponsCanBeLeftUnused() {
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        // The platform coupon row is a plain layout, so it is clicked directly rather than through
        // clickRow.
        activity.findViewById(R.id.platform_coupon_layout).performClick();
        dialog(CouponsDialog.class).findViewById(R.id.do_not_use_coupon).performClick();
        // Without the platform coupon: 298 - 20 = 278.
        Waits.until(() -> total(activity).equals("¥278"));
        assertEquals("不使用", detail(activity, R.id.platform_coupon));

        clickRow(activity, R.id.coupon);
        dialog(CouponsDialog.class).findViewById(R.id.do_not_use_coupon).performClick();
        // Without either coupon the total is the list price of 298.
        Waits.until(() -> total(activity).equals("¥298"));
        assertEquals("不使用", detail(activity, R.id.coupon));
    }

    @Test
    public void aTeaCardCoveringTheOrderPaysItAndTheResultScreenShows() {
        // Product 1012 totals 98, and the tea card picked here covers all of it.
        ConfirmOrderActivity activity = open(1, "1012", "21", 1);
        activity.findViewById(R.id.chachatong_card_layout).performClick();
        ChachatongCardDialog cards = dialog(ChachatongCardDialog.class);
        ListView list = cards.findViewById(R.id.list_view);
        // The row at adapter position 1 is built fresh and clicked, because the dialog's ListView
        // is never laid out on screen.
        list.getAdapter().getView(1, null, list).performClick();
        cards.findViewById(R.id.confirm).performClick();
        Waits.until(() -> total(activity).equals("¥0"));

        // With nothing left to pay, no pay dialog appears: the order is sent as paid, checkout
        // finishes and the result screen opens.
        activity.findViewById(R.id.goto_pay).performClick();
        Waits.until(activity::isFinishing);
        assertTrue(lastOrder().get("paid").getAsBoolean());
        Intent result = nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), result.getComponent().getClassName());
        OrderConfirmActivity done = Robolectric.buildActivity(OrderConfirmActivity.class, result).setup().get();
        assertEquals("订单支付成功！", ((TextView) done.findViewById(R.id.message)).getText().toString());
        // The result screen's right button leads back to the main screen.
        done.findViewById(R.id.right_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void valuableConsumeCouponSwitchTurnsOnAndOff() {
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        Switch consume = activity.findViewById(R.id.use_valuable_consume_coupon_switch);
        // The switch is clicked instead of setChecked so that its click handler runs.
        consume.performClick();
        // the coupon of 30 takes the platform coupon's place
        Waits.until(() -> total(activity).equals("¥248"));
        assertTrue(consume.isChecked());

        consume.performClick();
        // Turning the switch off does not put the platform coupon back, so the total is 298 - 20 =
        // 278.
        Waits.until(() -> total(activity).equals("¥278"));
        assertFalse(consume.isChecked());
    }

    @Test
    public void balanceAndAnInvoiceHeaderGoWithTheOrder() {
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        activity.findViewById(R.id.use_balance_switch).performClick();
        // The balance of 50 comes off the 263: 263 - 50 = 213.
        Waits.until(() -> total(activity).equals("¥213"));

        ((CheckBox) activity.findViewById(R.id.invoice_checkbox)).setChecked(true);
        // With the invoice box ticked and no header typed, pay is refused with a toast and no
        // order is sent.
        activity.findViewById(R.id.goto_pay).performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder());

        ((EditText) activity.findViewById(R.id.invoice)).setText("武夷茶业有限公司");
        activity.findViewById(R.id.goto_pay).performClick();
        dialog(PayTypeDialog.class);
        JsonObject order = lastOrder();
        assertEquals(213, order.get("paymentAmount").getAsDouble(), 0);
        // The invoice header goes into the remarks of the first cart entry, after a fixed prefix.
        assertEquals("发票抬头：武夷茶业有限公司", order.getAsJsonArray("orderCartList").get(0)
                .getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void theAddressPickedInTheAddressListIsShownAndUsed() {
        ConfirmOrderActivity activity = open(1, "1001", "21", 1);
        // Tapping the address opens the address list in pick mode.
        activity.findViewById(R.id.address_selected).performClick();
        Intent pick = nextStarted();
        assertEquals(AddressesActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.hasExtra("extra_mode_pick"));

        Intent answer = new Intent().putExtra("extra_address", (Parcelable) address("A2", "李四", "13900000002"));
        // Hands the picked address back as if the address list had finished with RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        // The phone number is masked down to its first three and last four digits: 13900000002
        // becomes 139****0002.
        assertEquals("李四  139****0002", ((TextView) activity.findViewById(R.id.name_and_phone)).getText().toString());
        activity.findViewById(R.id.goto_pay).performClick();
        dialog(PayTypeDialog.class);
        assertEquals("A2", lastOrder().get("userRecvAddressSysNo").getAsString());
    }

    @Test
    public void pointsOrderIsRedeemedWithTheSmsCodeSentToThePhone() {
        // Gives the user 1000 points, enough for the 800-point item.
        Seeds.points(TestZhccApplication.server, Sessions.MOBILE, 1000);
        // Type 3 is a points order, so the total shows points with no currency sign.
        ConfirmOrderActivity activity = open(3, "1013", "21", 1);
        assertEquals("800", total(activity));

        // A points order asks for an SMS code before any order is sent.
        AlertDialog sms = smsDialog(activity);
        Waits.until(() -> TestZhccApplication.server.orders.smsCodes.containsKey(Sessions.MOBILE));
        String code = TestZhccApplication.server.orders.smsCodes.get(Sessions.MOBILE);
        Waits.until(() -> ((TextView) sms.findViewById(R.id.verify_code_status)).getText().toString()
                .equals("验证码已发送至 138****0001"));
        // The request button stays disabled while the resend countdown runs.
        assertFalse(sms.findViewById(R.id.request_verify_code_button).isEnabled());
        ((EditText) sms.findViewById(R.id.verify_code)).setText(code.equals("111111") ? "222222" : "111111");
        // The code typed just before is whichever of 111111 and 222222 differs from the one the
        // server sent, so it is wrong for sure.
        click(sms, DialogInterface.BUTTON_POSITIVE);
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code sends no order.
        assertNull(lastOrder());

        // the countdown still runs: no second code
        AlertDialog again = smsDialog(activity);
        assertEquals("请稍候…", ((TextView) again.findViewById(R.id.verify_code_status)).getText().toString());
        ((EditText) again.findViewById(R.id.verify_code)).setText(code);
        // The code the server sent leads to an order of 800 points, after which checkout finishes
        // and opens the result screen.
        click(again, DialogInterface.BUTTON_POSITIVE);
        Waits.until(activity::isFinishing);
        assertEquals(800, lastOrder().get("totalPoint").getAsInt());
        assertEquals(OrderConfirmActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void smsDialogClosedWhileTheCodeIsOnItsWayStaysClosed() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // The server holds back its answer to the code request until the latch opens, so the
        // answer arrives only after the dialog is closed.
        TestZhccApplication.server.route("/order/point/getMessageCode/*", call -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "验证码已发送";
        });
        AlertDialog sms = smsDialog(open(3, "1013", "21", 1));
        click(sms, DialogInterface.BUTTON_NEGATIVE);
        // Releases the held-back answer only after the dialog has been cancelled.
        closed.countDown();
        TextView status = (TextView) sms.findViewById(R.id.verify_code_status);
        // Waits until the status text stops changing, so the late answer has been handled before
        // the dialog is checked.
        Waits.settled(() -> status.getText().toString());
        assertFalse(sms.isShowing());
    }

    /**
     * Opens the SMS code dialog of a points order. The dialog lives in a DialogFragment tagged
     * "dialog", and its Dialog exists only once the fragment has been shown, hence the two waits.
     */
    private static AlertDialog smsDialog(ConfirmOrderActivity activity) {
        activity.findViewById(R.id.goto_pay).performClick();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        Waits.until(() -> fragment.getDialog() != null && fragment.getDialog().isShowing());
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void electronCardOrderUsesTheBalanceAndOffersTheBankSelectPage() {
        ConfirmOrderActivity activity = open(5, "1014", "21", 1);
        // Type 5 is an e-card order of 200.
        assertEquals("¥200", total(activity));
        activity.findViewById(R.id.use_balance_switch).performClick();
        // 200 - 50 of balance = 150.
        Waits.until(() -> total(activity).equals("¥150"));

        activity.findViewById(R.id.goto_pay).performClick();
        // Bank pay sends the order and leaves checkout for the bank select page of that order, and
        // closes the pay dialog.
        dialog(PayTypeDialog.class).findViewById(R.id.bank_pay_container).performClick();
        JsonObject order = lastOrder();
        assertEquals(150, order.get("paymentAmount").getAsDouble(), 0);
        assertTrue(activity.isFinishing());
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_uri").contains("/bankSelect?orderCode=" + order.get("orderCode").getAsString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
