/*
 * Tests of the address list screen and its editor against the server held by the test application.
 * Each test signs in, calls open to build the list, and reads the screen through rows(), which
 * flattens each laid-out row into one string so whole lists can be compared as text. Editors are
 * built from recorded intents, and save() clicks save, waits for the editor to finish, returns its
 * result code and waits for the reloaded row count. The add helper creates addresses through the
 * API, bypassing the screens. The tests cover creating with the area picker, editing the default,
 * moving and deleting the default, the ten-address cap and pick mode.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.order.Checkout;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.syrazo.widget.DataPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesActivityTest {

    /**
     * Set by open() and read by rows() and save(), so every test must call open before using them.
     */
    private Activity addresses;
    private ListView list;

    /**
     * A null intent opens the plain list; a pick intent opens pick mode. Because open waits for at
     * least one row, it cannot open a list that starts empty.
     */
    private void open(Intent intent) {
        addresses = Robolectric.buildActivity(AddressesActivity.class, intent).setup().get();
        list = addresses.findViewById(R.id.addresses);
        Waits.until(() -> list.getChildCount() > 0);
    }

    /** The rows as shown: name, masked phone, area and street, and a * on the default. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only laid-out child views are read, not the whole adapter, which is enough for the short
        // lists asserted this way.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.phone)).getText()
                    + " " + ((TextView) row.findViewById(R.id.area_and_street)).getText()
                    + (((CheckBox) row.findViewById(R.id.set_as_default)).isChecked() ? " *" : ""));
        }
        return rows;
    }

    /** Saves the address screen and hands its result back to the list, which reloads. */
    private void save(Activity address, Intent started, int rowsAfter) {
        ((Toolbar) address.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_save).getActionView().performClick();
        // Waiting for finish ensures the result code has been set before it is handed back.
        Waits.until(address::isFinishing);
        shadowOf(addresses).receiveResult(started, shadowOf(address).getResultCode(), null);
        // The wait requires the exact count, so rowsAfter must match the list after the reload.
        Waits.until(() -> list.getChildCount() == rowsAfter);
    }

    @Test
    public void aNewAddressGetsItsAreaFromThePickerAndJoinsTheList() {
        Sessions.login();
        open(null);
        // The seeded user starts with one default address, and the phone is shown with its middle
        // four digits masked.
        assertEquals("[茶友 138****0001 四川省成都市锦江区春熙路1号 *]", rows().toString());
        addresses.findViewById(R.id.create_address).performClick();
        Intent create = shadowOf(addresses).getNextStartedActivityForResult().intent;
        Activity address = Robolectric.buildActivity(AddressActivity.class, create).setup().get();
        ((EditText) address.findViewById(R.id.receiver)).setText("李四");
        ((EditText) address.findViewById(R.id.phone)).setText("13900000006");
        ((EditText) address.findViewById(R.id.street)).setText("五一路8号");
        ((Toolbar) address.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_save).getActionView().performClick();
        // Saving without an area is refused with a toast and leaves the editor open.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        address.findViewById(R.id.area_container).performClick();
        DataPickerDialog<?> picker = (DataPickerDialog<?>) ShadowDialog.getLatestDialog();
        // One index per column (province, city, district): {1, 0, 1} selects 福建省, 福州市, 台江区 in this
        // picker's data.
        picker.updateDataSelection(new int[]{1, 0, 1});
        picker.findViewById(R.id.finish).performClick();
        assertEquals("福建省福州市台江区", ((TextView) address.findViewById(R.id.area)).getText().toString());
        save(address, create, 2);
        // The new address is appended second and is not the default, so its row has no "*".
        assertEquals("李四 139****0006 福建省福州市台江区五一路8号", rows().get(1));
    }

    @Test
    public void editingTheDefaultAddressKeepsItTheDefault() {
        Sessions.login();
        open(null);
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(addresses).getNextStartedActivityForResult().intent;
        Activity address = Robolectric.buildActivity(AddressActivity.class, edit).setup().get();
        // The editor opens prefilled with the existing address's area.
        assertTrue(Screens.text(address).contains("四川省成都市锦江区"));
        ((EditText) address.findViewById(R.id.street)).setText("春熙路2号");
        save(address, edit, 1);
        // The edited row must still carry "*", and the stored default address must hold the new
        // street.
        Waits.until(() -> rows().get(0).endsWith("春熙路2号 *"));
        assertEquals("春熙路2号", Accounts.getDefaultAddress().getStreet());
    }

    /**
     * Both callbacks write into the same holder, and only Boolean.TRUE ends the wait, so the call
     * is expected to answer TRUE on success. Area id 510105 is displayed as 四川省成都市青羊区, as the
     * assertion after the deletion shows.
     */
    private static void add(String name) {
        AddressList.Address address = new AddressList.Address();
        address.setName(name);
        address.setMobile("13900000007");
        address.setStreet("长街" + name);
        address.setAreaId(510105);
        AtomicReference<Object> answer = new AtomicReference<>();
        Api.get(UserApi.class).addRecvAddress(address, answer::set, answer::set);
        Waits.until(() -> Boolean.TRUE.equals(answer.get()));
    }

    @Test
    public void anotherAddressBecomesTheDefaultAndOneIsDeletedAfterTheConfirmation() {
        Sessions.login();
        add("王五");
        open(null);
        // open only waits for the first row, so this waits for both.
        Waits.until(() -> list.getChildCount() == 2);
        // Ticking the second row's checkbox makes it the default. The wait also requires the
        // stored default to switch to 王五.
        list.getChildAt(1).findViewById(R.id.set_as_default).performClick();
        Waits.until(() -> rows().get(1).endsWith(" *") && Accounts.getDefaultAddress() != null
                && "王五".equals(Accounts.getDefaultAddress().getName()));

        // The old default is deleted only after the confirmation dialog's positive button is
        // pressed.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这个收货地址吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> list.getChildCount() == 1);
        assertEquals("[王五 139****0007 四川省成都市青羊区长街王五 *]", rows().toString());

        // the default deleted too: it is no longer stored, and checkout asks for an address
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last address must also clear the stored default.
        Waits.until(() -> list.getChildCount() == 0 && Accounts.getDefaultAddress() == null);
        // one still stored from before goes at checkout as well
        Accounts.setDefaultAddress(Checkout.address("A1", "茶友", Sessions.MOBILE));
        Intent intent = new Intent(addresses, ConfirmOrderActivity.class)
                .putExtra("extra_buy_in_advance_infos", new BuyInAdvanceInfos(1, "1001", "21", 1, false));
        Activity checkout = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // A non-empty total shows that checkout has finished loading.
        Waits.until(() -> Checkout.total(checkout).length() > 0);
        // Checkout has dropped the stored default, shows the "not selected" placeholder, and
        // refuses to pay with a toast.
        assertNull(Accounts.getDefaultAddress());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.address_not_selected).getVisibility());
        checkout.findViewById(R.id.goto_pay).performClick();
        assertEquals(checkout.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atTenAddressesTheCreateButtonHidesAndPickModeReturnsTheTappedOne() {
        Sessions.login();
        // With the seeded address, adding 客2 to 客10 makes exactly ten.
        for (int i = 2; i <= 10; i++) {
            add("客" + i);
        }
        open(AddressesActivity.newPickIntent(RuntimeEnvironment.getApplication(), null));
        // At ten addresses the create button becomes INVISIBLE, not GONE, which is the state this
        // wait checks.
        Waits.until(() -> addresses.findViewById(R.id.create_address).getVisibility() == View.INVISIBLE);
        // The adapter count is used because not all ten rows may be laid out as children.
        assertEquals(10, list.getAdapter().getCount());
        // The list order here is the seeded address, 客2, 客3 and so on, so position 2 is 客3. In
        // pick mode a tap finishes the screen with that address in the result intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(addresses.isFinishing());
        AddressList.Address picked = AddressesActivity.resolvePickedAddressIntent(shadowOf(addresses).getResultIntent());
        assertEquals("客3", picked.getName());
    }
}
