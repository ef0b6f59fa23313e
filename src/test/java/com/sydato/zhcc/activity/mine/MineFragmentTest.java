/*
 * Tests the mine tab of the main screen: its header, the order-count badges, daily sign-in, and
 * where each entry leads with and without a login. openMineTab launches the app, taps the tab,
 * keeps the fragment's view in mine, and drains the screens started at launch. After that, reads
 * of started intents see only what a tap opened. The helpers read text and badges from that view,
 * and points asks the API for the user's current total.
 */
package com.sydato.zhcc.activity.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.charenpingxing.MyEventListActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.mine.account.AccountActivity;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.activity.mine.account.SettingsActivity;
import com.sydato.zhcc.activity.mine.favorites.MyFavoritesActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.SignInReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.sydato.zhcc.TestZhccApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private FragmentActivity main;
    private View mine;

    /** Starts the app and taps the mine tab. */
    private void openMineTab() throws Exception {
        main = (FragmentActivity) Screens.launch();
        ViewGroup root = main.findViewById(R.id.main_view);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(3).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // If no MineFragment is attached, mine stays null and every later read fails.
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
        // Each call takes one started intent, so the loop empties the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the guide screen of a first start
        }
    }

    private static String points() {
        AtomicReference<Object> account = new AtomicReference<>();
        Api.get(UserApi.class).getUserInfo(account::set, account::set);
        Waits.until(() -> account.get() != null);
        return ((Account) account.get()).getTotalPoint();
    }

    private void openLoggedIn() throws Exception {
        Sessions.login();
        openMineTab();
        // ",,,," means all five badges are hidden; the wait ends once the server's counts show.
        Waits.until(() -> !counts().equals(",,,,"));
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** The count badge of an order state, "" while hidden. */
    private String count(int id) {
        TextView number = mine.findViewById(id).findViewById(R.id.number);
        // A hidden badge gives "", so counts() joins the five states with commas, wait_pay first
        // and wait_evaluation last.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }

    private String counts() {
        return count(R.id.wait_pay) + "," + count(R.id.wait_send) + "," + count(R.id.wait_Receipt) + ","
                + count(R.id.complete) + "," + count(R.id.wait_evaluation);
    }

    @Test
    public void theHeaderAndOrderCountsOfTheLoggedInUserAndTheLogoutResettingThem() throws Exception {
        Sessions.login();
        openMineTab();
        assertEquals("chayou", text(R.id.username));
        // Here "1,,2,3,1" means one for wait_pay, no badge for wait_send, two for wait_Receipt,
        // three for complete and one for wait_evaluation.
        Waits.until(() -> counts().equals("1,,2,3,1"));
        assertEquals("每日签到  >", text(R.id.sign_in));

        // Logging out through the store, not the screen, must still reset the tab.
        Accounts.logout(RuntimeEnvironment.getApplication());
        Waits.until(() -> text(R.id.username).equals("点击登录"));
        assertEquals(",,,,", counts());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void signingInOnceADayThenReloads() throws Exception {
        openLoggedIn();
        mine.findViewById(R.id.sign_in).performClick();
        Waits.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", text(R.id.sign_in));
        // The total is read back from the server after the sign-in, not taken from the screen.
        assertEquals("125", points());
    }

    @Test
    public void aSignInTheServerRefusesIsNotShownAsDone() throws Exception {
        openLoggedIn();
        // signed in elsewhere meanwhile: the server answers false to this one
        AtomicReference<Object> elsewhere = new AtomicReference<>();
        // Signing in through the API first makes the tap a second sign-in on the same day.
        Api.get(UserApi.class).signIn(new SignInReq(), elsewhere::set, elsewhere::set);
        Waits.until(() -> Boolean.TRUE.equals(elsewhere.get()));
        mine.findViewById(R.id.sign_in).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // the reload shows the server's state
        Waits.until(() -> text(R.id.sign_in).equals("已签到"));
        // The total equals the single-sign-in case, so the refused second attempt added nothing.
        assertEquals("125", points());
    }

    /** Depends on the QQ stand-in's Global holding the application context (Share.init at start). */
    @Test
    public void aFailedSignInShowsTheError() throws Exception {
        openLoggedIn();
        // With the server's tokens forgotten, the session token is unknown and the sign-in call
        // fails.
        server.users.forgetTokens();
        mine.findViewById(R.id.sign_in).performClick();
        Waits.until(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failed call leaves the button with its not-yet-signed-in text.
        assertEquals("每日签到  >", text(R.id.sign_in));
    }

    private String opened(int id) {
        mine.findViewById(id).performClick();
        // Reads the intent the tap started; if the tap started nothing, the next line throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The short class name can still carry a package part, so only the part after the last dot
        // is kept.
        String name = intent.getComponent().getShortClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        // Web pages open with their address in extra_uri, and the token parameter and everything
        // after it is cut off. A page ending ?status=1&token=abc therefore compares as ending
        // ?status=1.
        return intent.hasExtra("extra_uri") ? intent.getStringExtra("extra_uri").replaceAll("[?&]token=.*", "") : name;
    }

    @Test
    public void everyEntryOpensItsScreenOrPageBehindTheLoginCheck() throws Exception {
        int[] guarded = {R.id.header, R.id.username, R.id.order, R.id.wait_pay, R.id.wait_send, R.id.wait_Receipt,
                R.id.complete, R.id.wait_evaluation, R.id.coupon, R.id.chachatong_card, R.id.valuable_consume,
                R.id.balance, R.id.favor, R.id.points, R.id.one_click_open_store, R.id.my_activity,
                R.id.my_address, R.id.e_chayishi, R.id.message};
        openMineTab();
        for (int id : guarded) {
            // While logged out, each of these entries opens the login screen instead of its
            // target.
            assertEquals(LoginActivity.class.getSimpleName(), opened(id));
        }
        // These two entries are not behind the login check.
        assertEquals("https://h5.shop.example/project/index", opened(R.id.hometown_tea_garden));
        assertEquals(SettingsActivity.class.getSimpleName(), opened(R.id.setting));

        Sessions.login();
        String h5 = "https://h5.shop.example";
        // Paired with guarded by index, 19 entries each, so an id added to one array needs its
        // target at the same place in the other. For example, index 7, wait_evaluation, expects
        // the return-order list.
        String[] targets = {AccountActivity.class.getSimpleName(), AccountActivity.class.getSimpleName(),
                h5 + "/order/list?orderType=0&status=1", h5 + "/order/list?orderType=0&status=2",
                h5 + "/order/list?orderType=0&status=5", h5 + "/order/list?orderType=0&status=3",
                h5 + "/order/list?orderType=0&status=4", h5 + "/returnorder/list/index", h5 + "/person/getMyCoupons",
                h5 + "/person/myTeaCard", h5 + "/person/myOverFlow", h5 + "/shop/revenue",
                MyFavoritesActivity.class.getSimpleName(), h5 + "/integralMall/detailed",
                "https://h5.teashop.example/shop/introduce?source=app", MyEventListActivity.class.getSimpleName(),
                AddressesActivity.class.getSimpleName(), h5 + "/teaMaster/orderList", h5 + "/message/list"};
        for (int i = 0; i < guarded.length; i++) {
            assertEquals(targets[i], opened(guarded[i]));
        }
    }
}
