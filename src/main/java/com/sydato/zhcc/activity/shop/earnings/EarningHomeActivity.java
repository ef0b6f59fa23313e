/*
 * Shows a shop's earnings summary and lets the user open bank card editing or withdrawal. The
 * screen is filled from an EarningInfo passed in the launching intent or, when none is passed, by
 * asking EarningHomePresenter to fetch it, which then calls back into update. Coming back
 * successfully from either child screen starts a fresh fetch, so update can run many times, and
 * each call replaces the cached earningInfo that the withdraw screen is later given.
 */
package com.sydato.zhcc.activity.shop.earnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.shop.earnings.bankcard.BankCardEditActivity;
import com.sydato.zhcc.activity.shop.earnings.withdraw.WithdrawActivity;
import com.sydato.zhcc.model.EarningInfo;
import com.sydato.zhcc.util.StringUtils;

import java.util.Locale;

public class EarningHomeActivity extends ToolbarActivity implements IEarningHomeView {
    /**
     * Intent extra key that start writes the EarningInfo under and onCreate reads it back from;
     * both sides must use this same key.
     */
    private static final String EXTRA_DATA = "data";

    private EarningHomePresenter presenter;
    private TextView bankCardStatus, canWithdrawalAmount, haveWithdrawal, haveSettle, notSettle;
    /**
     * Latest summary shown on screen; showWithdrawActivity reads its withdrawable amount when
     * opening the withdraw screen.
     */
    private EarningInfo earningInfo;

    /**
     * The EarningInfo travels as a Serializable extra; passing null makes onCreate fetch the data
     * from the server instead.
     */
    public static void start(Context context, EarningInfo earningInfo) {
        Intent intent = new Intent(context, EarningHomeActivity.class);
        intent.putExtra(EXTRA_DATA, earningInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_home);
        setTitle(R.string.earnings_management);
        // Views are looked up before any update call, because update writes straight into these
        // TextViews.
        initView();
        presenter = new EarningHomePresenter(this);

        earningInfo = (EarningInfo) getIntent().getSerializableExtra(EXTRA_DATA);

        if (earningInfo == null) {
            presenter.getEarningInfo();
        } else {
            update(earningInfo);
        }
    }

    private void initView() {
        findViewById(R.id.bank_card_manager).setOnClickListener(v -> showBankCardEditActivity());

        bankCardStatus = (TextView) findViewById(R.id.bank_card_status);
        canWithdrawalAmount = (TextView) findViewById(R.id.can_withdrawal_amount);
        haveWithdrawal = (TextView) findViewById(R.id.have_withdrawal);
        haveSettle = (TextView) findViewById(R.id.have_settle);
        notSettle = (TextView) findViewById(R.id.not_settle);

        findViewById(R.id.goto_withdrawal).setOnClickListener(v -> showWithdrawActivity());
    }

    private void showWithdrawActivity() {
        // Reload earnings when the withdrawal screen reports success
        startActivityForResult(WithdrawActivity.buildIntent(this, earningInfo.getCanWithdrawAmount()))
                .subscribe(result -> {
                    boolean isSuccess = result.isSuccess();
                    if (isSuccess) {
                        presenter.getEarningInfo();
                    }
                });
    }

    /**
     * A successful return reloads the summary, so the bank card label reflects the saved card.
     */
    private void showBankCardEditActivity() {
        startActivityForResult(BankCardEditActivity.buildIntent(this))
                .subscribe(result -> {
                    boolean isSuccess = result.isSuccess();
                    if (isSuccess) {
                        presenter.getEarningInfo();
                    }
                });
    }

    @Override
    public void update(EarningInfo info) {
        this.earningInfo = info;
        // The label is picked only from isBindBankCard, choosing one of two fixed strings.
        bankCardStatus.setText(info.isBindBankCard() ? "已上传" : "未上传");
        canWithdrawalAmount.setText(StringUtils.formatToRMB(info.getCanWithdrawAmount()));
        // The withdrawable amount uses the shared RMB formatter, while these three use one decimal
        // place with no grouping, so 1234.56 becomes 1234.6.
        haveWithdrawal.setText(String.format(Locale.CHINESE, "%.1f", info.getWithdrawAmount()));
        haveSettle.setText(String.format(Locale.CHINESE, "%.1f", info.getSettleAmount()));
        notSettle.setText(String.format(Locale.CHINESE, "%.1f", info.getNotSettleAmount()));
    }
}
