/*
 * Robolectric tests of the home shell's sub-tabs (limited time, value consume, gift tea and self
 * tea), run against the data in TestZhccApplication.server. Each test launches the home screen
 * with HomeFragmentTest.home(). tab() then moves HomeMainFragment's static view pager to the page
 * and polls the shell's child fragments until a page of the given class shows the given text. The
 * tests then sort, filter and tap rows and ads, and check the product numbers in the started
 * intents. The tall w360dp-h1600dp screen gives the lists room to lay out more rows at once. The
 * default time zone is restored after each test.
 */
package com.sydato.zhcc.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TimeZone;

import static com.sydato.zhcc.activity.home.HomeFragmentTest.home;
import static com.sydato.zhcc.activity.home.Taps.click;
import static com.sydato.zhcc.activity.home.Taps.clickAd;
import static com.sydato.zhcc.activity.home.Taps.find;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home shell's sub-tabs: limited time, value consume, gift tea and self tea. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeSubTabsTest {
    /**
     * Captured before any test changes the default zone, and restored in restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Selects the home shell's tab and gives the page's view once its list shows the text. */
    static View tab(Activity activity, int index, Class<? extends Fragment> page, String shown) {
        // what a tap on the tab does, less the scroll animation, which does not run without a display
        HomeMainFragment.viewPager.setCurrentItem(index, false);
        // A one-element array carries the found view out of the polling lambda.
        View[] view = new View[1];
        Waits.until(() -> {
            // Only HomeMainFragment's child fragments are searched. A page matches only if it is
            // of the given class and its text already contains the given text, so the wait also
            // covers loading its data. If more than one page matches, the last one found is
            // returned.
            for (Fragment shell : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                for (Fragment f : shell instanceof HomeMainFragment ? shell.getChildFragmentManager().getFragments()
                        : java.util.Collections.<Fragment>emptyList()) {
                    if (page.isInstance(f) && Screens.text(f.getView()).contains(shown)) {
                        view[0] = f.getView();
                    }
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void limitedTimeListsSalesOnNowAndToComeWithStockAndCountdown() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity activity = home();
        View page = tab(activity, 1, BuyLimitFragment.class, "武夷大红袍 岩茶");
        String text = Screens.text(page);
        // The sales on now show remaining stock, a sold-out state and a buy button.
        assertTrue(text, text.contains("仅剩18件") && text.contains("抢光了") && text.contains("去抢购"));
        // a duration until 23:59:59 local time: under a day, and the hours of it
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.set(java.util.Calendar.HOUR_OF_DAY, 23);
        end.set(java.util.Calendar.MINUTE, 59);
        // Only the hour and minute are set, so the seconds stay at the current value. The one-hour
        // tolerance allows for that and for the truncating division.
        long hours = (end.getTimeInMillis() - System.currentTimeMillis()) / 3600_000L;
        long shown = Long.parseLong(((TextView) page.findViewById(R.id.hour_num)).getText().toString());
        assertTrue(shown + " vs " + hours, Math.abs(shown - hours) <= 1);

        click(page, "武夷大红袍 岩茶");
        page.findViewById(R.id.go_buy).performClick();
        clickAd(page, "限时抢购");
        List<Intent> intents = started(activity);
        // The row, the go_buy button and the page's ad each start one intent, and all three open
        // product "1004".
        assertEquals(3, intents.size());
        for (Intent intent : intents) {
            assertEquals("1004", intent.getStringExtra("extra_sys_no"));
        }

        // buy_later switches the list to coming sales, which show their sale limit.
        page.findViewById(R.id.buy_later).performClick();
        Waits.until(() -> Screens.text(page).contains("宜兴紫砂壶 西施"));
        assertTrue(Screens.text(page).contains("限售40件"));
        // a coming row counts down to its own start, 30 hours after the sales began
        ViewGroup list = (ViewGroup) page.findViewById(R.id.items);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last child whose text contains the product name.
            row = Screens.text(list.getChildAt(i)).contains("宜兴紫砂壶 西施") ? list.getChildAt(i) : row;
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.day_num)).getText().toString());
        // The coming row shows its countdown as separate day and hour views, with the hour padded
        // to two digits.
        assertEquals("05", ((TextView) row.findViewById(R.id.hour_num)).getText().toString());
    }

    @Test
    public void valueConsumeSortsAndFiltersByCategoryPropertiesAndPrice() throws Exception {
        Activity activity = home();
        View page = tab(activity, 2, HomeConsumeFragment.class, "超值口粮 龙井 250g");
        page.findViewById(R.id.by_price_container).performClick();
        // Sorting by price puts "正山小种 200g" before "龙井 250g" in the page text.
        Waits.until(() -> Screens.text(page).indexOf("正山小种 200g") < Screens.text(page).indexOf("龙井 250g"));

        page.findViewById(R.id.filter_container).performClick();
        View sifter = page.findViewById(R.id.sifter);
        // Checking the 龙井 category adds its property options, and the test waits for "采摘" before
        // ticking "一级".
        click(sifter, "龙井");
        // checking a category adds its properties; one without values is left out
        Waits.until(() -> find(sifter, "采摘") != null);
        click(sifter, "一级");
        ((EditText) sifter.findViewById(R.id.lowest_price)).setText("60");
        sifter.findViewById(R.id.ok).performClick();
        // With the category, the property and a lowest price of 60 applied, two products drop out
        // and "超值口粮 龙井 250g" stays. The category's checkbox stays checked after confirming.
        Waits.until(() -> !Screens.text(page).contains("熟普散茶") && !Screens.text(page).contains("正山小种 200g")
                && Screens.text(page).contains("超值口粮 龙井 250g"));
        assertTrue(((CheckBox) find(sifter, "龙井")).isChecked());

        clickAd(page, "超值消费");
        assertEquals("1006", started(activity).get(0).getStringExtra("extra_sys_no"));
    }

    @Test
    public void giftAndSelfTeaListTheirActivitiesSortedWithWorkingBanners() throws Exception {
        Activity activity = home();
        // rows show the products' subtitles
        View gift = tab(activity, 3, HomeGiftTeaFragment.class, "正岩核心产区 焙火足");
        gift.findViewById(R.id.by_price_container).performClick();
        // The check indexOf >= 0 is needed because a missing "桂皮香" would give -1, which would also
        // pass the less-than check.
        Waits.until(() -> Screens.text(gift).indexOf("桂皮香") >= 0
                && Screens.text(gift).indexOf("桂皮香") < Screens.text(gift).indexOf("正岩核心产区"));
        clickAd(gift, "礼品茶");

        View self = tab(activity, 4, HomeSelfTeaFragment.class, "兰花香 七泡有余香");
        clickAd(self, "自饮茶");
        click(self, "兰花香 七泡有余香");
        // In tap order: the gift-tea ad opens "1007", the self-tea ad opens "1009" and the
        // self-tea row opens "1006".
        List<Intent> intents = started(activity);
        assertEquals("1007", intents.get(0).getStringExtra("extra_sys_no"));
        assertEquals("1009", intents.get(1).getStringExtra("extra_sys_no"));
        assertEquals("1006", intents.get(2).getStringExtra("extra_sys_no"));
    }
}
