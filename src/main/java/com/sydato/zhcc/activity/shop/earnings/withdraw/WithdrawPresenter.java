/*
 * Runs the withdrawal screen's two EarningApi calls and reports back through IWithdrawView. Each
 * call shows the loading dialog and hides it in both its success and error callbacks. Loading the
 * card calls update before hiding the dialog. Applying shows a toast either way and calls exit
 * only on success, so the screen stays open after a failure.
 */
package com.sydato.zhcc.activity.shop.earnings.withdraw;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.EarningApi;
import com.sydato.zhcc.network.apiv2.request.ApplyForWithdrawReq;
import com.sydato.zhcc.util.Toasts;

public class WithdrawPresenter extends BasePresenter {

    private final IWithdrawView view;

    public WithdrawPresenter(IWithdrawView iView) {
        super(iView);
        view = iView;
    }

    public void getBankCardInfo() {
        view.showLoadingDialog();
        Api.get(EarningApi.class).getUserBankCard(bankcard -> {
            view.update(bankcard);
            view.hideLoadingDialog();
        }, e -> {
            view.hideLoadingDialog();
        });
    }

    public void applyWithdraw(float applyAmount, String bankCardId) {
        view.showLoadingDialog();
        ApplyForWithdrawReq req = new ApplyForWithdrawReq(applyAmount, bankCardId);
        Api.get(EarningApi.class).applyForWithdraw(req, o -> {
            Toasts.show(view.getContext(), "申请成功");
            view.hideLoadingDialog();
            view.exit(true);
        }, e -> {
            Toasts.show(view.getContext(), "申请失败");
            view.hideLoadingDialog();
        });
    }
}
