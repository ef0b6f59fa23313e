/*
 * Opens every activity the app's package info declares, one after another, through Robolectric's
 * setup, then pauses, stops and destroys it. Screens that need extras get an intent keyed by class
 * name; it is built by their own buildIntent or start helper, or by hand with the extra keys they
 * are given. Every other screen gets a bare Intent. Failures are collected rather than thrown, so
 * one run reports every screen that failed, and the test passes only when that report is empty.
 */
package com.sydato.zhcc.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.chayishi.ChayishiBasicInfoActivity;
import com.sydato.zhcc.activity.chayishi.ChayishiCommentActivity;
import com.sydato.zhcc.activity.chayishi.ChayishiDetailActivity;
import com.sydato.zhcc.activity.chayishi.MakeOrderActivity;
import com.sydato.zhcc.activity.item.detail.ComboProductActivity;
import com.sydato.zhcc.activity.order.pay.OrderConfirmActivity;
import com.sydato.zhcc.activity.shop.commodity.detail.CommodityDetailActivity;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.model.ShopDetailInfo;
import com.sydato.zhcc.model.ShopInfo;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.model.TeaHouseDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every activity the manifest declares is created and resumed, with the extras it requires. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    /**
     * A new Gson is made for each call. Only the fields named in the JSON literal are set; the
     * rest keep their defaults.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Keys are fully qualified class names, matching ActivityInfo.name in the loop below. An entry
     * whose key names no declared activity is simply never looked up.
     */
    private Map<String, Intent> requiredExtras(Application app) {
        Map<String, Intent> intents = new HashMap<>();
        // The same Chayishi object feeds the four tea-master screens below.
        Chayishi chayishi = json("{\"sysno\":\"1\",\"username\":\"茶师\",\"identityno\":\"510104199001011234\",\"price\":100}", Chayishi.class);
        intents.put(ChayishiBasicInfoActivity.class.getName(), ChayishiBasicInfoActivity.buildIntent(app, chayishi));
        intents.put(ChayishiCommentActivity.class.getName(), ChayishiCommentActivity.buildIntent(app, chayishi));
        intents.put(ChayishiDetailActivity.class.getName(), ChayishiDetailActivity.buildIntent(app, chayishi));
        intents.put(MakeOrderActivity.class.getName(), MakeOrderActivity.buildIntent(app, chayishi));
        // ComboProductActivity is reached through its start helper rather than a buildIntent. A
        // bare host activity is set up to make that call, and the intent it launched is read back
        // from the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComboProductActivity.start(host, json("{\"productName\":\"茶\",\"comboProductList\":[]}", ItemDetail.class), 1);
        intents.put(ComboProductActivity.class.getName(), shadowOf(host).getNextStartedActivity());
        intents.put(OrderConfirmActivity.class.getName(), OrderConfirmActivity.buildIntent(app, "1", "order", 10));
        intents.put(CommodityDetailActivity.class.getName(),
                CommodityDetailActivity.buildIntent(app, json("{\"name\":\"茶\"}", ShopProduct.class), 1, "1"));
        intents.put(ShopHomeActivity.class.getName(), ShopHomeActivity.buildIntent(app, json("{\"name\":\"店\"}", ShopInfo.class)));
        // These activities are named by string and their extras are put in by hand, under the keys
        // "name" and "detail", so the map key must match the declared class name exactly.
        intents.put("com.sydato.zhcc.activity.shop.manager.name.ShopNameManager",
                new Intent().putExtra("name", json("{\"name\":\"店\"}", ShopDetailInfo.class)));
        intents.put("com.sydato.zhcc.activity.charenpingxing.ProductsListActivity",
                new Intent().putExtra("detail", json("{\"sysNo\":1}", TeaHouseDetail.class)));
        // The photos screen gets a bucket display name and a bucket id under MediaStore's column
        // names.
        intents.put("cn.com.syrazo.photos.PhotosActivity", new Intent()
                .putExtra(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera")
                .putExtra(MediaStore.Images.Media.BUCKET_ID, "1"));
        return intents;
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Map<String, Intent> intents = requiredExtras(app);
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            // Any activity without an entry gets an empty Intent. A screen that comes to require
            // extras fails here until an entry is added to requiredExtras.
            Intent intent = intents.containsKey(info.name) ? intents.get(info.name) : new Intent();
            try {
                // If a declared name cannot be loaded or is not an Activity, this throws, and the
                // catch records it like any crash during setup.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                // The condition is already true, so this returns after whatever Waits does before
                // its first check. Anything it throws still lands in the catch.
                Waits.until(() -> true);
                // closed again, so that its receivers don't outlive this test
                screen.pause().stop().destroy();
            } catch (Throwable t) {
                // Catching Throwable also records errors such as a missing class or a failed
                // assertion, so the loop goes on to the next activity.
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                // The CharSequence range form of append keeps at most the first 1500 characters of
                // each trace, fewer when the trace is shorter. Entries are appended with no
                // separator.
                failures.append(info.name).append(": ").append(trace.toString(), 0, Math.min(1500, trace.getBuffer().length()));
            }
        }
        // Comparing against the empty string makes the assertion message the whole collected
        // report.
        assertEquals("", failures.toString());
    }
}
