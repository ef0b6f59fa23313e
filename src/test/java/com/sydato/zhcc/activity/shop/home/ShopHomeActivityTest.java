/*
 * Checks how the shop home is reached from the web page that the mine tab opens, and where the
 * rows of the shop home lead. followShopLink builds that page and hands the shop link to its
 * WebViewClient, which must take the link; what follows depends on the session and on the test
 * server's shops. Signed in with a shop, the page finishes and the shop home opens with the
 * server's figures. Signed out, login starts and the page stays; signed in with no shop, the page
 * finishes and opens shop creation.
 */
package com.sydato.zhcc.activity.shop.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.shop.ShopScreens;
import com.sydato.zhcc.activity.shop.commodity.CommodityManagerActivity;
import com.sydato.zhcc.activity.shop.manager.ShopManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeActivityTest {

    /** The mine tab's open-store page, whose link to the shop home the user follows. */
    private static WebViewActivity followShopLink() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.buildIntent(
                RuntimeEnvironment.getApplication(), "https://h5.teashop.example/shop/introduce?source=app")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // A true result means the app handled the link itself instead of letting the web view load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.teashop.example/shop/index"));
        return page;
    }

    @Test
    public void shopLinkOpensTheShopHomeWithItsFiguresAndRows() {
        Sessions.login();
        WebViewActivity page = followShopLink();
        Waits.until(page::isFinishing);
        ShopHomeActivity home = ShopScreens.next(page, ShopHomeActivity.class);
        String text = Screens.text(home);
        // earnings 368.3 settled + 56.8 not yet; three products on sale
        for (String shown : new String[]{"茶友的小店", "/shop/home?sid=301", "￥425.10",
                "商品：3", "可提现：￥268.30", "订单：12", "好友：5"}) {
            // The message carries the whole screen text, so a failure shows which fragment is
            // missing and what was shown instead.
            assertTrue(shown + " in " + text, text.contains(shown));
        }

        home.findViewById(R.id.user_layout).performClick();
        // getNextStartedActivity takes each started intent off the queue, so every click below is
        // checked against its own intent.
        assertEquals(ShopManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.commodity_management_layout).performClick();
        Intent products = shadowOf(home).getNextStartedActivity();
        assertEquals(CommodityManagerActivity.class.getName(), products.getComponent().getClassName());
        // The products screen receives the loaded shop's id, 301, as the shop_id extra.
        assertEquals("301", products.getStringExtra("shop_id"));
        home.findViewById(R.id.earnings_management_layout).performClick();
        assertTrue(ShopScreens.web(home).contains("/shop/revenue"));
        home.findViewById(R.id.order_management_layout).performClick();
        assertTrue(ShopScreens.web(home).contains("/shop/orderManage"));
        home.findViewById(R.id.friend_management_layout).performClick();
        assertTrue(ShopScreens.web(home).contains("/shop/partnerManage"));
    }

    @Test
    public void withoutLoginTheLinkAsksToSignInAndWithoutShopItOpensShopCreation() {
        WebViewActivity page = followShopLink();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());

        Sessions.login();
        // Emptying the server's shop map leaves the signed-in user without a shop, which sends the
        // same link to shop creation.
        TestZhccApplication.server.sellerShops.shops.clear();
        Activity again = followShopLink();
        Waits.until(again::isFinishing);
        assertTrue(ShopScreens.web(again).contains("/shop/create"));
    }
}
