/*
 * Combines loading-dialog, permission and result-returning navigation support with a context
 * accessor and a task register; BaseActivity and BaseFragment both implement it for presenters to
 * use.
 */
package com.sydato.zhcc.activity.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sydato.zhcc.activity.common.permission.IPermissionSupport;
import com.sydato.zhcc.activity.common.result.IStartActivityForResultSupport;
import com.sydato.zhcc.network.Controller;

public interface IBaseView extends ISupportLoadingDialog,
        IPermissionSupport,
        IStartActivityForResultSupport {
    Context getContext();

    void task(@Nullable Controller controller);
}
