/*
 * A Robolectric test of HomeBanner in loop mode. It puts three empty advertisements into the
 * banner through a holder that tags each view with the data position it was bound to. It then
 * pages backwards from the starting page, finds the page on screen by its layout position and
 * clicks it. The test checks that both the bound position and the position given to the click
 * listener map back to the last of the three items.
 */
package com.sydato.zhcc.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.BannerViewPager;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.model.AdvertisementGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    @Test
    public void loopingBannerWrapsAndReportsTheDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBanner banner = new HomeBanner(activity);
        // A fixed 400×200 size gives the pager real child bounds, which the search for the visible
        // page compares against.
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        // Each holder keeps the view it created and tags it with the position given to UpdateUI,
        // so the test can see which data item a page shows.
        banner.setPages(() -> new Holder<AdvertisementGroup.Advertisement>() {
            View view;

            @Override
            public View createView(Context context) {
                return view = new View(context);
            }

            @Override
            public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement ad) {
                view.setTag(position);
            }
        }, Arrays.asList(new AdvertisementGroup.Advertisement(), new AdvertisementGroup.Advertisement(),
                new AdvertisementGroup.Advertisement()));
        // In loop mode the adapter's count is larger than the three real items, so the pager can
        // move before the first one.
        banner.setCanLoop(true);
        int[] clicked = {-1};
        banner.setOnItemClickListener(position -> clicked[0] = position);

        BannerViewPager pager = banner.getViewPager();
        assertEquals(3, pager.getAdapter().getRealCount());
        assertTrue(pager.getAdapter().getCount() > 3);
        // Backwards from the first item is the last one.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        // Runs the pending main-thread work so that the pager lays out and binds the new page.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll offset. The
            // page is a ViewGroup that holds the holder's view as its first child.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (ViewGroup) pager.getChildAt(i);
            }
        }
        shown.performClick();

        // Position 2 of 3 confirms the wrap, and the click listener gets the same data position
        // rather than the adapter's larger one.
        assertEquals(2, shown.getChildAt(0).getTag());
        assertEquals(2, clicked[0]);
    }
}
