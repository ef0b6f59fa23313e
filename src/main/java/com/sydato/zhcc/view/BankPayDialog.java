/*
 * Activity shown as a dialog that collects a bank account name, bank name and bank trade serial
 * number for an order, then sends them to the pay API. Callers start it with the intent from
 * buildIntent, which carries the order id that submit reads back later. The confirm button runs
 * submit. Submit checks the trimmed fields in order and stops at the first empty one with a toast.
 * If the request succeeds, the activity returns RESULT_OK and closes; if it fails, the activity
 * stays open and shows a network error toast.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.PayApi;
import com.sydato.zhcc.network.apiv2.request.BankPayReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;

public class BankPayDialog extends BaseActivity {
    /**
     * Written by buildIntent and read in submit, so both sides must use this same key.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    private EditText bankAccountNameEditText;
    private EditText bankNameEditText;
    private EditText bankTradeSerialNumberEditText;

    public static Intent buildIntent(Context context, String orderId) {
        Intent intent = new Intent(context, BankPayDialog.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank_pay);
        // A touch outside the window does not close it; the cancel button or a successful confirm
        // calls finish.
        this.setFinishOnTouchOutside(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is three quarters of the screen width, so a 1080 px wide screen gives 810 px;
        // the height follows the content.
        int width = (int) (dm.widthPixels * 0.75);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        bankAccountNameEditText = (EditText) findViewById(R.id.bank_account_name);
        bankNameEditText = (EditText) findViewById(R.id.bank_name);
        bankTradeSerialNumberEditText = (EditText) findViewById(R.id.bank_trade_serial_number);

        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        findViewById(R.id.confirm).setOnClickListener(v -> submit());
    }

    @Override
    public void finish() {
        super.finish();
        // Cancel and a successful submit both end here, so both close with the same fade-out
        // instead of the default transition.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void submit() {
        String bankAccountName = bankAccountNameEditText.getText().toString().trim();
        String bankName = bankNameEditText.getText().toString().trim();
        String bankTradeSerialNumber = bankTradeSerialNumberEditText.getText().toString().trim();
        if (TextUtils.isEmpty(bankAccountName)) {
            Toasts.show(this, R.string.please_input_bank_account_name);
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            Toasts.show(this, R.string.please_input_bank_name);
            return;
        }
        if (TextUtils.isEmpty(bankTradeSerialNumber)) {
            Toasts.show(this, R.string.please_input_bank_trade_serial_number);
            return;
        }

        // The order id is read only at submit time; it is null if the activity was started with an
        // intent that lacks this extra.
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        BankPayReq req = new BankPayReq(bankAccountName, bankName, bankTradeSerialNumber, orderId);
        // Each callback below hides the loading dialog, so it is closed whether the request
        // succeeds or fails.
        showLoadingDialog();
        Api.get(PayApi.class)
                .updateTransActionNo(req, succeed -> {
                    hideLoadingDialog();
                    setResult(RESULT_OK);
                    finish();
                },
                (NetworkRequestError error) -> {
                    hideLoadingDialog();
                    Toasts.showNetworkError(this, error);
                });
    }
}
