/*
 * Sends a failed registration check back to the activity. nextStep registers a new instance for
 * each request, and onCheckUserError hides the loading dialog and shows the network error, leaving
 * the user on step one to try again.
 */
package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Error listener for nextStep that passes the NetworkRequestError unchanged, together with the
 * kept activity, to onCheckUserError.
 */
final class RegisterCheckUserErrorListener implements Response.ErrorListener {
    private final RegisterStepOneActivity activity;

    private RegisterCheckUserErrorListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    /**
     * Each call builds a fresh listener.
     */
    public static Response.ErrorListener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterCheckUserErrorListener(registerStepOneActivity);
    }

    public void onErrorResponse(NetworkRequestError networkRequestError) {
        RegisterStepOneActivity.onCheckUserError(this.activity, networkRequestError);
    }
}
