/*
 * Lets the user order a service from the Chayishi passed in through buildIntent by choosing an
 * address, a start and end time and an optional remark, then paying. onCreate seeds both time
 * views, fetches the address list and fills the address bar from the account's default address
 * once AreaManager preloads successfully. Each time change runs updatePrices, which multiplies the
 * Chayishi price by the billable hours. pay sends a CreateTeaMasterOrderReq and hands the returned
 * order id to showChoicePay, with pickedAddress as the state shared by the address bar, the picker
 * and the request.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.ChayishiWeb;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ChayishiApi;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.CreateTeaMasterOrderReq;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.DateTimePickerDialog;
import com.sydato.zhcc.view.DateTimeView;
import com.sydato.zhcc.view.PayTypeDialog;

import java.util.Date;
import java.util.Locale;

public class MakeOrderActivity extends ToolbarActivity {

    /**
     * Key for the Parcelable Chayishi that onCreate reads back; buildIntent is what sets it.
     */
    public static final String EXTRA_DATA = "extra_data";

    private Chayishi chayishi;
    /**
     * Stays null until updateAddressBar runs, either from the default address or from the picker,
     * and pay refuses to submit while it is null.
     */
    private AddressList.Address pickedAddress;

    private TextView area;
    private DateTimeView serviceStartTimeView;
    private DateTimeView serviceEndTimeView;
    private TextView totalPrice;
    private TextView totalPriceDetail;
    private EditText remarkText;

    public static Intent buildIntent(Context context, Chayishi chayishi) {
        Intent intent = new Intent(context, MakeOrderActivity.class);
        intent.putExtra(EXTRA_DATA, chayishi);
        return intent;
    }

    /**
     * Both time views share this listener, so a change to either one recomputes the total.
     */
    private DateTimeView.OnTimeChangedListener onTimeChangedListener = timeEpoch -> updatePrices();

    /**
     * One handler serves both time views, told apart by view id, and each click builds a new
     * picker dialog.
     */
    private View.OnClickListener onClickListener = v -> {
        final DateTimePickerDialog dialog = new DateTimePickerDialog(MakeOrderActivity.this);
        switch (v.getId()) {
            case R.id.service_start_time:
                dialog.setTitle(R.string.start_time);
                // The picker gets the nearest start time from TimeUtils as its date and the
                // current start value as its selection.
                dialog.setDate(new Date(TimeUtils.nearestChayishiStartTime()));
                dialog.setSelectedDate(new Date(serviceStartTimeView.getTimeEpoch()));
                dialog.setOnDateTimePickedListener((date) -> {
                    serviceStartTimeView.setTimeEpoch(date.getTime());
                    // keep the end time at least one hour after the start time
                    if (serviceStartTimeView.getTimeEpoch() + 3600000L > serviceEndTimeView.getTimeEpoch()) {
                        serviceEndTimeView.setTimeEpoch(serviceStartTimeView.getTimeEpoch() + 3600000L);
                    }
                    // After a start is picked, a simulated click opens the end-time picker through
                    // this same handler's end branch.
                    serviceEndTimeView.performClick();
                });
                break;
            case R.id.service_end_time:
                dialog.setTitle(R.string.end_time);
                // The end picker opens one hour after the start, matching the minimum gap the
                // start branch keeps.
                dialog.setDate(new Date(serviceStartTimeView.getTimeEpoch() + 3600000L));
                dialog.setSelectedDate(new Date(serviceEndTimeView.getTimeEpoch()));
                // The end pick is stored as chosen, and only the start branch ever adjusts the
                // other view.
                dialog.setOnDateTimePickedListener((date) -> serviceEndTimeView.setTimeEpoch(date.getTime()));
                break;
        }
        dialog.show();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.i_will_make_an_order);
        setContentView(R.layout.activity_chayishi_make_order);
        // Must be read before the views are filled, because the price text and updatePrices both
        // use its price.
        this.chayishi = getIntent().getParcelableExtra(EXTRA_DATA);

        findViewById(R.id.area_container).setOnClickListener(v -> pickAddress());
        area = findViewById(R.id.area);
        TextView price = findViewById(R.id.service_price);
        serviceStartTimeView = findViewById(R.id.service_start_time);
        serviceEndTimeView = findViewById(R.id.service_end_time);
        totalPrice = findViewById(R.id.total_price);
        totalPriceDetail = findViewById(R.id.total_price_detail);
        remarkText = findViewById(R.id.remark);

        price.setText(String.format(Locale.US, "%s 元/时", FormatUtils.getCurrency(chayishi.getPrice())));
        // Both times are seeded and updatePrices is called directly, because the listeners are
        // attached only afterwards.
        serviceStartTimeView.setTimeEpoch(TimeUtils.nearestChayishiStartTime());
        serviceEndTimeView.setTimeEpoch(TimeUtils.defaultChayishiEndTime());
        updatePrices();
        serviceStartTimeView.setOnTimeChangedListener(onTimeChangedListener);
        serviceEndTimeView.setOnTimeChangedListener(onTimeChangedListener);
        serviceStartTimeView.setOnClickListener(onClickListener);
        serviceEndTimeView.setOnClickListener(onClickListener);
        findViewById(R.id.pay_now).setOnClickListener(v -> pay());

        // The loading dialog covers the address fetch, and both callbacks hide it.
        showLoadingDialog();
        Api.get(UserApi.class).getRecvAddressList(addressList -> {
            hideLoadingDialog();
            // The first address flagged 1 becomes the account default, and if none is flagged,
            // whatever Accounts already held is used.
            for (AddressList.Address _address : addressList.getAddresses()) {
                if (_address.isDefault() == 1) {
                    Accounts.setDefaultAddress(_address);
                    break;
                }
            }
            AddressList.Address address = Accounts.getDefaultAddress();
            if (address != null) {
                // The bar is filled only after the area data loads, so on failure pickedAddress
                // stays null and pay asks for an address.
                AreaManager.preload(this, succeed -> {
                    if (succeed) {
                        updateAddressBar(address);
                    }
                });
            }
        }, throwable -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, throwable);
        });
    }

    private void pay() {
        // Stops here when showLoginWhenNotLoggedIn returns false, before any address check or
        // request.
        if (!Accounts.showLoginWhenNotLoggedIn(this)) {
            return;
        }
        if (pickedAddress == null) {
            Toasts.show(this, R.string.please_select_address);
            return;
        }
        CreateTeaMasterOrderReq req = new CreateTeaMasterOrderReq();
        req.setDeliveryAddressSysno(pickedAddress.getId());
        req.setServiceStartTime(serviceStartTimeView.getTimeEpoch());
        req.setServiceEndTime(serviceEndTimeView.getTimeEpoch());
        req.setTeamastersysno(chayishi.getSysno());

        // Blank or whitespace-only remarks are left out of the request instead of being sent
        // empty.
        String remarkString = remarkText.getText().toString().trim();
        if (!TextUtils.isEmpty(remarkString)) {
            req.setRemark(remarkString);
        }

        showLoadingDialog();
        // On success the server's order id goes to the pay dialog, and either branch hides the
        // loading dialog.
        Api.get(ChayishiApi.class).createTeaMasterOrder(req, orderSysno -> {
            hideLoadingDialog();
            showChoicePay(orderSysno);
        }, throwable -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, throwable);
        });
    }

    public void showChoicePay(String orderId) {
        PayTypeDialog payTypeDialog = PayTypeDialog.newChayishiPayDialog(this, orderId);
        // Either outcome closes this screen with no transition animation, and an unsuccessful
        // payment also opens the web order list.
        payTypeDialog.setOnPayDoneListener((succeed) -> {
            finish();
            overridePendingTransition(0, 0);
            if (!succeed) {
                H5.show(this, ChayishiWeb.class).orderList();
            }
        });
        payTypeDialog.show();
    }

    private void pickAddress() {
        Intent intent = AddressesActivity.newPickIntent(this, pickedAddress);
        // The picker is given the current pickedAddress, and only a successful result replaces it,
        // so a cancelled pick keeps the previous address.
        startActivityForResult(intent).subscribe((activityResult -> {
            if (activityResult.isSuccess()) {
                updateAddressBar(activityResult.getData().<AddressList.Address>getParcelableExtra("extra_address"));
            }
        }));
    }

    private void updateAddressBar(AddressList.Address address) {
        // Sets the state pay reads, then shows the area name followed directly by the street with
        // no separator.
        pickedAddress = address;
        area.setText(String.format("%s%s", pickedAddress.getAreaFullName(), pickedAddress.getStreet()));
    }

    private void updatePrices() {
        long serviceStartTime = serviceStartTimeView.getTimeEpoch();
        long serviceEndTime = serviceEndTimeView.getTimeEpoch();
        // With a price of 100 per hour and 2.5 billable hours, the total is 250 and the detail
        // shows the hours to one decimal, 2.5.
        double hoursToPay = TimeUtils.computeHoursToPayChayishi(serviceStartTime, serviceEndTime);
        ViewUtils.stylePrice(totalPrice, chayishi.getPrice() * hoursToPay);
        totalPriceDetail.setText(String.format(Locale.US, "（%s元/小时*%.1f小时）", FormatUtils.getCurrencyNoSymbol(chayishi.getPrice()), hoursToPay));
    }

}
