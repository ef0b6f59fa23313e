package com.sydato.zhcc.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sydato.zhcc.R;

import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Scrolls the list on by a little, while it can. */
    private static boolean scroll(RecyclerView list) {
        list.scrollBy(0, 50);
        return false;
    }

    @Test
    public void launcherOpensTheHomeTabWithWhatTheStandInServed() throws Exception {
        Activity activity = Screens.launch();
        // the flash sale at the top, then, further down, the new products of the ads' section
        Waits.until(() -> Screens.text(activity).contains("武夷大红袍 岩茶"));
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.content);
        Waits.until(() -> Screens.text(activity).contains("杭州西湖产区 明前头采") || scroll(home));
        assertTrue(Screens.text(activity).contains("新品首发"));
        // the front-page ad popup (group 560)
        assertNotNull(Screens.popup());
    }
}
