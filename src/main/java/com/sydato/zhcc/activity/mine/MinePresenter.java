/*
 * Drives the mine screen by calling the API with a success callback and an error callback, showing
 * the view's loading dialog before each call and hiding it in both callbacks. After a sign-in
 * response, a toast reports the outcome and the home data is reloaded.
 */
package com.sydato.zhcc.activity.mine;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.MineApi;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.SignInReq;
import com.sydato.zhcc.util.Toasts;
import com.tencent.open.utils.Global;

public class MinePresenter extends BasePresenter {

    private final IMineView view;

    public MinePresenter(IMineView view) {
        super(view);
        this.view = view;
    }

    void getMineHomeData() {
        view.showLoadingDialog();
        Api.get(MineApi.class).mineHome((home) -> {
            view.update(home);
            view.hideLoadingDialog();
        }, (error) -> {
            Toasts.showNetworkError(view.getContext(), error);
            view.hideLoadingDialog();
        });
    }

    void signIn() {
        view.showLoadingDialog();
        SignInReq req = new SignInReq();
        // The request is sent as constructed; no field of SignInReq is set here.
        Api.get(UserApi.class).signIn(req, (response) -> {
            // false: the server did not take this sign-in (already signed in today)
            if (response) {
                view.updateSignIn(true);
            }
            view.hideLoadingDialog();
            Toasts.show(view.getContext(), response ? "签到成功" : "签到失败");
            // Runs whether or not the sign-in was accepted, and this reload shows the loading
            // dialog again right after it was hidden.
            getMineHomeData();
        }, (error) -> {
            Toasts.showNetworkError(Global.getContext(), error);
            view.hideLoadingDialog();
        });
    }
}
