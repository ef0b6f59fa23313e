package com.sydato.zhcc.activity.login;

import android.view.View;

/**
 * Click listener that keeps the activity and forwards each click, with its view, to the static
 * onGotoLoginClick.
 */
final class RegisterGotoLoginClickListener implements View.OnClickListener {
    private final RegisterStepOneActivity activity;

    private RegisterGotoLoginClickListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    public static View.OnClickListener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterGotoLoginClickListener(registerStepOneActivity);
    }

    public void onClick(View view) {
        RegisterStepOneActivity.onGotoLoginClick(this.activity, view);
    }
}
