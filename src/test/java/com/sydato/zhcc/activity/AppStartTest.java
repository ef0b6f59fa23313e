package com.sydato.zhcc.activity;

import android.app.Activity;

import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheHomeTabWithWhatTheStandInServed() throws Exception {
        Activity activity = Screens.launch();
        Waits.until(() -> Screens.text(activity).contains("武夷大红袍 岩茶"));
        String home = Screens.text(activity);
        // the promotion and new-product sections of the ads, the flash sale and the new products
        assertTrue(home, home.contains("超值优选") && home.contains("新品首发"));
        assertTrue(home, home.contains("杭州西湖产区 明前头采"));
        // the front-page ad popup (group 560)
        assertNotNull(Screens.popup());
    }
}
