package com.sydato.zhcc.activity.login;

import android.view.View;

/**
 * Click listener that keeps the activity and forwards each click, with its view, to the static
 * onCaptchaClick.
 */
final class RegisterCaptchaClickListener implements View.OnClickListener {
    private final RegisterStepOneActivity activity;

    private RegisterCaptchaClickListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    public static View.OnClickListener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterCaptchaClickListener(registerStepOneActivity);
    }

    public void onClick(View view) {
        RegisterStepOneActivity.onCaptchaClick(this.activity, view);
    }
}
