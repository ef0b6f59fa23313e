/*
 * Lets the user ask to withdraw up to a limit passed in the launching Intent. onCreate reads that
 * limit, wires the views, then asks WithdrawPresenter to load the bank card. The presenter answers
 * through update, which stores the card and re-runs the enable check for the apply button. A text
 * watcher clamps typed amounts to the limit. The apply click parses the amount and passes it, with
 * the card id, to the presenter, whose success path calls exit to return RESULT_OK.
 */
package com.sydato.zhcc.activity.shop.earnings.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.shop.earnings.bankcard.BankCardEditActivity;
import com.sydato.zhcc.model.BankCard;
import com.sydato.zhcc.util.EditTextCheckHelper;
import com.sydato.zhcc.util.EditTextUtils;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.view.ClearEditText;

import java.util.Locale;

public class WithdrawActivity extends ToolbarActivity implements IWithdrawView {

    /**
     * This extra is read in onCreate with a 0.0 default, so when it is missing the limit is 0 and
     * any typed positive amount is rewritten to 0.00.
     */
    private static final String EXTRA_CAN_WITHDRAW_AMOUNT = "can_withdraw_amount";

    private TextView bankInfo;
    private ClearEditText withdrawalAmount;
    private TextView canWithdrawal;
    private TextView applyWithdrawal;

    private WithdrawPresenter presenter;

    /**
     * Stays null until the presenter delivers a card through update; the apply button's enable
     * check includes a non-null test on it.
     */
    private BankCard bankCard;

    private EditTextCheckHelper editTextCheckHelper;

    /**
     * The ceiling for the amount field; it is also shown in canWithdrawal.
     */
    private double canWithdrawalAmount;

    public static void start(Context c, double canWithdraw) {
        c.startActivity(buildIntent(c, canWithdraw));
    }

    public static Intent buildIntent(Context c, double canWithdraw) {
        Intent intent = new Intent(c, WithdrawActivity.class);
        intent.putExtra(EXTRA_CAN_WITHDRAW_AMOUNT, canWithdraw);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // The limit is read before initView, because initView displays it and the text watcher
        // compares against it.
        canWithdrawalAmount = getIntent().getDoubleExtra(EXTRA_CAN_WITHDRAW_AMOUNT, 0.0d);
        setTitle("提现");
        initView();
        // The presenter is created after initView because its callback, update, uses bankInfo and
        // editTextCheckHelper.
        presenter = new WithdrawPresenter(this);
        presenter.getBankCardInfo();
    }

    private void initView() {
        bankInfo = (TextView) findViewById(R.id.bank_info);
        withdrawalAmount = (ClearEditText) findViewById(R.id.withdrawal_amount);
        canWithdrawal = (TextView) findViewById(R.id.can_withdrawal);
        applyWithdrawal = (TextView) findViewById(R.id.apply_withdrawal);

        findViewById(R.id.all_withdrawal).setOnClickListener(view -> setWithdrawalAmountMax());
        findViewById(R.id.bank_card_manager).setOnClickListener(view -> showBankCardEditActivity());
        canWithdrawal.setText(StringUtils.formatToRMB(canWithdrawalAmount));
        applyWithdrawal.setOnClickListener(view -> {
            float amount;
            try {
                // Text that cannot be parsed, such as a lone ".", makes the click return without a
                // request; "12.5" becomes 12.5f.
                amount = Float.valueOf(withdrawalAmount.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // This reads bankCard directly; the button's enabled state comes from the helper
            // below, whose conditions include the card being present.
            presenter.applyWithdraw(amount, String.valueOf(bankCard.getId()));
        });

        // The helper drives applyWithdrawal's enabled state from the amount field and the card's
        // presence. A card arriving is not a text event, so update calls check() itself.
        editTextCheckHelper = new EditTextCheckHelper()
                .add(withdrawalAmount)
                .add(() -> bankCard != null)
                .listener(applyWithdrawal::setEnabled);

        withdrawalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped because Double.valueOf("") throws NumberFormatException.
                if(editable.length() == 0) {
                    return;
                }
                double amount;
                try {
                    amount = Double.valueOf(editable.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Anything above the limit is replaced with the limit. Setting the text fires this
                // watcher again; read as a double, the limit written back is not above itself.
                if(amount > canWithdrawalAmount) {
                    setWithdrawalAmountMax();
                }
            }
        });


    }

    private void setWithdrawalAmountMax() {
        // The limit is written with two decimals, so for example 88.5 becomes "88.50".
        withdrawalAmount.setText(String.format(Locale.CHINESE, "%.2f", canWithdrawalAmount));
        // This moves the cursor after the filled-in amount, so further typing continues from the
        // end.
        EditTextUtils.moveCursorEnd(withdrawalAmount);
    }

    private void showBankCardEditActivity() {
        // The card info is reloaded only when the edit screen reports success, so the displayed
        // card matches any changes made there.
        startActivityForResult(BankCardEditActivity.buildIntent(this)).subscribe(result -> {
            if(result.isSuccess()) {
                presenter.getBankCardInfo();
            }
        });
    }

    @Override
    public void update(@NonNull BankCard bankCard) {
        this.bankCard = bankCard;
        // The result is the bank, then inside full-width brackets the text
        // StringUtils.subEndString gives for the number with 4, then getName.
        String info = String.format(Locale.CHINESE, "%s（%s）%s",
                bankCard.getOpenBank(), StringUtils.subEndString(bankCard.getNumber(), 4), bankCard.getName());
        bankInfo.setText(info);
        // Re-checking here is what can enable the apply button once a valid amount was typed
        // before the card loaded.
        editTextCheckHelper.check();
    }

    @Override
    public void exit(boolean is) {
        // The flag is ignored and RESULT_OK is always set, so a caller that started this screen
        // for a result can refresh afterwards.
        setResult(RESULT_OK);
        finish();
    }
}
