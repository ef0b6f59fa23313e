/*
 * Screen for creating or editing a shipping address. onCreate takes the address from the intent
 * extra, or starts a blank one, and fills the form from it. The save action in the menu chooses
 * add or update by whether the address has an id. Both paths validate the fields, copy them into
 * the shared address object and send it, finishing with RESULT_OK on success. The area is picked
 * in a lazily built dialog whose selected indexes are walked down the area tree to set the
 * address's area id.
 */
package com.sydato.zhcc.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.syrazo.widget.DataPickerDialog;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.AreaPickerAdapter;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;

public class AddressActivity extends ToolbarActivity implements DataPickerDialog.OnDataSelectedListener {

    /**
     * Key for the Parcelable address; its presence in the intent switches the screen to edit mode.
     */
    private static final String EXTRA_ADDRESS = "extra_address";

    /**
     * Builds the same intent as open but returns it unstarted, so the caller can start it itself,
     * for instance to receive the RESULT_OK that a successful save sets.
     */
    public static Intent newEditIntent(final Context context, final AddressList.Address address) {
        final Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, (Parcelable) address);
        return intent;
    }

    public static void open(final Context context, final AddressList.Address address) {
        final Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, (Parcelable) address);
        context.startActivity(intent);
    }

    EditText nameEditText;
    EditText phoneEditText;
    EditText streetEditText;
    TextView areaTextView;
    View areaContainer;

    DataPickerDialog<Area> areaDialog;
    AreaPickerAdapter areaAdapter;

    /**
     * The address being created or edited. Form text reaches it only through collect, while the
     * area id is written as soon as an area is picked.
     */
    private AddressList.Address address;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        nameEditText = (EditText) findViewById(R.id.receiver);
        phoneEditText = (EditText) findViewById(R.id.phone);
        areaContainer = findViewById(R.id.area_container);
        areaTextView = (TextView) findViewById(R.id.area);
        streetEditText = (EditText) findViewById(R.id.street);

        // Edit mode shows the stored full area name; the new-address branch shows a prompt
        // instead, since a blank Address has no area yet.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ADDRESS)) {
            address = getIntent().getParcelableExtra(EXTRA_ADDRESS);
            setTitle(R.string.edit_shipping_address);
            areaTextView.setText(address.getAreaFullName());
        } else {
            address = new AddressList.Address();
            setTitle(R.string.create_new_address);
            areaTextView.setText(R.string.please_choose_area);
        }
        nameEditText.setText(address.getName());
        phoneEditText.setText(address.getMobile());
        streetEditText.setText(address.getStreet());

        areaContainer.setOnClickListener((view) -> showAreaPicker() );

        // Posted so that it runs after onCreate returns, placing the cursor at the end of the
        // prefilled name.
        nameEditText.post(() -> nameEditText.setSelection(nameEditText.getText().length()));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The item uses a custom action view, so the save click is handled by a listener on that
        // view rather than through onOptionsItemSelected.
        MenuItem menuSave = menu.add(Menu.NONE, R.id.menu_item_save, 0, R.string.save);
        menuSave.setActionView(R.layout.menu_item_save);
        menuSave.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View root = MenuItemCompat.getActionView(menuSave);
        root.setOnClickListener((view) -> {
            // An address whose id is null or empty is added; one with an id is updated.
            if (TextUtils.isEmpty(address.getId())) {
                newAddress();
            } else {
                modifyAddress();
            }
        });
        return true;
    }

    /**
     * On success the screen closes with RESULT_OK. If the server refuses or the network fails, it
     * stays open with a toast and the form intact, so saving can be tried again.
     */
    private void newAddress() {
        if (check()) {
            hideKeyboard();
            collect();
            showLoadingDialog();
            Api.get(UserApi.class).addRecvAddress(address, (succeed) -> {
                hideLoadingDialog();
                if (succeed) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toasts.show(this, R.string.add_address_failed);
                }
            }, (error) -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            });
        }
    }

    /**
     * Same flow as newAddress, but calls the update endpoint and uses its own failure message.
     */
    private void modifyAddress() {
       if (check()) {
            hideKeyboard();
            collect();
            showLoadingDialog();
            Api.get(UserApi.class).updateRecvAddress(address, (succeed) -> {
                hideLoadingDialog();
                if (succeed) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toasts.show(this, R.string.update_address_failed);
                }
            }, (error) -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            });
        }
    }

    /**
     * Writes the trimmed field values into address and always sends an empty postcode. Both
     * callers run it only after check has passed on the same text.
     */
    private void collect() {
        address.setName(nameEditText.getText().toString().trim());
        address.setMobile(phoneEditText.getText().toString().trim());
        address.setStreet(streetEditText.getText().toString().trim());
        address.setPostCode("");
        // An edited address keeps its default mark; a new one is not the default.
        if (address.isDefault() == null) {
            address.setIsDefault(0);
        }
    }

    /**
     * Receives one index per picker level. A null array changes nothing, leaving the label and
     * area id as they were.
     */
    @Override
    public void onDataSelected(final int[] indexes) {
        if (indexes != null) {
            Area a = new Area();
            ArrayList<Area> list = new ArrayList<>();
            list.addAll(AreaManager.getAll());
            // Walk down the area tree along the selected indexes
            for (int index : indexes) {
                // An out-of-range index stops the walk, keeping the deepest area already reached.
                // For example, indexes {2, 5, -1} take the third top-level area, then its sixth
                // child, then stop, so the area id becomes that child's.
                if (index < 0 || index >= list.size()) break;
                a = list.get(index);
                list = a.getChildren();
            }
            // The label shows the full name that AreaManager builds from the id, not just the name
            // of the picked node.
            final String fullName = AreaManager.getFullName(a.getId());
            areaTextView.setText(fullName);
            address.setAreaId(a.getId());
        }
    }

    /**
     * The dialog and adapter are built on first use and then reused, so later openings keep the
     * same adapter and listener.
     */
    private void showAreaPicker() {
        if (areaDialog == null) {
            areaDialog = new DataPickerDialog<>(this);
            areaAdapter = new AreaPickerAdapter(this);
            areaDialog.setAdapter(areaAdapter);
            areaDialog.setOnDataSelectedListener(this);
        }
        areaDialog.show();
    }

    /**
     * Checks the fields in form order and stops at the first failure with a single toast. It reads
     * the edit texts directly, except for the area, which only onDataSelected sets on address.
     */
    private boolean check() {
        hideKeyboard();
        final String name = nameEditText.getText().toString().trim();
        // After trimming, the name needs at least two characters; for example, "A" is rejected.
        if (name.length() <= 1) {
            Toasts.show(this, R.string.please_input_receiver_name);
            return false;
        }
        final String phone = phoneEditText.getText().toString().trim();
        if (!Validator.isPhone(phone)) {
            Toasts.show(this, R.string.please_input_phone);
            return false;
        }
        if (!address.isAreaSet()) {
            Toasts.show(this, R.string.please_select_area);
            return false;
        }
        final String street = streetEditText.getText().toString().trim();
        if (!Validator.isStreet(street)) {
            Toasts.show(this, R.string.invalid_street);
            return false;
        }
        return true;
    }

    /**
     * Asks to hide the keyboard for each of the three editable fields, because any one of them may
     * hold focus.
     */
    private void hideKeyboard() {
        ViewUtils.hideKeyboard(this, nameEditText);
        ViewUtils.hideKeyboard(this, phoneEditText);
        ViewUtils.hideKeyboard(this, streetEditText);
    }
}
