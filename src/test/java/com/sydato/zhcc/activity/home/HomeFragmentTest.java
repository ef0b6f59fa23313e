/*
 * Robolectric tests of the launcher's home tab, run against the data served by
 * TestZhccApplication.server. home() launches the app with Screens.launch(), then waits for the
 * product grid's first page (one header and eight products) and for the banner's adapter to have
 * pages. It then calls started() once, so each test's own taps are what later started() calls
 * report. Tests tap sections, ads and channels, and check the extras or target classes of the
 * intents started in tap order. Some tests change the server's data or routes before launching.
 * The default time zone is saved and restored because the countdown tests replace it.
 */
package com.sydato.zhcc.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.chabohui.ChabohuiActivity;
import com.sydato.zhcc.activity.charenpingxing.CrpxHomeActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.core.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import standin.ApiServer;

import static com.sydato.zhcc.activity.home.Taps.clickAd;
import static com.sydato.zhcc.activity.home.Taps.extras;
import static com.sydato.zhcc.activity.home.Taps.pull;
import static com.sydato.zhcc.activity.home.Taps.scroll;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Captured when the test instance is created, before any test changes the default zone, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The launcher's home tab once its product grid has its first page (header + 8). */
    static Activity home() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.content);
        HomeBanner banner = (HomeBanner) activity.findViewById(R.id.banner);
        // the product grid's first page and the ads (the banner's pages come with all the groups)
        Waits.until(() -> grid.getAdapter().getItemCount() == 9 && banner.getViewPager().getAdapter() != null
                && banner.getViewPager().getAdapter().getCount() > 0);
        // The result is discarded. The call is made so that intents started during the launch do
        // not appear in the lists the tests read later.
        started(activity);
        return activity;
    }

    @Test
    public void productGridLoadsPageOneThenMoreAtItsEndAndPullToRefreshStartsOver() throws Exception {
        Activity activity = home();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.content);
        // RecyclerView binds rows only during layout, so the test waits for the holder to exist
        // before clicking it.
        grid.scrollToPosition(1);
        Waits.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the first product after the header, and it opens product "1002".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the first of thematic activity 1 in the stand-in's data
        assertEquals("1002", started(activity).get(0).getStringExtra("extra_sys_no"));

        // Scrolls the grid on each poll until the next page raises the count from 9 to 11. The ||
        // operator stops the scrolling once the count is reached.
        Waits.until(() -> grid.getAdapter().getItemCount() == 11 || scroll(grid));
        View scrollToTop = activity.findViewById(R.id.scroll_to_top);
        assertEquals(View.VISIBLE, scrollToTop.getVisibility());
        scrollToTop.performClick();
        // Two seconds of main-looper time let the scroll back to the top finish.
        // canScrollVertically(-1) being false means the grid is at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(grid.canScrollVertically(-1));

        // A refresh starts again from page one, so the count drops back to 9.
        pull((SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout));
        Waits.until(() -> grid.getAdapter().getItemCount() == 9);
    }

    @Test
    public void sectionsListTheirActivitiesAndAdsAndOpenTheProduct() throws Exception {
        Activity activity = home();
        RecyclerView fresh = section(activity, R.id.new_product);
        RecyclerView hot = section(activity, R.id.Hot_product);
        RecyclerView guess = section(activity, R.id.guess_love);
        // activity types 5, 6 and 1 in pages of 6, 4 and 20; the picked ads less their title ad
        Waits.until(() -> fresh.getAdapter() != null && hot.getAdapter() != null && guess.getAdapter() != null
                && fresh.getAdapter().getItemCount() == 6 && hot.getAdapter().getItemCount() == 4
                && guess.getAdapter().getItemCount() == 10);
        // The project selection shows 3 items under the title taken from its ad group.
        assertEquals(3, section(activity, R.id.project_selection).getAdapter().getItemCount());
        assertEquals("名茶精选", ((TextView) activity.findViewById(R.id.project_selection)
                .findViewById(R.id.ad_title)).getText().toString());
        Waits.until(() -> hot.findViewHolderForAdapterPosition(0) != null);
        // The two clicks start two intents in order: the first hot product opens "1007" and the
        // first project selection item opens "1001".
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        section(activity, R.id.project_selection).findViewHolderForAdapterPosition(0).itemView.performClick();
        List<Intent> intents = started(activity);
        assertEquals("1007", intents.get(0).getStringExtra("extra_sys_no"));
        assertEquals("1001", intents.get(1).getStringExtra("extra_sys_no"));
    }

    private static RecyclerView section(Activity activity, int id) {
        // Every section container holds its list under the shared id recycler.
        return (RecyclerView) activity.findViewById(id).findViewById(R.id.recycler);
    }

    @Test
    public void adsTapsFollowTheNameThenTypeRuleWithALoginCheck() throws Exception {
        // one tea-classify ad of a type the app does not handle
        for (JsonElement g : TestZhccApplication.server.data.getAsJsonArray("adGroups")) {
            for (JsonElement ad : g.getAsJsonObject().getAsJsonArray("ads")) {
                if (ad.getAsJsonObject().get("name").getAsString().equals("红茶")) {
                    ad.getAsJsonObject().addProperty("type", 2);
                }
            }
        }
        Activity activity = home();
        View header = activity.findViewById(R.id.banner).getRootView();
        // The four ad taps give, in order: the ChabohuiActivity screen, product "1001", a web page
        // whose extras contain the activity URL, and product "1004".
        clickAd(header, "茶博汇");
        clickAd(header, "春茶上新");
        clickAd(header, "岩茶节");
        clickAd(header, "大红袍特惠");
        List<Intent> intents = started(activity);
        assertEquals(ChabohuiActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals("1001", intents.get(1).getStringExtra("extra_sys_no"));
        assertTrue(extras(intents.get(2)).contains("https://h5.shop.example/activity/yancha"));
        // a promotion slot
        assertEquals("1004", intents.get(3).getStringExtra("extra_sys_no"));

        RecyclerView classify = (RecyclerView) activity.findViewById(R.id.tea_classify).findViewById(R.id.recycler);
        // The classify entry at position 3 only shows the app's in_developing toast.
        classify.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(activity.getString(R.string.in_developing), ShadowToast.getTextOfLatestToast());
        // 积分商城 needs a login: the login screen first, the points page once signed in
        classify.findViewHolderForAdapterPosition(5).itemView.performClick();
        intents = started(activity);
        assertEquals(1, intents.size());
        assertEquals(LoginActivity.class.getName(), intents.get(0).getComponent().getClassName());
        Sessions.login();
        classify.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(extras(started(activity).get(0)).contains("/integralMall/index"));
    }

    @Test
    public void channelsOpenTheirScreensAndLoginOpensOnce() throws Exception {
        Activity activity = home();
        activity.findViewById(R.id.channel_expert_ratings).performClick();
        activity.findViewById(R.id.channel_hometown_cloud).performClick();
        List<Intent> intents = started(activity);
        assertEquals(CrpxHomeActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertTrue(extras(intents.get(1)).contains("/project/index"));

        // signed out, the points and open-store channels open one login screen each
        activity.findViewById(R.id.valuable_choice_consume).performClick();
        assertEquals(1, started(activity).size());
        activity.findViewById(R.id.channel_one_click_open_store).performClick();
        intents = started(activity);
        assertEquals(1, intents.size());
        assertEquals(LoginActivity.class.getName(), intents.get(0).getComponent().getClassName());
        Sessions.login();
        activity.findViewById(R.id.channel_one_click_open_store).performClick();
        assertTrue(extras(started(activity).get(0)).contains("source=app"));

        activity.findViewById(R.id.limit_more).performClick();
        // HomeMainFragment.viewPager is a static field, and the "more" link moves it to page 1.
        assertEquals(1, HomeMainFragment.viewPager.getCurrentItem());
    }

    @Test
    public void limitedTimeCountdownShowsTheHoursLeftInAnyTimeZone() throws Exception {
        // Fixes the zone so that "end of day" is the same for the app and for the test. For
        // example, at 20:30:00 the gap to 23:59:59 is 3 h 29 m 59 s, which the integer division
        // makes 3. The tolerance of one covers truncation and any time that passes between the two
        // readings.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity activity = home();
        TextView hour = (TextView) activity.findViewById(R.id.hour);
        Waits.until(() -> hour.getText().length() > 0);
        // the sale's daily frame ends at 23:59:59, local time
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.set(java.util.Calendar.HOUR_OF_DAY, 23);
        end.set(java.util.Calendar.MINUTE, 59);
        end.set(java.util.Calendar.SECOND, 59);
        long hours = (end.getTimeInMillis() - System.currentTimeMillis()) / 3600_000L;
        assertTrue(hour.getText() + " vs " + hours, Math.abs(Integer.parseInt(hour.getText().toString()) - hours) <= 1);
    }

    @Test
    public void adsComeFromTheCacheWhenTheRequestFails() throws Exception {
        // The first launch fills the cache. The failing route is installed only after that, so the
        // second launch can show the ad title only from the cache.
        home();
        TestZhccApplication.server.route("/product/getAdvertisement", call -> {
            throw new ApiServer.Failure(500, "服务器忙");
        });
        Activity again = Screens.launch();
        Waits.until(() -> "新品首发".contentEquals(
                ((TextView) again.findViewById(R.id.new_product).findViewById(R.id.ad_title)).getText()));
    }

    @Test
    public void startShowsTheAdPopupTheSearchHintAndTheMessageIcon() throws Exception {
        Activity activity = home();
        // Closing the popup removes it, so Screens.popup() goes from non-null to null.
        assertNotNull(Screens.popup());
        Screens.popup().getContentView().findViewById(R.id.close).performClick();
        assertNull(Screens.popup());

        TextView searchBar = (TextView) activity.findViewById(R.id.search_bar);
        // The hint comes from the server. The search bar opens SearchActivity, and the message
        // icon opens a web page whose extras contain message/list.
        Waits.until(() -> "龙井".contentEquals(searchBar.getText()));
        searchBar.performClick();
        activity.findViewById(R.id.message).performClick();
        List<Intent> intents = started(activity);
        assertEquals(SearchActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertTrue(extras(intents.get(1)).contains("message/list"));

        // a hint fetched less than a minute ago is shown without asking again
        Accounts.setSearchHint(activity, "普洱");
        Activity again = Screens.launch();
        assertEquals("普洱", ((TextView) again.findViewById(R.id.search_bar)).getText().toString());
    }
}
