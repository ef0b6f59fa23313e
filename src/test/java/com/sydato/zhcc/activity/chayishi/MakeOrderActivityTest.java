/*
 * Robolectric tests of the tea-master booking form, each run against the fake back end held in
 * TestZhccApplication.server. A test signs in with Sessions.login(), then opens the form with
 * open(), which builds the activity from MakeOrderActivity.buildIntent and waits for the form's
 * opening dialog to close. It then drives the form's views and checks the orders that the server
 * recorded. pick() turns the wheels of the newest DateTimePickerDialog. addresses() turns the
 * callback-based UserApi address request into a plain return value by polling. The main test must
 * go address, then times, then payment, because each step reads the state the step before it left.
 */
package com.sydato.zhcc.activity.chayishi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.view.DateTimePickerDialog;
import com.sydato.zhcc.view.PayTypeDialog;

import cn.com.syrazo.widget.wheel.WheelView;

import org.junit.AssumptionViolatedException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeOrderActivityTest {

    /** The booking form of tea master 301 (120 元 an hour), once its address list has been asked for. */
    static MakeOrderActivity open() {
        // setup() takes the activity through create, start and resume, and the intent carries the
        // row built for master "301".
        MakeOrderActivity activity = Robolectric.buildActivity(MakeOrderActivity.class, MakeOrderActivity.buildIntent(
                RuntimeEnvironment.getApplication(), ChayishiDetailTest.row("301", "李清扬"))).setup().get();
        // Polls until the newest dialog is no longer showing, so callers never click while the
        // form's startup work is still running.
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Turns the latest date-time picker to the day and time slot, and confirms. */
    static void pick(int day, int slot) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Precondition: the newest dialog must be a showing DateTimePickerDialog, so a stale or
        // wrong dialog fails here rather than later.
        assertTrue(dialog instanceof DateTimePickerDialog && dialog.isShowing());
        ((WheelView) dialog.findViewById(R.id.date_wheel)).setCurrentItem(day);
        ((WheelView) dialog.findViewById(R.id.time_wheel)).setCurrentItem(slot);
        // The wheel positions set above only take effect when this confirm button is clicked.
        dialog.findViewById(R.id.finish).performClick();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingTwoHoursAtAPickedAddressCreatesTheOrderThenOffersPayment() {
        Sessions.login();
        MakeOrderActivity activity = open();
        // the address, changed on the addresses screen in pick mode
        AreaManager.preload(activity, null);
        Waits.until(() -> !AreaManager.getAll().isEmpty());
        activity.findViewById(R.id.area_container).performClick();
        // getNextStartedActivity hands back the intent that the click started, which must be the
        // addresses screen opened for picking.
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressesActivity.class.getName(), pickIntent.getComponent().getClassName());
        AddressList.Address address = new AddressList.Address();
        address.setId("77");
        address.setStreet("玉林路8号");
        address.setAreaId(510107);
        // Delivers RESULT_OK as if the addresses screen had returned the picked address. The cast
        // selects the Parcelable overload of putExtra.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().putExtra(AddressesActivity.EXTRA_ADDRESS, (Parcelable) address));
        assertEquals("四川省成都市武侯区玉林路8号", text(activity, R.id.area));

        // start at 10:00 the next day: the end follows to an hour later, and its picker opens
        activity.findViewById(R.id.service_start_time).performClick();
        // Confirming a start time moves the end to one hour later and opens the end picker itself,
        // so the second pick call finds a picker already showing without another click.
        pick(1, 20);
        long start = ((com.sydato.zhcc.view.DateTimeView) activity.findViewById(R.id.service_start_time)).getTimeEpoch();
        // 3600_000L milliseconds is one hour.
        assertEquals(start + 3600_000L, ((com.sydato.zhcc.view.DateTimeView) activity.findViewById(R.id.service_end_time)).getTimeEpoch());
        pick(0, 2);
        // With the end picked, the total is 2 hours × 120 元 = ¥240, and the price detail states
        // the 2.0 hours.
        assertEquals("¥240", text(activity, R.id.total_price));
        assertTrue(text(activity, R.id.total_price_detail).contains("2.0小时"));

        activity.findViewById(R.id.pay_now).performClick();
        // Creating the order is asynchronous, and the payment dialog appearing is the signal that
        // the server has recorded it.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        List<JsonObject> orders = TestZhccApplication.server.teaMasters.orders.get("1");
        assertEquals(1, orders.size());
        // amount is read as a double, so it is compared with a 0.001 tolerance. The address id
        // "77" and the picked start epoch must reach the request unchanged.
        assertEquals(240, orders.get(0).get("amount").getAsDouble(), 0.001);
        assertEquals("77", orders.get(0).get("deliveryAddressSysno").getAsString());
        assertEquals(start, orders.get(0).get("serviceStartTime").getAsLong());

        // leaving the payment opens the tea-master orders page
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Closing the payment dialog raises an AlertDialog, and its negative button ends the form,
        // which then opens a page whose extra_uri points at the tea-master order list.
        Waits.until(activity::isFinishing);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_uri").contains("/teaMaster/orderList"));
    }

    /** The user's addresses as the stand-in lists them. */
    static AddressList addresses() {
        // A one-element array lets either lambda store its result. If the error callback fills it,
        // the cast below throws ClassCastException.
        Object[] answer = new Object[1];
        Api.get(UserApi.class).getRecvAddressList(list -> answer[0] = list, error -> answer[0] = error);
        Waits.until(() -> answer[0] != null);
        return (AddressList) answer[0];
    }

    @Test
    public void theFormStartsWithTheDefaultAddressOfTheList() {
        Sessions.login();
        // Keeps the first address flagged isDefault() == 1. Any later flagged address does not
        // replace it.
        AddressList.Address flagged = null;
        for (AddressList.Address a : addresses().getAddresses()) {
            flagged = flagged == null && a.isDefault() == 1 ? a : flagged;
        }
        // This test needs at least one default address in the server's data.
        assertNotNull(flagged);
        // The lambda below needs an effectively final copy.
        AddressList.Address expected = flagged;
        MakeOrderActivity activity = open();
        // The text matches only after both the area data and the address have loaded, so both are
        // waited on together.
        Waits.until(() -> !AreaManager.getAll().isEmpty()
                && text(activity, R.id.area).equals(expected.getAreaFullName() + expected.getStreet()));
    }

    @Test
    public void payingWithoutAnAddressAsksForOne() {
        Sessions.login();
        // Deletes the addresses one at a time, waiting for each callback before the next delete.
        // An AssumptionViolatedException from the listing is taken to mean there are no addresses,
        // and the test goes on from there.
        try {
            for (AddressList.Address a : addresses().getAddresses()) {
                Object[] done = new Object[1];
                Api.get(UserApi.class).deleteRecvAddress(a, ok -> done[0] = ok, error -> done[0] = error);
                Waits.until(() -> done[0] != null);
            }
        } catch (AssumptionViolatedException noAddressList) {
            // then the user has no address either
        }
        MakeOrderActivity activity = open();
        activity.findViewById(R.id.pay_now).performClick();
        // With no address, the form only shows this toast and sends nothing, so the server's order
        // map stays empty.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(TestZhccApplication.server.teaMasters.orders.isEmpty());
    }
}
