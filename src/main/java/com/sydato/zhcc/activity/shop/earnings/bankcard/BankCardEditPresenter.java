/*
 * Loads and saves the user's bank card for the edit screen, showing the view's loading dialog
 * around each request.
 */
package com.sydato.zhcc.activity.shop.earnings.bankcard;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.model.BankCard;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.EarningApi;
import com.sydato.zhcc.util.Toasts;

public class BankCardEditPresenter extends BasePresenter {
    private IBankCardEditView view;

    public BankCardEditPresenter(IBankCardEditView iBaseView) {
        super(iBaseView);
        view = iBaseView;
    }

    /**
     * A failed load only hides the dialog, which leaves the fields empty and commit disabled.
     */
    public void getBankCardInfo() {
        view.showLoadingDialog();
        Api.get(EarningApi.class)
                .getUserBankCard(bankcard -> {
                    view.update(bankcard);
                    view.hideLoadingDialog();
                }, error -> {
                    view.hideLoadingDialog();
                });
    }

    /**
     * On success the view exits with a positive result, which closes the screen. On failure the
     * screen stays open with the user's edits, so the save can be retried.
     */
    public void save(BankCard bankCard) {
        view.showLoadingDialog();
        Api.get(EarningApi.class)
                .saveUserBankCard(bankCard, object -> {
                    Toasts.show(view.getContext(), "保存成功");
                    view.exit(true);
                    view.hideLoadingDialog();
                }, error -> {
                    view.hideLoadingDialog();
                    Toasts.show(view.getContext(), "保存失败");
                });
    }
}
