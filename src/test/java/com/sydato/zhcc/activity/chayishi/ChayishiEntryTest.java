/*
 * Tests the home screen's tea master channel. The first tap opens the guide; once the guide has
 * been visited and its "try now" tapped, a later tap opens the tea master list directly.
 * tapChannel() drains whatever the launch itself started, taps the channel and waits for the next
 * started intent. Signed out, the tap opens the guide.
 */
package com.sydato.zhcc.activity.chayishi;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChayishiEntryTest {

    private static Intent tapChannel(Activity home) {
        // The channel view exists only once the home content is in place, so an earlier tap would
        // hit a null view.
        Waits.until(() -> home.findViewById(R.id.channel_tea_artist) != null);
        // what the launch itself started (the app's intro on a first start) is not the channel's
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.channel_tea_artist).performClick();
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the one it
        // polled in this one-element array.
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void theChannelOpensTheGuideOnceThenTheList() throws Exception {
        Sessions.login();
        Activity home = Screens.launch();
        Intent guideIntent = tapChannel(home);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // the six service steps, numbered
        ViewGroup steps = guide.findViewById(R.id.service_process_items);
        TextView last = steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.index_number);
        assertEquals("6", last.getText().toString());
        assertTrue(Screens.text(guide).contains("1\n挑选茶艺师"));
        // The test goes on only once the server has counted exactly one guide visit for user "1".
        Waits.until(() -> TestZhccApplication.server.teaMasters.guideVisits.getOrDefault("1", 0) == 1);
        guide.findViewById(R.id.try_now).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The same home activity is tapped again, and this time the channel goes straight to the
        // list.
        assertEquals(HomeActivity.class.getName(), tapChannel(home).getComponent().getClassName());
    }

    @Test
    public void signedOutTheChannelOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), tapChannel(Screens.launch()).getComponent().getClassName());
    }
}
