/*
 * Tests the seller's product manager for shop 301 across its three tabs (on sale, off sale, not
 * yet agented) and the product detail screen. The helpers find each tab's list through its
 * CommodityListFragment, read product names from the adapter, scroll a product's row into view,
 * and read a product's status straight from the test server, so each action is checked both on
 * screen and in the stored data. The controller is kept so that the list can be paused, stopped
 * and then restarted around the detail screen.
 */
package com.sydato.zhcc.activity.shop.commodity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.shop.ShopScreens;
import com.sydato.zhcc.activity.shop.commodity.detail.CommodityDetailActivity;
import com.sydato.zhcc.activity.shop.commodity.list.CommodityListFragment;
import com.sydato.zhcc.adapter.ShopCommodityAdapter;
import com.sydato.zhcc.core.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommodityManagerActivityTest {

    /**
     * Kept so that a test can pause and stop the list while a detail screen is on top, then
     * restart it.
     */
    private ActivityController<CommodityManagerActivity> controller;
    private CommodityManagerActivity products;

    @Before
    public void openProducts() {
        Sessions.login();
        controller = Robolectric.buildActivity(CommodityManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommodityManagerActivity.class).putExtra("shop_id", "301")).setup();
        products = controller.get();
        // Setup is done once the on-sale tab has loaded.
        Waits.until(() -> names(0).contains("明前西湖龙井 特级"));
    }

    /** The list of the tab (0 on sale, 1 off sale, 2 not yet agented). */
    private RecyclerView list(int tab) {
        for (Fragment f : products.getSupportFragmentManager().getFragments()) {
            // A tab is matched by the "type" argument of its fragment; a tab the pager has not yet
            // created leads to the AssertionError.
            if (f instanceof CommodityListFragment && f.getArguments().getInt("type") == tab) {
                return (RecyclerView) f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        ShopCommodityAdapter adapter = (ShopCommodityAdapter) list(tab).getAdapter();
        for (int i = 0; i < adapter.getItemSize(); i++) {
            // Adapter positions start after the header rows, so the header count is added to each
            // index.
            names.add(adapter.getItem(adapter.getHeaderViewCount() + i).getName());
        }
        return names;
    }

    /** The row of the product, scrolled into view and laid out (a frame or two). */
    private View row(int tab, String name) {
        RecyclerView list = list(tab);
        // Scrolling makes the row exist as a child view; the 100 ms of main-looper time lets the
        // list lay it out.
        list.scrollToPosition(names(tab).indexOf(name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (shown != null && shown.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private void showTab(int tab, String shown) {
        ((ViewPager) products.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // A tab counts as shown once a product known to be in it has loaded.
        Waits.until(() -> names(tab).contains(shown));
    }

    private int status(String productSysNo) {
        // Reads the product's status in the server's seller shop data under key 1; 0 means that
        // the product was not found.
        for (JsonElement row : TestZhccApplication.server.sellerShops.shops.get("1").getAsJsonArray("products")) {
            if (row.getAsJsonObject().get("productSysNo").getAsString().equals(productSysNo)) {
                return row.getAsJsonObject().get("status").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void offSaleAndAgentMoveProductsBetweenTheTabs() {
        // The on-sale tab starts with 3 products.
        assertEquals(3, names(0).size());
        // The row's control button takes an on-sale product off sale after confirmation.
        row(0, "明前西湖龙井 特级").findViewById(R.id.control_button).performClick();
        ShopScreens.confirm();
        Waits.until(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(names(0).contains("明前西湖龙井 特级"));
        // Status 20 marks a product as off sale on the server, and 10 marks it as on sale.
        assertEquals(20, status("1001"));
        showTab(1, "明前西湖龙井 特级");
        assertTrue(names(1).contains("武夷大红袍 岩茶"));

        showTab(2, "武夷肉桂 马头岩");
        // The not-yet-agented tab holds 8 products.
        assertEquals(8, names(2).size());
        row(2, "武夷肉桂 马头岩").findViewById(R.id.control_button).performClick();
        ShopScreens.confirm();
        Waits.until(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, status("1005"));
        showTab(0, "武夷肉桂 马头岩");
        // One product left the on-sale tab and one joined it: 3 - 1 + 1 = 3.
        assertEquals(3, names(0).size());
    }

    @Test
    public void detailCountsDownTheBufferPeriodPutsOnSaleAndCopiesTheLinkOfAProductOnSale() {
        showTab(1, "武夷大红袍 岩茶");
        row(1, "武夷大红袍 岩茶").performClick();
        // The list is paused and stopped as if the detail screen covered it.
        controller.pause().stop();
        CommodityDetailActivity detail = ShopScreens.next(products, CommodityDetailActivity.class);
        String text = Screens.text(detail);
        // seeded 50 hours before the end of its buffer period, a few seconds ago
        assertTrue(text, text.matches("(?s).*剩余缓存期：2 天 1 小时 5\\d 分.*") && text.contains("运费: 包邮; 佣金: ¥36.8; 销量: 510"));
        // A product that is not on sale has no share button.
        assertEquals(View.GONE, detail.findViewById(R.id.share).getVisibility());
        detail.findViewById(R.id.control).performClick();
        ShopScreens.confirm();
        // Putting the product on sale from the detail screen closes that screen.
        Waits.until(detail::isFinishing);
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, status("1004"));
        // Hands the detail screen's result to the list, then restarts the list so that it reloads.
        ShopScreens.back(products, detail);
        controller.restart().resume();
        assertFalse(names(1).contains("武夷大红袍 岩茶"));

        showTab(0, "武夷大红袍 岩茶");
        row(0, "洞庭碧螺春 一级").performClick();
        CommodityDetailActivity onSale = ShopScreens.next(products, CommodityDetailActivity.class);
        // A product on sale shows no buffer-period time.
        assertEquals(View.GONE, onSale.findViewById(R.id.time).getVisibility());
        onSale.findViewById(R.id.share).performClick();
        // Picks the clipboard option of the share dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.views_share_clipboard).performClick();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        String link = ((ClipboardManager) onSale.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link carries the shop id 301 and, as shareid, the value of
        // Accounts.getOffset().
        assertTrue(link, link.endsWith("&smallShopSysNo=301&shareid=" + Accounts.getOffset()));
    }
}
