package com.sydato.zhcc.activity.shop;

import android.app.Activity;
import android.content.Intent;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Following the seller-shop screens as a user moves between them. */
public final class ShopScreens {
    private ShopScreens() {
    }

    /** Opens the screen the activity started last, which must be of this type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The address of the web page the activity opened last. */
    public static String web(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("extra_uri");
    }

    /** Hands what the finished child screen set as its result back to the screen that started it. */
    public static void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the toolbar's save action of a save screen. */
    public static void save(ToolbarActivity screen) {
        Waits.until(() -> screen.getToolbar().getMenu().findItem(R.id.menu_item_save) != null);
        screen.getToolbar().getMenu().findItem(R.id.menu_item_save).getActionView().performClick();
    }

    /** Answers the confirm dialog showing last with its positive button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }
}
