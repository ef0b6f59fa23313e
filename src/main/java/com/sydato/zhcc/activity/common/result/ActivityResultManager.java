/*
 * Starts activities for a result from an activity or a fragment and returns each result through an
 * Observable. Each start takes a new request code from a process-wide counter, launches the intent
 * and stores the Observable under that code. The host must pass its onActivityResult calls to
 * onActivityResult here. That method removes the entry and emits one ActivityResult; for codes
 * this class did not issue it returns false, so the host can handle them itself.
 */
package com.sydato.zhcc.activity.common.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.sydato.zhcc.util.Observable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 帮助启动Activity for Result
 */
public class ActivityResultManager {
    /**
     * Shared by all instances. Because incrementAndGet adds one before returning, the first code
     * issued is 0x86.
     */
    private static AtomicInteger sReq_code = new AtomicInteger(0x85);

    private final Activity mActivity;

    private final Fragment mFragment;

    private SparseArray<Observable<ActivityResult>> mObservables = new SparseArray<>();

    /**
     * Unlike PermissionManagerHelper, this constructor accepts a null host. The null then causes
     * an IllegalArgumentException on the first start.
     */
    public ActivityResultManager(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public ActivityResultManager(Fragment fragment) {
        mFragment = fragment;
        mActivity = null;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("must set Activity or Fragment");
        }
    }

    private void startActivityForResult(Intent intent, int requestCode, Bundle opt) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode, opt);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode, opt);
        } else {
            throw new IllegalArgumentException("must set Activity or Fragment");
        }
    }

    public Observable<ActivityResult> startActivityForResult(Intent intent) {
        int req_code = sReq_code.incrementAndGet();
        Observable<ActivityResult> observable = Observable.create();
        startActivityForResult(intent, req_code);
        mObservables.put(req_code, observable);
        return observable;
    }

    /**
     * Works like the single-argument version, but also passes the options Bundle to the host.
     */
    public Observable<ActivityResult> startActivityForResult(Intent intent, Bundle opt) {
        int req_code = sReq_code.incrementAndGet();
        Observable<ActivityResult> observable = Observable.create();
        startActivityForResult(intent, req_code, opt);
        mObservables.put(req_code, observable);
        return observable;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Observable<ActivityResult> observable = mObservables.get(requestCode);
        if (observable == null) {
            return false;
        } else {
            // The entry is removed before emitting, so a repeated callback with the same code
            // returns false.
            mObservables.remove(requestCode);
            ActivityResult activityResult = new ActivityResult(resultCode, data);
            observable.onNext(activityResult);
            return true;
        }
    }


}
