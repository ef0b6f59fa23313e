package com.sydato.zhcc.activity.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for starting an activity with shared-element transitions.
 */
public final class SharedElementHelper {
    private SharedElementHelper() {
    }

    /**
     * Each view is shared under its own transition name; views without one (or null) are left
     * out. Null below API 21, which has no scene transitions.
     */
    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bundle makeSceneTransitionAnimation(Activity activity, View... views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        List<Pair<View, String>> pairs = new ArrayList<>();
        if (views != null) {
            for (View view : views) {
                if (view != null && !TextUtils.isEmpty(view.getTransitionName())) {
                    pairs.add(Pair.create(view, view.getTransitionName()));
                }
            }
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity,
                pairs.toArray(new Pair[pairs.size()])).toBundle();
    }
}
