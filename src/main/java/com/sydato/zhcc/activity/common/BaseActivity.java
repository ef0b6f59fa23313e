/*
 * Supplies a portrait-locked base activity for loading dialogs, network task tracking, permission
 * requests and navigation that returns results. Permission and result work goes to helpers created
 * in onCreate, and the framework callbacks for both are forwarded to them, so none of these calls
 * work before onCreate. Controllers registered through task are cancelled in onDestroy. The static
 * start helpers store Serializable extras under their class names, and getData reads them back by
 * type.
 */
package com.sydato.zhcc.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.sydato.zhcc.activity.common.permission.PermissionManagerHelper;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.activity.common.result.ActivityResultManager;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements IBaseView {

    private Dialog loadingDialog;

    /**
     * Controllers registered through task, kept for the activity's lifetime so onDestroy can
     * cancel each one.
     */
    private List<Controller> netTask = new ArrayList<>();

    private Dialog cancelableLoadingDialog;

    /**
     * Listener for the current cancelable loading session, null when none is waiting; it is
     * cleared on cancel, hide or replacement, so each listener fires at most once.
     */
    private DialogInterface.OnCancelListener onCancelListener;

    private PermissionManagerHelper permissionManagerHelper;

    private ActivityResultManager activityResultManager;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Only API 21 to 23 take this branch, since N is API 24; there the shared-element enter
        // and return transitions use Fresco Drawee sets that center-crop at both ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP,
                    ScalingUtils.ScaleType.CENTER_CROP));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP,
                    ScalingUtils.ScaleType.CENTER_CROP));
        }
        // Pins the font scale to 1.0; onConfigurationChanged repeats this because a new
        // configuration carries its own font scale.
        ViewUtils.fixFontScale(this, 1.0f);
        permissionManagerHelper = new PermissionManagerHelper(this);
        activityResultManager = new ActivityResultManager(this);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.hideKeyboard(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtils.fixFontScale(this, 1.0f);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ViewUtils.newProgressDialog(this, false);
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
     * Reads an extra stored under the class's fully qualified name, as start(IBaseView, Class,
     * Serializable...) writes it. Returns null when it is absent, and an object whose runtime
     * class is a subclass of clazz is stored under the subclass name, so it is not found here.
     */
    public <T extends Serializable> T getData(Class<T> clazz) {
        return (T) getIntent().getSerializableExtra(clazz.getName());
    }

    protected void showCancelableLoadingDialog(DialogInterface.OnCancelListener listener) {
        if (cancelableLoadingDialog == null) {
            cancelableLoadingDialog = ViewUtils.newProgressDialog(this, true);
        }
        // A listener left over from an earlier session that was neither cancelled nor hidden is
        // told it was cancelled before it is replaced, so its caller still gets an end signal.
        if (onCancelListener != null) {
            onCancelListener.onCancel(cancelableLoadingDialog);
        }
        onCancelListener = listener;
        cancelableLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is cleared before the call, so a later
                // hideCancelableLoadingDialog(true) cannot fire the same listener again.
                DialogInterface.OnCancelListener current = onCancelListener;
                onCancelListener = null;
                if (current != null) {
                    current.onCancel(dialog);
                }
            }
        });
        cancelableLoadingDialog.show();
    }

    /**
     * Dismissing a dialog does not invoke its OnCancelListener, so when isCancel is true the
     * pending listener is called here directly; in every case it is dropped afterwards.
     */
    protected void hideCancelableLoadingDialog(boolean isCancel) {
        if (cancelableLoadingDialog != null) {
            cancelableLoadingDialog.dismiss();
        }
        if (isCancel && onCancelListener != null) {
            onCancelListener.onCancel(cancelableLoadingDialog);
        }
        onCancelListener = null;
    }

    public static void start(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void task(@Nullable Controller controller) {
        // Null is ignored and duplicates are skipped by equals, so each controller is cancelled
        // only once.
        if (controller != null && !netTask.contains(controller)) {
            netTask.add(controller);
        }
    }

    private void cancelAllTask() {
        for (Controller controller : netTask) {
            controller.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        cancelAllTask();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManagerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Observable<Boolean> requestPermission(String... permission) {
        return permissionManagerHelper.requestPermission(permission);
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Class<? extends Activity> activityClass) {
        return startActivityForResult(new Intent(this, activityClass));
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent) {
        return activityResultManager.startActivityForResult(intent);
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, View... views) {
        // On API 21 and above, a non-null views array becomes a scene-transition options bundle
        // for shared elements; older devices and a null array launch without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && views != null) {
            return startActivityForResult(intent, SharedElementHelper.makeSceneTransitionAnimation(this, views));
        } else {
            return startActivityForResult(intent);
        }
    }

    @Override
    public Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, Bundle opt) {
        return activityResultManager.startActivityForResult(intent, opt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager returns true for requests it started; only results it does not claim reach
        // super.
        if (!activityResultManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The launch goes through the result manager rather than the framework's startActivity, and
     * the returned Observable is discarded.
     */
    public void startActivity(Intent intent, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && views != null) {
            startActivityForResult(intent, SharedElementHelper.makeSceneTransitionAnimation(this, views));
        } else {
            startActivityForResult(intent);
        }
    }

    public void startActivity(Class<? extends Activity> clazz, View... views) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent, views);
    }

    public static Observable<ActivityResult> startActivityForResult(IBaseView view, Class<? extends Activity> clazz, View... views) {
        Intent intent = new Intent(view.getContext(), clazz);
        return view.startActivityForResult(intent, views);
    }

    /**
     * Each extra is keyed by its runtime class name, so two arguments of the same class share a
     * key and the later one replaces the earlier.
     */
    public static Observable<ActivityResult> start(IBaseView view, Class<? extends Activity> clazz, Serializable... data) {
        Intent intent = new Intent(view.getContext(), clazz);
        if (data != null && data.length > 0) {
            for (Serializable d : data) {
                intent.putExtra(d.getClass().getName(), d);
            }
        }
        return view.startActivityForResult(intent);
    }
}
