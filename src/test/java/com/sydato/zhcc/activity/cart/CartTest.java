/*
 * Exercises the shopping cart through its screens against the server object held by
 * TestZhccApplication. Most tests start from cartTab, which logs in, adds three products through
 * the cart API, launches the main screen, switches to the cart tab and waits until the list and
 * total reflect them. The tests then tap rows, checkboxes and buttons, and check both the screen
 * and the cart lines the server stores for user "1". Helpers find rows by exact text, read the
 * total, capture the badge the tab bar draws, and drain the application's started-activity queue
 * to find a launched screen.
 */
package com.sydato.zhcc.activity.cart;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.home.Taps;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CartApi;
import com.sydato.zhcc.network.apiv2.request.ModifyCartItemReq;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall window lets more list rows be laid out at once. row() only searches the ListView's
 * attached children, so a row out of view would read as null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CartTest {

    /** Puts a product into the signed-in user's cart the way the item page does. */
    static void add(String id, int quantity) {
        // The success and error callbacks both store into the same reference, so the wait ends on
        // either answer. Which answer came is not checked.
        AtomicReference<Object> answer = new AtomicReference<>();
        Api.get(CartApi.class).addCart(new ModifyCartItemReq(id, quantity), answer::set, answer::set);
        Waits.until(() -> answer.get() != null);
    }

    /** The user's 1002 x2 and 1006 (store 21), 1007 (store 23), shown on the cart tab. */
    static CartFragment cartTab() throws Exception {
        // The session comes first because addCart is made as the signed-in user. The three adds
        // make four units in all (2 + 1 + 1), the count later read from the badge and from
        // Accounts.
        Sessions.login();
        add("1002", 2);
        add("1006", 1);
        add("1007", 1);
        Activity main = Screens.launch();
        ViewGroup root = (ViewGroup) main.findViewById(R.id.main_view);
        // the tab bar, last on the main screen; the cart is its third tab
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(2).performClick();
        CartFragment cart = null;
        // The loop keeps the last CartFragment among the manager's fragments. If none is found,
        // cart stays null and the wait below fails on its first getView call.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            cart = f instanceof CartFragment ? (CartFragment) f : cart;
        }
        // This is an effectively final copy for the lambda, since cart is reassigned in the loop.
        CartFragment shown = cart;
        // ¥712 is the total with every line checked. The later checks split it into ¥336 for
        // 1002's two units, ¥138 for 1006 and ¥238 for 1007.
        Waits.until(() -> row(shown, "大益7542 生普饼") != null && total(shown).equals("¥712"));
        return cart;
    }

    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue of activities started on the application and keeps the last
        // intent aimed at the given class. Every other intent is consumed as well, so a later call
        // sees only what was started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : found;
        }
        return found;
    }

    /** The row of the cart's list that shows this text, or null. */
    static View row(CartFragment cart, String text) {
        // Only the ListView's attached children are searched, so a row outside the laid-out range
        // counts as absent.
        ListView list = (ListView) cart.getView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string. A partial match does
     * not count.
     */
    static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String total(CartFragment cart) {
        return ((TextView) cart.getView().findViewById(R.id.total_price)).getText().toString();
    }

    /** The text the tab bar draws itself, over its tabs: the cart badge, or null. */
    static String badge(View tabs) {
        List<String> drawn = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded. The first string
        // drawn that way is returned, or null when none was.
        tabs.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn.isEmpty() ? null : drawn.get(0);
    }

    static JsonObject line(String id) {
        // Returns the stored cart line for that product id under user key "1", or null when the
        // product has no line.
        return TestZhccApplication.server.carts.lines.get("1").get(id);
    }

    @Test
    public void cartTabShowsTheCartByStoreWithCountCouponsAndCheckout() throws Exception {
        CartFragment cart = cartTab();
        RadioGroup tabs = (RadioGroup) cart.getActivity().findViewById(R.id.tab_cart).getParent();
        assertEquals(R.id.tab_cart, tabs.getCheckedRadioButtonId());
        assertFalse(((RadioButton) tabs.findViewById(R.id.tab_home)).isChecked());
        // nothing was stored at launch; the count the cart stored shows when the screen comes back
        assertNull(badge(tabs));
        // After the pause and resume the badge reads 4, the sum of the quantities added in
        // cartTab.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cart.getActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart.getActivity());
        assertEquals("4", badge(tabs));
        assertNotNull(row(cart, "茶仓自营旗舰店"));
        assertNotNull(row(cart, "云南普洱茶庄"));
        assertTrue(has(row(cart, "洞庭碧螺春 一级"), "x2"));
        // the gift of 1006 follows its quantity
        assertTrue(has(row(cart, "安溪铁观音 清香型"), "白瓷盖碗 三才碗"));
        // The stored count agrees with the badge. It counts units, not lines: three lines give 4.
        assertEquals(4, Accounts.getCartCount(cart.getActivity()));

        // The coupon button sits on the store's title row and is only tapped once it has become
        // visible.
        View coupons = row(cart, "茶仓自营旗舰店").findViewById(R.id.get_coupons);
        Waits.until(() -> coupons.getVisibility() == View.VISIBLE);
        coupons.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Waits.until(() -> Screens.text(dialog).contains("满100减10") && Screens.text(dialog).contains("满200减25"));
        assertFalse(Screens.text(dialog).contains("满300减30"));
        ShadowDialog.getLatestDialog().dismiss();

        // a tap on an item opens its page; one on a store's title row opens nothing
        ListView list = (ListView) cart.getView().findViewById(R.id.list_view);
        View store = row(cart, "茶仓自营旗舰店");
        // The row's adapter position is passed, so the list's listener sees the same position a
        // real tap would give.
        list.performItemClick(store, list.getPositionForView(store), 0);
        // started drains the queue, so null here means the store row launched no item page.
        assertNull(started(ItemDetailActivity.class));
        View item = row(cart, "洞庭碧螺春 一级");
        list.performItemClick(item, list.getPositionForView(item), 0);
        assertNotNull(started(ItemDetailActivity.class));

        // No line has been unchecked in this test, so the primary action leads on to order
        // confirmation.
        cart.getView().findViewById(R.id.primary_action).performClick();
        assertNotNull(started(ConfirmOrderActivity.class));
    }

    @Test
    public void checkingAnItemAStoreOrAllGoesToTheServer() throws Exception {
        CartFragment cart = cartTab();
        // Unchecking 1002 drops its two units: ¥712 falls to ¥376, so that line is worth ¥336. The
        // server stores isChecked 0 for it.
        row(cart, "洞庭碧螺春 一级").findViewById(R.id.checkbox).performClick();
        Waits.until(() -> total(cart).equals("¥376"));
        assertEquals(0, line("1002").get("isChecked").getAsInt());

        // The select-all checkbox in the bottom action bar checks every line again, which restores
        // ¥712.
        cart.getView().findViewById(R.id.action_bar).findViewById(R.id.checkbox).performClick();
        Waits.until(() -> total(cart).equals("¥712"));

        // Unchecking store 21 leaves only 1007 checked, so ¥238 is its line. 712 − 336 − 238
        // leaves ¥138 for 1006.
        row(cart, "茶仓自营旗舰店").findViewById(R.id.checkbox).performClick();
        Waits.until(() -> total(cart).equals("¥238"));
        assertEquals(0, line("1006").get("isChecked").getAsInt());
        assertEquals(1, line("1007").get("isChecked").getAsInt());
    }

    @Test
    public void editModeChangesQuantitiesAndDeletesTheCheckedAfterAConfirm() throws Exception {
        CartFragment cart = cartTab();
        // one left in stock for the 2 in the cart
        TestZhccApplication.server.catalogue.product("1002").addProperty("stock", 1);
        // The pull reloads the cart so the lowered stock reaches the screen. The wait ends once
        // refreshing has stopped.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) cart.getView().findViewById(R.id.swipe_layout);
        Taps.pull(swipe);
        Waits.until(() -> !swipe.isRefreshing());
        cart.getView().findViewById(R.id.toolbar_edit).performClick();
        // Rows must show their edit-mode count pickers before any of them is touched.
        Waits.until(() -> row(cart, "安溪铁观音 清香型").findViewById(R.id.count_picker_edit_mode).getVisibility() == View.VISIBLE);
        // the number dialog offers no more than the stock
        row(cart, "洞庭碧螺春 一级").findViewById(R.id.number_text).performClick();
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        // The number dialog opens at 1 although 2 are in the cart, the stock cap of 1 set above.
        // Cancel closes it.
        assertEquals("1", ((TextView) numberDialog.findViewById(R.id.number_text)).getText().toString());
        numberDialog.findViewById(R.id.cancel).performClick();
        row(cart, "安溪铁观音 清香型").findViewById(R.id.increase).performClick();
        // The increase reaches the server: 1006's stored quantity goes from 1 to 2.
        Waits.until(() -> line("1006").get("quantity").getAsInt() == 2);

        Waits.until(() -> row(cart, "大益7542 生普饼") != null);
        row(cart, "大益7542 生普饼").findViewById(R.id.checkbox).performClick();
        // In edit mode the primary action deletes the checked lines, and the positive button of
        // the following support AlertDialog confirms it.
        cart.getView().findViewById(R.id.primary_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> row(cart, "大益7542 生普饼") == null);
        Map<String, JsonObject> lines = TestZhccApplication.server.carts.lines.get("1");
        // The remaining keys are 1002 and 1006, so the deleted 大益7542 row was 1007's line. The
        // string form depends on the iteration order of the server's map.
        assertEquals("[1002, 1006]", lines.keySet().toString());
    }

    @Test
    public void longPressDeletesTheItemAfterAConfirm() throws Exception {
        CartFragment cart = cartTab();
        ListView list = (ListView) cart.getView().findViewById(R.id.list_view);
        // a store's title row has nothing to delete
        assertFalse(list.showContextMenuForChild(row(cart, "茶仓自营旗舰店")));
        // showContextMenuForChild returns true here because an item row has a menu. The menu, a
        // platform AlertDialog, has its first entry picked, and a support AlertDialog's positive
        // button confirms the delete.
        assertTrue(list.showContextMenuForChild(row(cart, "洞庭碧螺春 一级")));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> row(cart, "洞庭碧螺春 一级") == null);
        assertFalse(TestZhccApplication.server.carts.lines.get("1").containsKey("1002"));
    }

    @Test
    public void loggedOutCartShowsTheLoginHintAndLoadsAfterLogin() {
        // There is no Sessions.login before this build, so the cart screen starts signed out.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, CartActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        View hint = activity.findViewById(R.id.not_logged_in_hint);
        Waits.until(() -> true);
        assertEquals(View.VISIBLE, hint.getVisibility());
        activity.findViewById(R.id.login).performClick();
        // This same intent is passed to receiveResult below, so the result is matched to the login
        // request.
        Intent login = started(LoginActivity.class);
        assertNotNull(login);

        // The session and a cart line for 1003 are set up first. The RESULT_OK delivered
        // afterwards is what the screen answers by loading, and 1003's name appearing shows the
        // load happened.
        Sessions.login();
        add("1003", 1);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        Waits.until(() -> Screens.text(activity).contains("黄山毛峰 特级"));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void emptyCartLeadsHome() {
        Sessions.login();
        // Signed in with nothing added, so the cart loads empty and the stored count is 0.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, CartActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        View empty = activity.findViewById(R.id.empty_view);
        Waits.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, Accounts.getCartCount(activity));
        // The empty view's action must start MainActivity.
        empty.findViewById(R.id.views_empty_action).performClick();
        assertNotNull(started(MainActivity.class));
    }
}
