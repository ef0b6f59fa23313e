/*
 * Value object that pairs whether an activity finished with RESULT_OK with the intent it returned,
 * which may be null.
 */
package com.sydato.zhcc.activity.common.result;

import android.app.Activity;
import android.content.Intent;

public class ActivityResult {
    private boolean isSuccess;
    private Intent data;

    public ActivityResult(int resultCode, Intent data) {
        // Any other code, including RESULT_CANCELED and custom codes, counts as not successful.
        isSuccess = resultCode == Activity.RESULT_OK;
        this.data = data;
    }

    public ActivityResult(boolean isSuccess, Intent data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ActivityResult{" +
                "isSuccess=" + isSuccess +
                ", data=" + data +
                '}';
    }
}
