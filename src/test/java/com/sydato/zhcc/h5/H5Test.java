/*
 * Checks the URLs that the web page screen loads for typed links opened from the tabs of the main
 * screen, and for plain links passed to H5.show. loaded finds the web page intent that an activity
 * started, builds that screen and reads what its WebView loaded. tabView taps a tab and finds a
 * view in the fragment that tab shows. Signed in, typed links carry their arguments and the cached
 * token in the query, while signed out they carry none; a plain link gets the token only on the
 * https H5 address.
 */
package com.sydato.zhcc.h5;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.ZhccApplication;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.home.HomeMainFragment;
import com.sydato.zhcc.activity.mine.MineFragment;
import com.sydato.zhcc.model.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Typed H5 links and plain links, as the screens open them: what the web page is asked to load. */
@RunWith(RobolectricTestRunner.class)
public class H5Test {

    /** The URL the web page screen the activity opened last loads. */
    static String loaded(Activity from) {
        // Started intents are taken one by one, skipping any that are not for the web page, until
        // the web page intent is found or the queue runs out.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !WebViewActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull("no web page opened", intent);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The screen is built from the intent so that the result is the URL its WebView loads, not
        // only what the intent carries.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** A view of the given tab of the main screen, after tapping the tab. */
    private static View tabView(Activity main, int tab, Class<? extends Fragment> page, int id) {
        // The tab bar is the RadioGroup that is the last child of the main view, and tab indexes
        // count from 0.
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.main_view);
        ((RadioGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(tab).performClick();
        Waits.until(() -> true);
        // The view is looked up inside the attached fragment of the wanted class; if no such
        // fragment is attached, the test fails with an AssertionError.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private static String token() {
        // The token cached under "token", which the signed-in links are expected to carry.
        return ((Token) ZhccApplication.getCache().getAsObject("token")).getToken();
    }

    @Test
    public void typedLinksJoinAddressPathArgumentsAndToken() throws Exception {
        Sessions.login();
        Activity main = Screens.launch();
        tabView(main, 3, MineFragment.class, R.id.wait_pay).performClick();
        // Both arguments come before the token, and all three are joined with &.
        assertEquals("https://h5.shop.example/order/list?orderType=0&status=2&token=" + token(), loaded(main));
        tabView(main, 3, MineFragment.class, R.id.wait_evaluation).performClick();
        assertEquals("https://h5.shop.example/returnorder/list/index?token=" + token(), loaded(main));
        // the new-retail page gets source=app and never the token
        tabView(main, 3, MineFragment.class, R.id.one_click_open_store).performClick();
        assertEquals("https://h5.teashop.example/shop/introduce?source=app", loaded(main));
    }

    @Test
    public void signedOutTypedLinksHaveNoQuery() throws Exception {
        Activity main = Screens.launch();
        // the messages path is written without its leading "/"
        tabView(main, 0, HomeMainFragment.class, R.id.message).performClick();
        assertEquals("https://h5.shop.example/message/list", loaded(main));
        tabView(main, 3, MineFragment.class, R.id.hometown_tea_garden).performClick();
        assertEquals("https://h5.shop.example/project/index", loaded(main));
    }

    @Test
    public void aPlainLinkGetsTheTokenOnlyOnTheH5Host() throws Exception {
        Sessions.login();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        H5.show(activity, "https://h5.shop.example/news?id=3");
        // The link already has a query, so the token is joined with & after id=3.
        assertEquals("https://h5.shop.example/news?id=3&token=" + token(), loaded(activity));
        H5.show(activity, "http://h5.shop.example/news");
        // The same host over http gets no token.
        assertEquals("http://h5.shop.example/news", loaded(activity));
    }
}
