/*
 * Defers loading until the host activity is created, the view is alive and the fragment is visible
 * to the user, and re-checks whenever creation or the visibility hint changes. lazyLoad therefore
 * runs every time a ready fragment becomes visible, not just once.
 */
package com.sydato.zhcc.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isInitDone = false;
    private boolean isDestroy = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isDestroy is reset here because onActivityCreated runs again when the view is rebuilt
        // after onDestroyView.
        isInitDone = true;
        isDestroy = false;
        checkIsNeedLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkIsNeedLazyLoad();
    }

    @Override
    public void onDestroyView() {
        isDestroy = true;
        super.onDestroyView();
    }

    protected void checkIsNeedLazyLoad() {
        // setUserVisibleHint can arrive before the fragment's activity is created, so isInitDone
        // blocks loading until then.
        if (isInitDone && !isDestroy && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
