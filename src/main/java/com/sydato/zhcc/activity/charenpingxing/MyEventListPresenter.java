/*
 * Requests one page of the user's event applications and reports it to a MoreEventView through
 * showItems, passing null with the error flag on failure.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.request.O2OActivityApplyByUserReq;
import com.sydato.zhcc.util.Toasts;

public class MyEventListPresenter extends BasePresenter {

    private final MoreEventView view;

    public MyEventListPresenter(MoreEventView view) {
        super(view);
        this.view = view;
    }

    /**
     * The dialog is hidden in each callback only when this call showed it, so every hide matches a
     * show made here.
     */
    void load(O2OActivityApplyByUserReq req, boolean append, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            view.showLoadingDialog();
        }
        task(Api.get(CrpxApi.class).getO2OActivityApplyByUser(req, list -> {
            if (showLoadingDialog) {
                view.hideLoadingDialog();
            }
            view.showItems(list, append, false);
        }, error -> {
            if (showLoadingDialog) {
                view.hideLoadingDialog();
            }
            view.showItems(null, append, true);
            Toasts.showNetworkError(view.getContext(), error);
        }));
    }
}
