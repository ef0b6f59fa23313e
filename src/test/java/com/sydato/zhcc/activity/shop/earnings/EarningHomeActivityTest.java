/*
 * Drives the seller's earnings screens in Robolectric against the test server held by
 * TestZhccApplication: the earnings home, the bank card editor it opens, and the withdrawal
 * screen. The first test walks the whole path: it loads the figures, saves a card, then applies to
 * withdraw, and after each screen closes it checks that the home has refreshed. The second builds
 * the withdrawal screen on its own, with a withdrawable of 88.3 and no saved card, to check the
 * amount field's rules and a refused application.
 */
package com.sydato.zhcc.activity.shop.earnings;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.shop.ShopScreens;
import com.sydato.zhcc.activity.shop.earnings.bankcard.BankCardEditActivity;
import com.sydato.zhcc.activity.shop.earnings.withdraw.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EarningHomeActivityTest {

    /**
     * The earnings object of the test server's seller shop stored under key "1"; the second test
     * reads its canWithdrawAmount to see that a refused application left it unchanged.
     */
    private static JsonObject earnings() {
        return TestZhccApplication.server.sellerShops.shops.get("1").getAsJsonObject("earnings");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void earningsThenBankCardSavedThenWithdrawalApplied() {
        Sessions.login();
        EarningHomeActivity home = Robolectric.buildActivity(EarningHomeActivity.class).setup().get();
        // Waits for the card status text, which the test takes as the sign that the home has
        // loaded, so the figures asserted next are the server's.
        Waits.until(() -> Screens.text(home).contains("未上传"));
        String text = Screens.text(home);
        assertTrue(text, text.contains("¥268.3") && text.contains("100.0") && text.contains("368.3") && text.contains("56.8"));

        home.findViewById(R.id.bank_card_manager).performClick();
        BankCardEditActivity card = ShopScreens.next(home, BankCardEditActivity.class);
        // the card (none saved yet) has loaded when the loading dialog is gone
        Waits.until(() -> !card.findViewById(R.id.commit).isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) card.findViewById(R.id.open_bank)).setText("招商银行成都分行");
        ((EditText) card.findViewById(R.id.card_number)).setText("6225880212345678");
        ((EditText) card.findViewById(R.id.username)).setText("茶友");
        card.findViewById(R.id.commit).performClick();
        ShopScreens.confirm();
        Waits.until(card::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ShopScreens.back(home, card);
        Waits.until(() -> Screens.text(home).contains("已上传"));

        home.findViewById(R.id.goto_withdrawal).performClick();
        WithdrawActivity withdraw = ShopScreens.next(home, WithdrawActivity.class);
        // The bank line joins the bank, the last four digits of 6225880212345678 in full-width
        // brackets, and the holder, so this text proves the saved card reached this screen.
        Waits.until(() -> text(withdraw.findViewById(R.id.bank_info)).equals("招商银行成都分行（5678）茶友"));
        EditText amount = (EditText) withdraw.findViewById(R.id.withdrawal_amount);
        amount.setText("300");
        // Typing 300, more than the 268.3 withdrawable shown on the home, makes the field rewrite
        // itself to that cap with two decimals.
        assertEquals("268.30", text(amount));
        amount.setText("68.3");
        withdraw.findViewById(R.id.apply_withdrawal).performClick();
        Waits.until(withdraw::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        ShopScreens.back(home, withdraw);
        // After 68.3 is applied, the 268.3 figure falls to 200, and 168.3 is 100.0 plus the 68.3
        // applied.
        Waits.until(() -> Screens.text(home).contains("¥200"));
        assertTrue(Screens.text(home).contains("168.3"));
    }

    @Test
    public void withdrawalNeedsAnAmountAndASavedCardAndCapsTheAmountAtTheWithdrawable() {
        Sessions.login();
        // The 88.3 passed in the intent, not the server's 268.3, is the withdrawable this screen
        // caps amounts at, as the 88.30 checks below show.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                WithdrawActivity.buildIntent(RuntimeEnvironment.getApplication(), 88.3)).setup().get();
        // With no card saved, the bank line shows only its empty brackets, and applying starts
        // disabled.
        Waits.until(() -> text(withdraw.findViewById(R.id.bank_info)).equals("（）"));
        assertFalse(withdraw.findViewById(R.id.apply_withdrawal).isEnabled());
        EditText amount = (EditText) withdraw.findViewById(R.id.withdrawal_amount);
        // a lone decimal point is no amount yet: it stays, and applying asks for nothing
        amount.setText(".");
        withdraw.findViewById(R.id.apply_withdrawal).performClick();
        assertEquals(".", text(amount));
        assertFalse(withdraw.isFinishing());
        // 88.3 as a float is a little above 88.3 as a double
        withdraw.findViewById(R.id.all_withdrawal).performClick();
        assertEquals("88.30", text(amount));
        amount.setText("100");
        // Typing more than the withdrawable is again cut back to 88.30.
        assertEquals("88.30", text(amount));

        withdraw.findViewById(R.id.apply_withdrawal).performClick();
        // The application is refused with a toast and the screen stays open, and the server's
        // withdrawable is still 268.3.
        Waits.until(() -> "申请失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(268.3, earnings().get("canWithdrawAmount").getAsDouble(), 0);
    }
}
