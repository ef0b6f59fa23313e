/*
 * Tests of the settings screen: the image cache size label and clearing it, the version label, and
 * logout. Both actions go through a confirmation dialog, which confirm() accepts. The logout test
 * first puts every piece of local session state in place (account, cart count, web cookie, default
 * address), listens for the local "action_logout" broadcast, and then checks that each piece is
 * cleared.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.ZhccApplication;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theImageCacheSizeIsShownAndClearedAndTheVersionShown() throws Exception {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "cached.jpg"))) {
            // 3 × 512 × 1024 = 1,572,864 bytes, which is 1.5 × 1024², shown as "1.5M"; after
            // clearing, the same label reads "0.0M".
            out.write(new byte[3 * 512 * 1024]);
        }
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.clear_cache);
        assertEquals("1.5M", size.getText().toString());
        assertEquals("v2.2.5(58)", ((TextView) activity.findViewById(R.id.about_app)).getText().toString());

        activity.findViewById(R.id.clear_cache_container).performClick();
        confirm();
        Waits.until(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        // Only the files are removed; listFiles returning an array shows the images directory
        // itself still exists.
        assertEquals(0, images.listFiles().length);
        assertEquals("0.0M", size.getText().toString());
    }

    @Test
    public void logoutClearsTheLocalSessionAndTellsTheApp() {
        Sessions.login();
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Accounts.setCartCount(activity, 3);
        // A web cookie for the shop's H5 site, which logout must remove.
        CookieManager.getInstance().setCookie("https://h5.shop.example", "session=1");
        AtomicReference<String> broadcast = new AtomicReference<>();
        // The receiver is registered before logout so it cannot miss the broadcast. It records the
        // broadcast's action.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getAction());
            }
        }, new IntentFilter("action_logout"));
        Accounts.setDefaultAddress(new AddressList.Address());

        activity.findViewById(R.id.logout).performClick();
        confirm();
        // The broadcast is awaited before the other checks: the screen finishes, its result intent
        // reads as logout, and the account, default address, cart count, cookie and cached token
        // are all cleared.
        Waits.until(() -> broadcast.get() != null);
        assertTrue(activity.isFinishing());
        assertTrue(SettingsActivity.parseResultIntentIsLogout(shadowOf(activity).getResultIntent()));
        assertNull(Accounts.getAccount());
        assertNull(Accounts.getDefaultAddress());
        assertEquals(0, Accounts.getCartCount(activity));
        assertNull(CookieManager.getInstance().getCookie("https://h5.shop.example"));
        assertNull(ZhccApplication.getCache().getAsObject("token"));
    }
}
