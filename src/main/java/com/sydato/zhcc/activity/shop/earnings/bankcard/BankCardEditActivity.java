/*
 * Edits the user's bank card: opening bank, card number and holder name. On create it asks
 * BankCardEditPresenter for the current card, and the presenter's update call fills the three
 * fields and keeps the BankCard object. Saving goes through a confirm dialog, copies the fields
 * back into that object and hands it to the presenter. The activity watches all three fields
 * itself to switch the commit button on and off, and exit passes the outcome to the caller through
 * the activity result.
 */
package com.sydato.zhcc.activity.shop.earnings.bankcard;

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
import com.sydato.zhcc.model.BankCard;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ClearEditText;

public class BankCardEditActivity extends ToolbarActivity implements IBankCardEditView, TextWatcher {
    private BankCardEditPresenter presenter;
    private ClearEditText openBank, cardNumber, username;
    private TextView commit;
    /**
     * Card loaded from the server; saveEdit writes the edited text into this same object instead
     * of building a new one.
     */
    private BankCard bankCard = null;

    public static void start(Context context) {
        start(context, BankCardEditActivity.class);
    }

    /**
     * Returns an intent for startActivityForResult, so the caller can react to a successful save;
     * start opens the screen without waiting for a result.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, BankCardEditActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_edit);
        setTitle("银行卡管理");
        initView();
        presenter = new BankCardEditPresenter(this);
        presenter.getBankCardInfo();
    }

    private void initView() {
        openBank = (ClearEditText) findViewById(R.id.open_bank);
        cardNumber = (ClearEditText) findViewById(R.id.card_number);
        username = (ClearEditText) findViewById(R.id.username);

        openBank.addTextChangedListener(this);
        cardNumber.addTextChangedListener(this);
        username.addTextChangedListener(this);

        commit = (TextView) findViewById(R.id.commit);
        // Starts disabled because the fields stay empty until the card loads or the user types.
        commit.setEnabled(false);

        commit.setOnClickListener(v -> saveEdit());
    }

    @Override
    public void update(@NonNull BankCard bankCard) {
        this.bankCard = bankCard;
        // Each setText fires afterTextChanged, so a loaded card with all three values filled
        // enables commit without any typing.
        openBank.setText(bankCard.getOpenBank());
        cardNumber.setText(bankCard.getNumber());
        username.setText(bankCard.getName());
    }

    @Override
    public void exit(boolean isSuccess) {
        if (isSuccess) {
            // Only a successful save sets RESULT_OK; any other exit leaves the result unset.
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Only afterTextChanged is needed, so this TextWatcher callback and the next one are left
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Saving is only allowed when every field has a value
        if (StringUtils.isOneEmpty(openBank.getText(), cardNumber.getText(), username.getText())) {
            commit.setEnabled(false);
        } else {
            commit.setEnabled(true);
        }
    }

    public void saveEdit() {
        // Fields are copied into bankCard only after the user confirms; cancelling the dialog
        // leaves the object unchanged.
        ViewUtils.newConfirmDialog(getContext(), R.string.confirm_save, (dialogInterface, i) -> {
            bankCard.setOpenBank(openBank.getText().toString());
            bankCard.setName(username.getText().toString());
            bankCard.setNumber(cardNumber.getText().toString());
            presenter.save(bankCard);
        }).show();
    }

}
