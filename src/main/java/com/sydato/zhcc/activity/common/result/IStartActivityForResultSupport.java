/*
 * Contract for hosts that start activities for a result and return the outcome as an Observable of
 * ActivityResult. The overloads take an intent, an activity class, launch options, or views passed
 * as actions.
 */
package com.sydato.zhcc.activity.common.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.sydato.zhcc.util.Observable;

public interface IStartActivityForResultSupport {
    Context getContext();

    Observable<ActivityResult> startActivityForResult(@NonNull Intent intent);

    Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, View... actions);

    Observable<ActivityResult> startActivityForResult(@NonNull Class<? extends Activity> intent);

    Observable<ActivityResult> startActivityForResult(@NonNull Intent intent, Bundle options);
}
