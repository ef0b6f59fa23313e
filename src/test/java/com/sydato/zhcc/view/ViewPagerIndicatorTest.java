/*
 * Checks that binding the indicator to the same pager twice leaves a working page listener: after
 * a page change, the dot for that page shows the selected drawable.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerIndicatorTest {

    @Test
    public void rebindingReplacesTheDotsListenerOnThePager() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // Only getCount and isViewFromObject are given. The count of three matches the dot count
        // of the second bind.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ViewPagerIndicator indicator = new ViewPagerIndicator(context);
        // Bound before the pages arrived, then again for the three pages.
        indicator.bind(pager, 0);
        indicator.bind(pager, 3);

        // Selecting the last page must reach the listener from the second bind, which has three
        // dots. A listener left from the first bind has no dots to mark.
        pager.setCurrentItem(2);

        ImageView third = (ImageView) indicator.getChildAt(2);
        // The selected drawable is recognised by the resource id that Robolectric recorded when it
        // created the drawable.
        assertEquals(com.sydato.zhcc.R.drawable.pager_indicator_selected,
                shadowOf(third.getDrawable()).getCreatedFromResId());
    }
}
