/*
 * Holds the IBaseView a presenter serves and hands task registration to it, so the presenter's
 * requests are cancelled along with that view.
 */
package com.sydato.zhcc.activity.common;

import com.sydato.zhcc.network.Controller;

public class BasePresenter {

    private IBaseView view;

    private BasePresenter() {

    }

    public BasePresenter(IBaseView iView) {
        view = iView;
    }

    public void task(Controller controller) {
        view.task(controller);
    }

    /**
     * The cast needs the view's context to be a BaseActivity; a fragment-backed view supplies its
     * host's context.
     */
    public void finish() {
        ((BaseActivity) view.getContext()).finish();
    }
}
