/*
 * Robolectric tests of WebViewActivity and WebViewFragment. Each test starts the web screen from a
 * plain host activity using one of WebViewActivity's static helpers (open, buildIntent or
 * showData). opened() then takes the intent the host was asked to start and builds the real
 * activity from it. The tests check the activity's state through the WebView shadow: the URL or
 * HTML loaded, the title shown, the progress bar, the Close menu item and back navigation. Page
 * callbacks are simulated by calling the WebChromeClient directly.
 */
package com.sydato.zhcc.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page: what the WebView is asked to load, its title, progress, Close and back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host and its own
     * queue of started intents.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the page the host was asked to open. */
    private WebViewActivity opened() {
        // getNextStartedActivity removes the intent from the host's queue, so every open call must
        // be paired with exactly one opened() call, in the same order.
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Waits.until(() -> true);
        return web;
    }

    private static WebView webView(WebViewActivity web) {
        return (WebView) web.findViewById(R.id.web_view);
    }

    private static String title(WebViewActivity web) {
        TextView title = (TextView) web.findViewById(R.id.my_title);
        // A hidden title reads as the empty string, so a missing title still compares cleanly.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : "";
    }

    @Test
    public void opensTheUrlUnderItsOwnTitleWithProgressAndClose() {
        WebViewActivity.open(host, "茶园故事", "https://h5.shop.example/story");
        WebViewActivity web = opened();
        WebView view = webView(web);
        assertEquals("https://h5.shop.example/story", shadowOf(view).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The page reports its own title, but the title given to open stays on screen.
        chrome.onReceivedTitle(view, "页面标题");
        assertEquals("茶园故事", title(web));

        ProgressBar progress = (ProgressBar) web.findViewById(R.id.progress_bar);
        // Any value below 100 shows the progress bar at that value, and 100 hides it.
        chrome.onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The Close item uses an action view, so the click has to go to that view rather than to
        // the menu item.
        web.getToolbar().getMenu().findItem(R.id.menu_item_close).getActionView().performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aLinkTakesThePageTitleAndBackStepsThroughItsHistory() {
        // No title is given here, so the title the page reports is the one displayed.
        host.startActivity(WebViewActivity.buildIntent(host, "https://h5.shop.example/a"));
        WebViewActivity web = opened();
        WebView view = webView(web);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "活动页");
        assertEquals("活动页", title(web));

        // the user followed a link in the page: back returns to the page before, then leaves
        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void showsHtmlUnderTheGivenTitle() {
        WebViewActivity.showData(host, "公告", "<p>新茶上市</p>");
        WebViewActivity web = opened();
        // showData goes through loadDataWithBaseURL and never calls loadUrl, so the last loaded
        // URL stays null.
        assertEquals("<p>新茶上市</p>", shadowOf(webView(web)).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(webView(web)).getLastLoadedUrl());
        assertEquals("公告", title(web));
    }

    @Test
    public void theHideMenuFlagLeavesCloseOut() {
        // true hides the Close item and false keeps it. The second open is picked up by the second
        // opened() call.
        WebViewActivity.open(host, "说明", "https://h5.shop.example/help", true);
        WebViewActivity web = opened();
        assertNull(web.getToolbar().getMenu().findItem(R.id.menu_item_close));
        WebViewActivity.open(host, "说明", "https://h5.shop.example/help", false);
        assertNotNull(opened().getToolbar().getMenu().findItem(R.id.menu_item_close));
    }

    @Test
    public void theFragmentLoadsItsLink() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.EXTRA_URI, "https://h5.shop.example/intro");
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists on the next line
        // and has already loaded the URL from its EXTRA_URI argument.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView view = (WebView) fragment.getView().findViewById(R.id.web_view);
        assertEquals("https://h5.shop.example/intro", shadowOf(view).getLastLoadedUrl());
    }
}
