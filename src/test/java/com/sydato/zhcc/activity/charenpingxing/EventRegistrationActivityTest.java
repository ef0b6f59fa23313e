/*
 * Drives the event registration screen under Robolectric. event() starts the screen through
 * actionStart from a throwaway host activity, opens the intent it started and waits until the
 * theme text has loaded. The first test signs in and registers, closes the pay dialog and gives up
 * paying. It then expects the order list web page, and a locked button when the same event is
 * opened again. The second test shows that a signed-out tap only starts login, and that a later
 * tap with an already-registered phone toasts and locks the button.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.view.PayTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventRegistrationActivityTest {
    /**
     * Button text shown once the user is registered; both tests wait for it before checking that
     * the button no longer takes clicks.
     */
    private static final String REGISTERED = "已经报名成功";

    /** The event's screen once its details have loaded. */
    static Activity event(long id) {
        EventRegistrationActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), id);
        // started() asserts that the next started intent targets EventRegistrationActivity and
        // consumes it; open() then builds and sets up the screen from that intent.
        Activity activity = open(EventRegistrationActivity.class, started(EventRegistrationActivity.class));
        // The theme text filling in marks the details load as done, so callers read fields only
        // after it.
        Waits.until(() -> ((TextView) activity.findViewById(R.id.activitytheme)).getText().length() > 0);
        return activity;
    }

    private static TextView register(Activity activity) {
        return (TextView) activity.findViewById(R.id.activity_register);
    }

    @Test
    public void registeringOpensThePayDialogAndGivingUpShowsTheOrders() {
        Sessions.login();
        Activity activity = event(5451);
        assertTrue(Screens.text(activity).contains("春茶品鉴会"));
        assertEquals("68.0元", ((TextView) activity.findViewById(R.id.activitycost)).getText().toString());
        Waits.settled(() -> register(activity).getText().toString());
        assertTrue(register(activity).isClickable());

        register(activity).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        // Closing the pay dialog brings up an AlertDialog, whose negative button gives up paying;
        // that finishes the screen and opens the order list.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(activity::isFinishing);
        Intent orders = started(WebViewActivity.class);
        // The filtered order list the give-up path is expected to open, passed to WebViewActivity
        // as its extra_uri.
        assertTrue(orders.getStringExtra("extra_uri").contains("/order/list?orderType=0&status=2"));

        // registered: the button is locked when the event shows again
        Activity again = event(5451);
        Waits.until(() -> register(again).getText().toString().equals(REGISTERED));
        assertTrue(!register(again).isClickable());
    }

    @Test
    public void registeringNeedsALoginAndARegisteredPhoneLocksTheButton() {
        Activity activity = event(5452);
        register(activity).performClick();
        // Without a session the tap only starts login; the screen stays open, so the same activity
        // is tapped again below.
        started(LoginActivity.class);

        // signed in elsewhere meanwhile; this mobile has already signed up for the salon
        Sessions.login();
        register(activity).performClick();
        Waits.until(() -> register(activity).getText().toString().equals(REGISTERED));
        assertEquals("该手机号已经报名", ShadowToast.getTextOfLatestToast());
        assertTrue(!register(activity).isClickable());
        // The registered-phone path toasts and locks the button without starting any other screen,
        // so the queue of started activities is empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
