/*
 * Shows the user's receipt addresses in a list and reloads them from the user API after area data
 * preloads, and again after an address is created, edited or removed. When started through
 * newPickIntent, tapping a row returns that address as the activity result and closes the screen,
 * and the caller reads it back with resolvePickedAddressIntent. Every reload refills the shared
 * items list that the adapter renders, shows or hides the create button against the ten-address
 * limit, and syncs the account's stored default address. A removal also sends a local broadcast
 * carrying the removed id.
 */
package com.sydato.zhcc.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.AddressAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.AddressList.Address;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.EmptyView;
import com.sydato.zhcc.view.ManagedListView;

import java.util.ArrayList;

/**
 * 收货地址
 */

public class AddressesActivity extends ToolbarActivity implements AddressAdapter.OnRemovedListener, AddressAdapter.OnEditListener {

  /**
   * Key for the removed address id in the local broadcast sent by onRemoved.
   */
  public static final String EXTRA_ADDRESS_ID = "extra_address_id";

  public static final String EXTRA_ADDRESS = "extra_address";
  /**
   * Only the presence of this extra turns on pick mode; its boolean value is never read.
   */
  private static final String EXTRA_MODE_PICK = "extra_mode_pick";

  private AddressAdapter adapter;
  /**
   * Handed to the adapter and refilled in place by getAddresses; pick clicks and onEdit look rows
   * up in it by list position.
   */
  private ArrayList<Address> items = new ArrayList<>();
  private TextView newAddressButton;
  private boolean inPickMode;
  private Address pickedAddress;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addresses);

    // In pick mode, any address the caller passed in is handed on to the adapter as the fifth
    // constructor argument.
    if (getIntent() != null && getIntent().hasExtra(EXTRA_MODE_PICK)) {
      inPickMode = true;
      if (getIntent().hasExtra(EXTRA_ADDRESS)) {
        pickedAddress = getIntent().getParcelableExtra(EXTRA_ADDRESS);
      }
    }

    if (inPickMode) {
    }

    setTitle(R.string.receipt_addresses);

    ManagedListView listView = (ManagedListView) findViewById(R.id.addresses);
    EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
    emptyView.setActionVisible(false);
    listView.setEmptyView(emptyView);
    newAddressButton = (TextView) findViewById(R.id.create_address);
    // This activity serves as both the remove listener and the edit listener.
    adapter = new AddressAdapter(this, items, this, this, pickedAddress);
    listView.setAdapter(adapter);

    if (inPickMode) {
      listView.setOnItemClickListener(((parent, view, position, id) -> {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, (Parcelable) items.get(position));
        setResult(RESULT_OK, intent);
        finish();
      }));
    }

    // Creating uses the same request code as editing, so a successful result from either triggers
    // a reload in onActivityResult.
    newAddressButton.setOnClickListener(v -> startActivityForResult(new Intent(this,
        AddressActivity.class), REQUEST_INVALIDATE));
    // Addresses load only after the area preload succeeds; if it fails, getAddresses is not called
    // and the list stays empty.
    AreaManager.preload(this, succeed -> {
      if (succeed) {
        getAddresses();
      }
    });
  }

  @Override
  public void onRemoved(Address address) {

    // The reload also re-checks the stored default address, which may have been the removed one.
    getAddresses();
    // notify other activity
    Intent intent = new Intent("com.sydato.zhcc.ACTION_ADDRESS_REMOVED");
    intent.putExtra(EXTRA_ADDRESS_ID, address.getId());
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  @Override
  public void onEdit(int position) {
    startActivityForResult(AddressActivity.newEditIntent(this,
        items.get(position)), REQUEST_INVALIDATE);
  }

  /**
   * Cancelled results, and results with any other request code, are ignored.
   */
  private static final int REQUEST_INVALIDATE = 1;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_INVALIDATE && resultCode == RESULT_OK) {
      getAddresses();
    }
  }

  private void getAddresses() {
    // 加载期间先隐藏新建按钮，加载完成后再决定是否显示
    newAddressButton.setVisibility(View.INVISIBLE);
    showLoadingDialog();
    Api.get(UserApi.class).getRecvAddressList((AddressList addressList) -> {
      hideLoadingDialog();

      // Clearing before adding keeps repeated reloads from duplicating rows; for example, 10
      // returned addresses keep the create button hidden, while 9 show it.
      items.clear();
      items.addAll(addressList.getAddresses());
      adapter.notifyDataSetChanged();

      // 最多 10 个收货地址
      newAddressButton.setVisibility(items.size() >= 10
          ? View.INVISIBLE : View.VISIBLE);

      // 每次都检查和更新 default address
      for (Address address : items) {
        // isDefault is numeric and 1 marks the default. Only the first such address is stored. If
        // none has 1, the stored default is kept while the list still holds it.
        if (address.isDefault().intValue() == 1) {
          Accounts.setDefaultAddress(address);
          break;
        }
      }
      // Runs after the loop whether or not a default was found.
      Accounts.dropDefaultAddressUnlessIn(items);
    }, error -> {
      // The create button was hidden when the load began and is not shown again on failure.
      hideLoadingDialog();
      Toasts.showNetworkError(this, error);
    });
  }

  /**
   * A null picked address adds no address extra, but the pick-mode flag is still added.
   */
  public static Intent newPickIntent(Context context, @Nullable Address picked) {
    Intent intent = new Intent(context, AddressesActivity.class);
    if (picked != null) {
      intent.putExtra(EXTRA_ADDRESS, (Parcelable) picked);
    }
    intent.putExtra(EXTRA_MODE_PICK, true);
    return intent;
  }


  /**
   * Returns null when the result has no address extra; data itself must not be null.
   */
  public static Address resolvePickedAddressIntent(Intent data) {
    return data.getParcelableExtra(EXTRA_ADDRESS);
  }
}
