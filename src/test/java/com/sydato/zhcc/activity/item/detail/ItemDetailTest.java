/*
 * Robolectric tests that drive the item detail screen against the test server held by
 * TestZhccApplication. Each test opens ItemDetailActivity the way a product tap does and waits
 * with Waits.until for the ItemFragment page in R.id.item_page to have a view. It then taps views
 * and reads back texts, tags, started intents, toasts and the server's recorded state. The helpers
 * share one queue of started activities on the application, and started empties it on every call,
 * so a test reads the intent of each tap before making the next one. Tests that need a signed-in
 * user call Sessions.login before acting, and some edit the server's catalogue before opening a
 * product.
 */
package com.sydato.zhcc.activity.item.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQStandInChatActivity;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.cart.CartActivity;
import com.sydato.zhcc.activity.charenpingxing.TeaHouseDetailActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.adapter.ProductTagAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.view.ViewPagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner builds activities without a display, so taps go through performClick and
 * asynchronous results are polled with Waits.until.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    /** The latest activity started of the given type since the last call, or null. */
    static Intent started(Class<? extends Activity> type) {
        // Only the latest match is kept, and every other intent is thrown away as the queue
        // drains. For example, if two WebViewActivity starts are waiting, the second one is
        // returned and the first is gone.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped instead of failing
            // on getClassName.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** The TextView under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // Matching is on the whole text and is exact. The walk is depth first, so the first match
        // in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, scrolled into the window or not. */
    static String texts(View view) {
        // A view that is GONE or INVISIBLE adds nothing for itself or its children. This is how a
        // hidden coupon row stays out of the result.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView's text, including a Button's, ends with a newline. So "name\nx1" checks
        // two neighbouring TextViews in order.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the view, or the nearest ancestor that takes taps. */
    static void tap(View view) {
        // The view itself, or some ancestor, must be clickable. Otherwise the climb reaches a
        // parent that is not a View and the cast or the next call throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The condition holds at once, so this returns after a single check by Waits.until.
        Waits.until(() -> true);
    }

    /**
     * Takes the first BuyInAdvanceInfos found among the extras, whatever its key, and returns null
     * if there is none. The intent must have extras, or getExtras fails.
     */
    static BuyInAdvanceInfos infos(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof BuyInAdvanceInfos) {
                return (BuyInAdvanceInfos) intent.getExtras().get(key);
            }
        }
        return null;
    }

    /** Opens the item as a product tap does and waits for its page. */
    static ActivityController<ItemDetailActivity> open(String id) {
        // Starting from the application puts the intent on the application's queue. started then
        // reads it there, so the activity gets exactly the extras that start builds.
        ItemDetailActivity.start(RuntimeEnvironment.getApplication(), id);
        ActivityController<ItemDetailActivity> controller =
                Robolectric.buildActivity(ItemDetailActivity.class, started(ItemDetailActivity.class)).setup();
        // Both conditions are needed: item is null until the fragment is added, and getView is
        // null until its view exists. The page helpers below rely on both.
        Waits.until(() -> item(controller.get()) != null && item(controller.get()).getView() != null);
        return controller;
    }

    static ItemFragment item(ItemDetailActivity activity) {
        // Returns null while no fragment sits in item_page.
        return (ItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.item_page);
    }

    static View page(ItemDetailActivity activity) {
        return item(activity).getView();
    }

    static String text(ItemDetailActivity activity, int id) {
        // Fails if the id is missing from the page or is not a TextView.
        return ((TextView) page(activity).findViewById(id)).getText().toString();
    }

    static List<String> tags(ItemDetailActivity activity) {
        // Tags are read from the adapter's data, not from bound rows, so tags scrolled out of view
        // still count.
        ProductTagAdapter adapter = (ProductTagAdapter) ((RecyclerView) page(activity).findViewById(R.id.tag_recycler)).getAdapter();
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < adapter.getItemSize(); i++) {
            tags.add(adapter.getItem(i).getTagname());
        }
        return tags;
    }

    /** The HTML the introduction tab of a DetailFragment shows, once loaded. */
    static String introduction(Fragment detailFragment) {
        // Returns null while the view or its loaded data is missing, so Waits.until can poll it.
        // The shadow records the last loadDataWithBaseURL call.
        WebView web = (WebView) detailFragment.getView().findViewById(R.id.web_view);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null
                ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static JsonObject cartLine(String productId) {
        // The test server keeps cart lines by the key "1" and then by product id. Null is returned
        // until a line exists under that key.
        Map<String, JsonObject> lines = TestZhccApplication.server.carts.lines.get("1");
        return lines == null ? null : lines.get(productId);
    }

    @Test
    public void productTapOnHomeOpensTheFlashSaleItemWithItsDetail() throws Exception {
        Activity home = Screens.launch();
        // The home screen fills its products asynchronously, so the test waits for the text before
        // tapping it.
        Waits.until(() -> find(home.getWindow().getDecorView(), "武夷大红袍 岩茶") != null);
        tap(find(home.getWindow().getDecorView(), "武夷大红袍 岩茶"));
        // Builds the detail from the intent the home tap started, not from a hand-made one.
        ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, started(ItemDetailActivity.class)).setup().get();
        Waits.until(() -> item(a) != null && item(a).getView() != null);
        // The countdown only shows once the flash sale has been applied, so the price checks below
        // see its values and not the catalogue's.
        Waits.until(() -> page(a).findViewById(R.id.countTime).getVisibility() == View.VISIBLE);

        // the flash sale's price, remaining stock, tag and countdown over the catalogue's
        assertEquals("¥298", text(a, R.id.price));
        assertEquals("原价：¥468", text(a, R.id.original_price));
        assertEquals("库存：18", text(a, R.id.stock));
        assertEquals(Arrays.asList("限时抢购", "岩茶"), tags(a));
        assertTrue(text(a, R.id.count_detail).startsWith("距结束"));
        assertEquals("运费：包邮", text(a, R.id.postage));
        assertEquals("销量：510", text(a, R.id.cumulative_sales));
        assertEquals("武夷岩茶专营店", text(a, R.id.shop_title));
        assertEquals("4.70", text(a, R.id.rankings_total_score));
        // platform and shop coupons shown in their rows; the hidden one is left out
        String coupons = texts(page(a).findViewById(R.id.get_coupons_layout));
        // The full coupon text is passed as the message, so a failure shows every row.
        assertTrue(coupons, coupons.contains("满300减30") && coupons.contains("满300减40"));
        assertFalse(coupons.contains("满500减80"));
        // the store's other products are recommended; flash-sale items go to the cart no way
        assertEquals(1, ((RecyclerView) page(a).findViewById(R.id.recommendations)).getAdapter().getItemCount());
        // The cart and buy buttons belong to the activity's bottom bar, not to the fragment page,
        // so they are looked up on the activity.
        assertFalse(a.findViewById(R.id.add_into_cart).isEnabled());

        // Each tap's intent is read right away, because the next started call drains the queue.
        tap(page(a).findViewById(R.id.trace_layout));
        assertEquals("http://trace.shop.example/trace/tea?code=1004",
                started(WebViewActivity.class).getStringExtra("extra_uri"));
        tap(page(a).findViewById(R.id.sub_title));
        assertEquals("https://h5.shop.example/topic/dahongpao",
                started(WebViewActivity.class).getStringExtra("extra_uri"));

        // the detail tab: introduction and specifications of /product/getProductContent
        tap(a.findViewById(R.id.tab_detail));
        // The detail fragment only gets its view after the tab is tapped.
        Fragment detail = a.getSupportFragmentManager().findFragmentById(R.id.detail_page);
        Waits.until(() -> introduction(detail) != null);
        assertTrue(introduction(detail).contains("岩骨花香"));
        tap(detail.getView().findViewById(R.id.tab_specifications));
        Waits.until(() -> Screens.text(detail.getView()).contains("福建武夷山"));
        // Back from the detail tab returns to the item page; the activity does not finish.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_page).getVisibility());
    }

    @Test
    public void bannerOpensTheImageViewerThatATapCloses() {
        ItemDetailActivity a = open("1002").get();
        ItemBanner banner = (ItemBanner) page(a).findViewById(R.id.banner);
        // Jumping without smooth scrolling sets the pager's scrollX straight to page 1.
        banner.getViewPager().setCurrentItem(1, false);
        Waits.until(() -> true);
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            View child = banner.getViewPager().getChildAt(i);
            // The pager keeps neighbouring pages as children too. Only the child whose left edge
            // equals scrollX is in view, so only that one is clicked and a single viewer starts.
            if (child.getLeft() == banner.getViewPager().getScrollX()) {
                child.performClick();
            }
        }
        Intent intent = started(ImageViewerActivity.class);
        assertNotNull(intent);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.view_pager);
        // The viewer gets every banner image plus the tapped index: 2 images, starting at 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewPagerIndicator dots = (ViewPagerIndicator) viewer.findViewById(R.id.pager_indicator);
        assertEquals(2, dots.getChildCount());
        // The selected dot drawable sits on index 1, matching the current page.
        assertEquals(R.drawable.pager_indicator_selected,
                shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        // The first viewer is finishing, so a fresh one is built from the same intent to test the
        // close button.
        ImageViewerActivity closed = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void comboBuyTakesThePickedCountAndTheCheckedCombos() {
        ItemDetailActivity a = open("1002").get();
        // One tap raises the count to 2, which the "x2" check below confirms.
        page(a).findViewById(R.id.increase).performClick();
        tap(page(a).findViewById(R.id.combinations_title));
        Intent intent = started(ComboProductActivity.class);
        ComboProductActivity combo = Robolectric.buildActivity(ComboProductActivity.class, intent).setup().get();
        TextView total = (TextView) combo.findViewById(R.id.total_price);
        TextView discounts = (TextView) combo.findViewById(R.id.discounts);
        // (168 + 520 + 68) x 2, saving ((218 - 168) + (580 - 520) + (88 - 68)) x 2
        assertEquals("¥1512", total.getText().toString());
        assertEquals("¥260", discounts.getText().toString());
        assertTrue(Screens.text(combo).contains("x2"));

        ListView list = (ListView) combo.findViewById(R.id.list_view);
        // Unchecking the second row drops its combo: 1512 − 520×2 = 472, and the saving becomes
        // 260 − (580−520)×2 = 140.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertEquals("¥472", total.getText().toString());
        assertEquals("¥140", discounts.getText().toString());

        combo.findViewById(R.id.buy_in_advance).performClick();
        BuyInAdvanceInfos infos = infos(started(ConfirmOrderActivity.class));
        // Promotion type 2 marks a combo purchase, and only the combo still checked is sent.
        assertEquals(2, infos.getPromotionType());
        assertEquals(Collections.singletonList("8202"), infos.getActivitySysno());
        assertEquals(2, infos.getQuantity());
        assertEquals("1002", infos.getProductSysNo());
    }

    @Test
    public void favouriteAsksForLoginThenFollowsTheServer() {
        ActivityController<ItemDetailActivity> controller = open("1002");
        ItemDetailActivity a = controller.get();
        TextView favor = (TextView) a.findViewById(R.id.favor);
        // While signed out, the tap only starts the login screen.
        favor.performClick();
        assertNotNull(started(LoginActivity.class));

        Sessions.login();
        // Pausing and resuming lets the screen pick up the new session before the second tap.
        controller.pause().resume();
        favor.performClick();
        // The tag gets set once the server has answered, so the toast and the server check that
        // follow are in place.
        Waits.until(() -> favor.getTag(R.id.favor_tag) != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestZhccApplication.server.favorites.favorites.get("1").contains("1002"));

        // read back on the next visit, then dropped
        ItemDetailActivity again = open("1002").get();
        TextView favorAgain = (TextView) again.findViewById(R.id.favor);
        Waits.until(() -> favorAgain.getTag(R.id.favor_tag) != null);
        favorAgain.performClick();
        Waits.until(() -> favorAgain.getTag(R.id.favor_tag) == null);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(TestZhccApplication.server.favorites.favorites.get("1").isEmpty());
    }

    @Test
    public void addToCartWithThePickedCountAndBuyNowToCheckout() {
        ActivityController<ItemDetailActivity> controller = open("1002");
        ItemDetailActivity a = controller.get();
        // The tap leads to the login screen while signed out, as the next line checks.
        a.findViewById(R.id.add_into_cart).performClick();
        assertNotNull(started(LoginActivity.class));

        Sessions.login();
        assertTrue(texts(page(a).findViewById(R.id.promotions_layout)).contains("白瓷盖碗 三才碗\nx1"));
        // Two taps take the count from 1 to 3, so both the cart badge and the server line hold 3.
        page(a).findViewById(R.id.increase).performClick();
        page(a).findViewById(R.id.increase).performClick();
        a.findViewById(R.id.add_into_cart).performClick();
        Waits.until(() -> Accounts.getCartCount(a) == 3);
        assertEquals(3, cartLine("1002").get("quantity").getAsInt());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        // buying now skips the cart; the gift marks the order
        a.findViewById(R.id.buy_in_advance).performClick();
        BuyInAdvanceInfos infos = infos(started(ConfirmOrderActivity.class));
        assertEquals(3, infos.getQuantity());
        assertEquals("21", infos.getShopSysNo());
        // The gift row makes this promotion type 1, compared with 2 for the combo purchase.
        assertEquals(1, infos.getPromotionType());
        assertEquals(0, infos.getRushActivityStatus());
    }

    @Test
    public void cartButtonOpensTheCartAndCustomerServiceTheChatWithTheCustomer() {
        // Signing in first means the chat intent carries the account's customised id and name.
        Sessions.login();
        ItemDetailActivity a = open("1002").get();
        a.findViewById(R.id.cart).performClick();
        assertNotNull(started(CartActivity.class));

        // Storage permission is granted before the tap that opens the chat.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.customer_service).performClick();
        Waits.until(() -> true);
        Intent chat = started(MQStandInChatActivity.class);
        assertEquals("13800000001", chat.getStringExtra(MQStandInChatActivity.EXTRA_CUSTOMIZED_ID));
        assertEquals("chayou", ((Map<?, ?>) chat.getSerializableExtra(MQStandInChatActivity.EXTRA_CLIENT_INFO)).get("name"));
    }

    @Test
    public void couponClaimedInTheDialogStaysClaimed() {
        Sessions.login();
        ItemDetailActivity a = open("1002").get();
        tap(page(a).findViewById(R.id.get_coupons_layout));
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        Waits.until(() -> list.getChildCount() > 0);
        // row stays −1 if the coupon is missing, and the cast then fails. If the coupon appears
        // more than once, the last match is used.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Coupon && "311".equals(((Coupon) list.getItemAtPosition(i)).getSysNo())) {
                row = i;
            }
        }
        Coupon coupon = (Coupon) list.getItemAtPosition(row);
        // The list is given a null view, with the position also serving as the id.
        list.performItemClick(null, row, row);
        // The click updates the Coupon model the list holds, so the test polls that same object.
        Waits.until(coupon::isReceived);
        assertEquals(Collections.singleton("311"), TestZhccApplication.server.details.received.get("1"));

        // claimed already: the dialog says so without asking the server again
        list.performItemClick(null, row, row);
        assertEquals("您已领取过这张优惠券", ShadowToast.getTextOfLatestToast());
        ItemDetailActivity again = open("1002").get();
        // Using the sysNo as the message names the failing coupon. Only 311 should come back as
        // received.
        for (Coupon c : item(again).getArguments().<ItemDetail>getParcelable(ItemFragment.EXTRA_ITEM_DETAIL).getProductCouponList()) {
            assertEquals(c.getSysNo(), "311".equals(c.getSysNo()), c.isReceived());
        }
    }

    @Test
    public void priceAndButtonsFollowTheProductTypeAndStock() {
        ItemDetailActivity points = open("1013").get();
        // Product 1013 is a points product, so its price shows points and the buy button redeems.
        assertEquals(View.VISIBLE, page(points).findViewById(R.id.points_title).getVisibility());
        assertEquals("800", text(points, R.id.price));
        assertEquals("立即兑换", ((TextView) points.findViewById(R.id.buy_in_advance)).getText().toString());
        assertFalse(points.findViewById(R.id.add_into_cart).isEnabled());

        // Product 1010 has no stock, so both buttons are disabled.
        ItemDetailActivity soldOut = open("1010").get();
        assertFalse(soldOut.findViewById(R.id.add_into_cart).isEnabled());
        assertFalse(soldOut.findViewById(R.id.buy_in_advance).isEnabled());
    }

    @Test
    public void unknownProductShowsTheServersError() {
        // open cannot be used here because no page ever appears and its wait would not end; the
        // test waits for the server's error toast instead.
        ItemDetailActivity.start(RuntimeEnvironment.getApplication(), "999");
        Robolectric.buildActivity(ItemDetailActivity.class, started(ItemDetailActivity.class)).setup();
        Waits.until(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cashRebateShowsTheCashTag() {
        // The server's product is changed before opening, so the detail reply carries type 4 with
        // a cash kickback of rate 5. That gives the cash tag and a 5% rebate tag.
        JsonObject product = TestZhccApplication.server.catalogue.product("1003");
        product.addProperty("productType", 4);
        product.addProperty("kickbackType", 1);
        product.addProperty("kickbackRate", 5);
        assertEquals(Arrays.asList("返现", "返利5%"), tags(open("1003").get()));
    }

    @Test
    public void shopRowOpensTheShopsItemsOrForATeaHouseItemTheTeaHouseBySysNo() {
        // With its catalogue type, the shop row opens the shop's item list.
        page(open("1012").get()).findViewById(R.id.shop_layout).performClick();
        assertNotNull(started(ItemsActivity.class));

        // Type 99 makes the same row open the tea house, passing shop sysNo 21 as a long extra.
        TestZhccApplication.server.catalogue.product("1012").addProperty("productType", 99);
        ItemDetailActivity a = open("1012").get();
        page(a).findViewById(R.id.shop_layout).performClick();
        assertEquals(21L, started(TeaHouseDetailActivity.class).getLongExtra("sysNo", 0));
        // its QR code of the item link
        page(a).findViewById(R.id.qr_code_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parcelledDetailKeepsItsCouponsAndTags() {
        // The detail passed to the fragment in its arguments is the one written to the parcel.
        ItemDetail detail = item(open("1002").get()).getArguments().getParcelable(ItemFragment.EXTRA_ITEM_DETAIL);
        Parcel parcel = Parcel.obtain();
        detail.writeToParcel(parcel, 0);
        // The read has to start from the beginning of what was written.
        parcel.setDataPosition(0);
        ItemDetail back = ItemDetail.CREATOR.createFromParcel(parcel);
        assertEquals(detail.getProductCouponList().size(), back.getProductCouponList().size());
        assertEquals("满100减10", back.getProductCouponList().get(2).getConditionText());
        assertEquals("新品", back.getProductTagList().get(0).getTagname());
        // A null field stays null after the round trip instead of becoming a default value.
        assertNull(back.getIsNewRetail());
    }

    @Test
    public void resumingDoesNotAddTheFlashSaleTagAgain() {
        ActivityController<ItemDetailActivity> controller = open("1004");
        // The pause and resume may run the tag setup again, so the tag list must still hold the
        // flash sale tag only once.
        controller.pause().resume();
        Waits.until(() -> true);
        assertEquals(Arrays.asList("限时抢购", "岩茶"), tags(controller.get()));
    }

    @Test
    public void pulledUpPageOfTheItemShowsTheIntroduction() {
        ItemDetailActivity a = open("1002").get();
        // The pulled-up page is a child fragment of ItemFragment, not of the activity.
        Fragment pulled = item(a).getChildFragmentManager().findFragmentById(R.id.item_detail_placeholder);
        Waits.until(() -> introduction(pulled) != null);
        assertTrue(introduction(pulled).contains("卷曲成螺"));
    }
}
