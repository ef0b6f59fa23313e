/*
 * Loads the earnings summary for the earnings home screen and shows a loading dialog while the
 * request runs.
 */
package com.sydato.zhcc.activity.shop.earnings;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.EarningApi;
import com.sydato.zhcc.util.Toasts;

public class EarningHomePresenter extends BasePresenter {
    private final IEarningHomeView view;

    public EarningHomePresenter(IEarningHomeView iView) {
        super(iView);
        view = iView;
    }

    /**
     * On success the data goes to the view. Any failed load, including a refresh after a child
     * screen returns, closes the screen with a toast.
     */
    public void getEarningInfo() {
        view.showLoadingDialog();
        Api.get(EarningApi.class)
                .getEarningInfo(info -> {
                    view.update(info);
                    view.hideLoadingDialog();
                }, error -> {
                    view.hideLoadingDialog();
                    view.finish();
                    Toasts.show(view.getContext(), "暂无收益数据");
                });
    }
}
