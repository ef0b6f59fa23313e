package com.sydato.zhcc.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.model.AdvertisementGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the home, category, search and list tests do as a user, and what they read back. */
public final class Taps {
    private Taps() {
    }

    /** The activities started since the last call, in order (the shadow gives the latest first). */
    public static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    /** The intent's extras as text, to look for a link in. */
    public static String extras(Intent intent) {
        return String.valueOf(intent.getExtras());
    }

    /** Clicks the view under root that shows the text, or the row holding it. */
    public static void click(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && clickable(v) != null);
        assertNotNull(text, view);
        clickable(view).performClick();
    }

    private static View clickable(View view) {
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The view under root that shows the text, or null. */
    public static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Clicks the view under root that carries the named ad as its tag. */
    public static void clickAd(View root, String name) {
        View view = find(root, v -> v.getTag() instanceof AdvertisementGroup.Advertisement
                && name.equals(((AdvertisementGroup.Advertisement) v.getTag()).getName()));
        assertNotNull(name, view);
        view.performClick();
    }

    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list on by a little; false, to be called while waiting. */
    public static boolean scroll(RecyclerView list) {
        list.scrollBy(0, 400);
        return false;
    }

    /**
     * A finished pull to refresh: the listener the screen gave its swipe layout (the spinner's
     * own animation, which calls it after a drag, does not run without a display).
     */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
