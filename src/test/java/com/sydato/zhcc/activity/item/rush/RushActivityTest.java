/*
 * Drives the flash-sale screen under Robolectric and checks its two pages. It waits for the on-now
 * sales to render, confirms only current products show, taps one and reads the product number from
 * the started intent. It then turns the pager to the coming-sales page and repeats. Every check
 * reads the whole screen's text, so it depends on which page the pager has laid out.
 */
package com.sydato.zhcc.activity.item.rush;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sydato.zhcc.activity.home.Taps.click;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RushActivityTest {

    @Test
    public void salesOnNowAndToComeListOnTheirTabsAndOpenTheProduct() {
        Activity activity = Robolectric.buildActivity(RushActivity.class).setup().get();
        Waits.until(() -> Screens.text(activity).contains("武夷大红袍 岩茶"));
        String now = Screens.text(activity);
        assertTrue(now, now.contains("抢购中") && now.contains("即将开场") && now.contains("正山小种 红茶"));
        // A coming-sale product must not be visible yet, which shows the second page's items are
        // not drawn.
        assertFalse(now.contains("宜兴紫砂壶 西施"));
        click(activity.findViewById(R.id.pager), "武夷大红袍 岩茶");
        // The product screen learns which product to show from the extra_sys_no string extra.
        assertEquals("1004", started(activity).get(0).getStringExtra("extra_sys_no"));

        // what a tap on the second tab does, less the scroll animation
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        Waits.until(() -> Screens.text(activity).contains("宜兴紫砂壶 西施"));
        // The on-now product is gone after the switch, so the pages replace each other rather than
        // stacking.
        assertFalse(Screens.text(activity).contains("武夷大红袍 岩茶"));
        click(activity.findViewById(R.id.pager), "明前西湖龙井 特级");
        assertEquals("1001", started(activity).get(0).getStringExtra("extra_sys_no"));
    }
}
