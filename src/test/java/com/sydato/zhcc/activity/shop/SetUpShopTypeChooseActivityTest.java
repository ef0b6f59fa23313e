/*
 * Tests the shop type chooser: while signed out, the new-sell choice asks for sign-in, and once
 * signed in it opens the introduction page, while the one-click choice opens the shop home.
 */
package com.sydato.zhcc.activity.shop;

import android.content.Intent;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpShopTypeChooseActivityTest {

    @Test
    public void oneClickOpensTheShopHomeAndNewSellTheIntroductionAfterSignIn() {
        SetUpShopTypeChooseActivity choose = Robolectric.buildActivity(SetUpShopTypeChooseActivity.class).setup().get();
        choose.findViewById(R.id.new_sell).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        Sessions.login();
        choose.findViewById(R.id.new_sell).performClick();
        assertTrue(ShopScreens.web(choose).contains("/shop/introduce"));
        choose.findViewById(R.id.one_click).performClick();
        // One-click needs a server answer first, so its screen starts later.
        Waits.until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent home = shadowOf(choose).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
