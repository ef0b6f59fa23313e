/*
 * Checks which links tapped in a web page the app takes over, and what it does with them, by
 * passing each link to the WebViewClient of a WebViewActivity opened on the H5 home. tap reports
 * whether the app took the link; next, nextWebPage and loaded read the intent it started, and for
 * a web page they build that screen to read the URL it loads. Item, cart, product list, login,
 * pay, shop and tel links are taken, and they open screens, dialogs or the system. An item link
 * without its id, and a link to another host, stay in the page.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.cart.CartActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;
import com.sydato.zhcc.view.PayTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links tapped inside a web page: the ones the app shows itself, in the interceptors' order. */
@RunWith(RobolectricTestRunner.class)
public class WebInterceptorTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly built page
     * and an empty queue of started activities.
     */
    private final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
            WebViewActivity.buildIntent(RuntimeEnvironment.getApplication(), "https://h5.shop.example/home")).setup().get();
    private final WebView view = (WebView) web.findViewById(R.id.web_view);

    /** Taps the link in the page; true when the app took it instead of the page. */
    private boolean tap(String link) {
        // Calls the client that the page installed, as the WebView would for a link the user
        // follows.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
    }

    private String next() {
        Intent intent = shadowOf(web).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that a link opened nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextWebPage() {
        return loaded(shadowOf(web).getNextStartedActivity());
    }

    private static String loaded(Intent intent) {
        // Fails unless the intent is for the web page screen, then builds that screen to read the
        // URL its WebView loads.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void itemCartAndHomeLinksOpenTheirScreens() {
        assertTrue(tap("https://h5.shop.example/item?id=1001"));
        Intent item = shadowOf(web).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        // The id from the link's query reaches the item screen as extra_sys_no.
        assertEquals("1001", item.getStringExtra("extra_sys_no"));
        assertTrue(tap("https://h5.shop.example/cart"));
        assertEquals(CartActivity.class.getName(), next());
        assertTrue(tap("https://h5.shop.example/product/productList?categoryId=2"));
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The product list link opens the main screen on tab 0; -1 would mean the extra was
        // missing.
        assertEquals(0, home.getIntExtra("extra_tab_id", -1));
        // These links leave the page open underneath.
        assertFalse(web.isFinishing());
    }

    @Test
    public void loginLinkOpensLoginInPlaceOfThePage() {
        assertTrue(tap("https://h5.shop.example/user/login"));
        assertEquals(LoginActivity.class.getName(), next());
        // Unlike the links above, the login link also finishes the page.
        assertTrue(web.isFinishing());
    }

    @Test
    public void otherLinksStayWithThePageOrGoToTheSystem() {
        // an item link without its id is an ordinary page
        assertFalse(tap("https://h5.shop.example/item"));
        // A cart page on another host is not taken either, and nothing is started.
        assertFalse(tap("https://tea.example/cart.html"));
        assertNull(next());
        assertTrue(tap("tel:4008001234"));
        Intent call = shadowOf(web).getNextStartedActivity();
        // A tel link goes to the system as a view intent that carries the same URI.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals(Uri.parse("tel:4008001234"), call.getData());
    }

    @Test
    public void payLinkWithSourceShowsThePayDialogThenTheProjectOrders() {
        // With source=20, the bank option of the dialog reads as bank pay.
        assertTrue(tap("https://h5.shop.example/weixin/wepay?id=O20&source=20"));
        PayTypeDialog pay = (PayTypeDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals(web.getString(R.string.bank_pay), ((TextView) pay.findViewById(R.id.bank_pay)).getText().toString());
        // the user gives the payment up: the page steps back, and the project orders open
        shadowOf(view).setCanGoBack(true);
        // The shadow WebView now reports that it can go back, so giving up can be seen as a goBack
        // call; closing the dialog brings up a confirmation whose negative button gives the
        // payment up.
        pay.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> true);
        // The page stepped back exactly once, and the project orders page was opened next.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals("https://h5.shop.example/project/orderList", nextWebPage());
    }

    @Test
    public void payLinkWithIdOnlyShowsTheMallPayDialog() {
        assertTrue(tap("https://h5.shop.example/weixin/wepay?id=O10"));
        PayTypeDialog pay = (PayTypeDialog) ShadowDialog.getLatestDialog();
        // Without a source, the bank option reads as online bank pay.
        assertEquals(web.getString(R.string.views_online_bank_pay), ((TextView) pay.findViewById(R.id.bank_pay)).getText().toString());
        // the mall's bank payment is the web bank selection
        pay.findViewById(R.id.bank_pay_container).performClick();
        // The order id O10 from the link becomes the orderCode of the bank selection page.
        assertEquals("https://h5.shop.example/bankSelect?orderCode=O10", nextWebPage());
    }

    @Test
    public void shopLinkOpensTheUsersShopInPlaceOfThePage() {
        Sessions.login();
        assertTrue(tap("https://h5.shop.example/shop/index"));
        // The page finishes whichever screen follows it.
        Waits.until(web::isFinishing);
        Intent intent = shadowOf(web).getNextStartedActivity();
        // the shop home when the user has a shop, else the page to start one
        if (!ShopHomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // Without a shop, the link leads to the creation page, which gets the token in its
            // query.
            assertTrue(loaded(intent).startsWith("https://h5.shop.example/shop/create?token="));
        }
    }
}
