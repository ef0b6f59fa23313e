/*
 * Sends a successful captcha answer back to the activity, whose static onCaptcha stores the
 * captcha sign and shows the decoded image.
 */
package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.model.ImageVerifyCode;
import com.sydato.zhcc.network.Response;

final class RegisterCaptchaListener implements Response.Listener {
    private final RegisterStepOneActivity activity;

    private RegisterCaptchaListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    public static Response.Listener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterCaptchaListener(registerStepOneActivity);
    }

    public void onResponse(Object obj) {
        // The response object is cast to ImageVerifyCode, and any other type throws
        // ClassCastException here.
        RegisterStepOneActivity.onCaptcha(this.activity, (ImageVerifyCode) obj);
    }
}
