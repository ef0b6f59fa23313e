/*
 * Requests Android runtime permissions for one activity or fragment and reports the outcome as an
 * Observable of Boolean. requestPermission checks current grants first. If a permission is missing
 * on API 23 or later, it stores a new Observable under a new request code and asks the host to
 * show the system dialog. The host must then pass its permission callback to
 * onRequestPermissionsResult, which finds, removes and completes the matching Observable. Below
 * API 23, or when every permission is already granted, the Observable is built at once from the
 * check result.
 */
package com.sydato.zhcc.activity.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.sydato.zhcc.util.Observable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限申请处理
 */
public class PermissionManagerHelper {
    /**
     * Shared by all instances and counting up from 2184, so each request in the process gets a new
     * code.
     */
    private static AtomicInteger sAtomicInteger = new AtomicInteger(2184);

    private final Activity mActivity;

    private final Fragment mFragment;

    /**
     * Pending requests keyed by request code. An entry is removed when its result arrives.
     */
    private SparseArray<Observable<Boolean>> mPermissionObservable = new SparseArray<>();

    public PermissionManagerHelper(Activity activity) {
        mActivity = activity;
        mFragment = null;
        // Null is rejected here, so getContext and the request paths always have a host.
        if (mActivity == null) {
            throw new IllegalArgumentException("must set activity or fragment");
        }
    }

    public PermissionManagerHelper(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
        if ( mFragment == null) {
            throw new IllegalArgumentException("must set activity or fragment");
        }
    }

    public Context getContext(){
        // A fragment's context is null while the fragment is not attached.
        return mFragment != null ? mFragment.getContext() : mActivity;
    }

    /**
     * Stops at the first permission that is not granted. An empty list returns true.
     */
    public boolean checkPermission(String... permission) {
        boolean isAllow = true;
        for (String p : permission) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), p)) {
                isAllow = false;
                break;
            }
        }
        return isAllow;
    }

    /**
     * 申请权限
     *
     * @param permission
     */
    public Observable<Boolean> requestPermission(String... permission) {
        final boolean isAllow = checkPermission(permission);
        Observable<Boolean> observable;
        // Before API 23 there is no runtime dialog, so whatever the check found is returned
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAllow) {
            // The code is taken and the Observable stored before the system call, so the later
            // result can find its entry.
            int requestCode = sAtomicInteger.getAndIncrement();
            observable = Observable.create();
            mPermissionObservable.put(requestCode, observable);
            if (mActivity != null) {
                requestPermission(requestCode, mActivity, permission);
            } else if (mFragment != null) {
                requestPermission(requestCode, mFragment, permission);
            }
        } else {
            // The outcome is already known. The Observable is built from a function that returns
            // the check result, and nothing is stored in the pending map.
            observable = Observable.create(new Observable.Func<Boolean>() {
                @Override
                public Boolean run() {
                    return isAllow;
                }
            });
        }
        return observable;
    }

    /**
     * Called only from the API 23+ branch above, which is what makes the TargetApi annotation
     * hold.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(int requestCode, Activity from, @NonNull String... permission) {
        from.requestPermissions(permission, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(int requestCode, Fragment from, @NonNull String... permission) {
        from.requestPermissions(permission, requestCode);
    }

    /**
     * The host must forward its permission callback here. Unknown codes are ignored. The entry is
     * removed before emitting, so each request emits once: false if there are no results or any
     * result is not granted, otherwise true.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Observable<Boolean> observable = mPermissionObservable.get(requestCode);
        if (observable != null) {
            mPermissionObservable.remove(requestCode);
            if (grantResults.length == 0) {
                observable.onNext(false);
                return;
            }
            // Example: results of granted, then denied emit false at the second entry and stop.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    observable.onNext(false);
                    return;
                }
            }
            observable.onNext(true);
        }
    }
}
