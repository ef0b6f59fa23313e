/*
 * Starts the signed-in user's event list the way the mine tab does, waits for the adapter's rows,
 * and checks the single event and its paid status. It then taps that row and expects the
 * registration screen for the event's id. Sessions.login comes first because the list belongs to
 * the signed-in user.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.model.O2OActivityApplyByUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.rows;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyEventListActivityTest {

    @Test
    public void listsTheUsersEventsAndOpensOne() {
        Sessions.login();
        // as the mine tab's "my events" entry starts it
        MyEventListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), R.string.my_activity);
        Activity activity = open(MyEventListActivity.class, started(MyEventListActivity.class));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.event_list_content);
        // rows() reads item texts from the adapter with header views skipped, so this wait ends
        // once the first page has arrived.
        Waits.until(() -> !rows(list, (O2OActivityApplyByUserBean e) -> e.getActivitytheme()).isEmpty());
        assertEquals(Collections.singletonList("紫砂壶鉴赏沙龙"), rows(list, (O2OActivityApplyByUserBean e) -> e.getActivitytheme()));
        assertTrue(Screens.text(activity).contains("已支付"));

        TeaHouses.row(list, 0).performClick();
        // Row 0 carries event id 5452, the event the registration tests lock; a missing extra
        // would read as the default 0 and fail here.
        assertEquals(5452L, started(EventRegistrationActivity.class).getLongExtra("id", 0));
    }
}
