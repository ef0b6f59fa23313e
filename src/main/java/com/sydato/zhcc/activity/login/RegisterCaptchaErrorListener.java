/*
 * Sends a failed captcha fetch back to the activity. getCaptcha registers a new instance for each
 * request, and the static handler it calls hides the loading dialog and shows the network error.
 */
package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Error listener for getCaptcha that passes the NetworkRequestError unchanged, together with the
 * kept activity, to onCaptchaError.
 */
final class RegisterCaptchaErrorListener implements Response.ErrorListener {
    private final RegisterStepOneActivity activity;

    private RegisterCaptchaErrorListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    /**
     * Each call builds a new listener, so no state is shared between requests.
     */
    public static Response.ErrorListener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterCaptchaErrorListener(registerStepOneActivity);
    }

    public void onErrorResponse(NetworkRequestError networkRequestError) {
        RegisterStepOneActivity.onCaptchaError(this.activity, networkRequestError);
    }
}
