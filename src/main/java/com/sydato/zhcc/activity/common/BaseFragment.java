/*
 * Gives fragments the same IBaseView services as the base activity: loading dialogs, network task
 * tracking, permission requests and navigation that returns results, through helpers bound to the
 * fragment in onCreate. Dialogs and keyboard handling run on the host activity, so the fragment
 * must be attached. Tracked controllers are cancelled and forgotten when the view is destroyed,
 * not when the fragment is, so a rebuilt view starts with an empty list.
 */
package com.sydato.zhcc.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sydato.zhcc.activity.common.permission.PermissionManagerHelper;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.activity.common.result.ActivityResultManager;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements IBaseView {

    private Dialog loadingDialog;

    private List<Controller> netTask = new ArrayList<>();

    private Dialog cancelableLoadingDialog;

    private PermissionManagerHelper permissionManagerHelper;

    private ActivityResultManager activityResultManager;

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so the host activity is available here.
        ViewUtils.fixFontScale(getActivity(), 1f);
        permissionManagerHelper = new PermissionManagerHelper(this);
        activityResultManager = new ActivityResultManager(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtils.fixFontScale(getActivity(), 1f);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden only while a host activity is attached; a null host skips it.
        if (getActivity() != null) {
            ViewUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ViewUtils.newProgressDialog(getActivity(), false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * This version takes no cancel listener, so when the user cancels, the dialog just closes and
     * nobody is notified.
     */
    protected void showCancelableLoadingDialog() {
        if (cancelableLoadingDialog == null) {
            cancelableLoadingDialog = ViewUtils.newProgressDialog(getActivity(), true);
        }
        cancelableLoadingDialog.show();
    }

    protected void hideCancelableLoadingDialog() {
        if (cancelableLoadingDialog != null) {
            cancelableLoadingDialog.dismiss();
        }
    }

    @Override
    public void task(@Nullable Controller controller) {
        if (controller != null && !netTask.contains(controller)) {
            netTask.add(controller);
        }
    }

    private void cancelAllTask() {
        for (Controller controller : netTask) {
            controller.cancel();
        }
        // Clearing the list means a rebuilt view registers fresh controllers, and already
        // cancelled ones are not cancelled a second time.
        netTask.clear();
    }

    @Override
    public void onDestroyView() {
        cancelAllTask();
        super.onDestroyView();
    }

    @Override
    public Observable<Boolean> requestPermission(String... permission) {
        return permissionManagerHelper.requestPermission(permission);
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Class<? extends Activity> activityClass) {
        // Fragment.getContext returns null while detached, so this needs an attached fragment.
        return startActivityForResult(new Intent(getContext(), activityClass));
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent) {
        return activityResultManager.startActivityForResult(intent);
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && views != null) {
            return startActivityForResult(intent, SharedElementHelper.makeSceneTransitionAnimation(getActivity(), views));
        } else {
            return startActivityForResult(intent);
        }
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, Bundle opt) {
        return activityResultManager.startActivityForResult(intent, opt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the manager claims stop here; all others go to Fragment's default handling.
        if (!activityResultManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivity(Intent intent, View... views) {
        // An empty views array also falls back to a plain launch. The result Observable from
        // either path is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && views != null && views.length > 0) {
            startActivityForResult(intent, SharedElementHelper.makeSceneTransitionAnimation(getActivity(), views));
        } else {
            startActivityForResult(intent);
        }
    }

    public void startActivity(Class<? extends Activity> clazz, View... views) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent, views);
    }

    public static Observable<ActivityResult> startActivityForResult(IBaseView view, Class<? extends Activity> clazz, View... views) {
        Intent intent = new Intent(view.getContext(), clazz);
        return view.startActivityForResult(intent, views);
    }
}
