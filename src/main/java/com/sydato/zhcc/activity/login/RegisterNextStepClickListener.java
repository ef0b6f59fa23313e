package com.sydato.zhcc.activity.login;

import android.view.View;

/**
 * Click listener that keeps the activity and forwards each click, with its view, to the static
 * onNextStepClick.
 */
final class RegisterNextStepClickListener implements View.OnClickListener {
    private final RegisterStepOneActivity activity;

    private RegisterNextStepClickListener(RegisterStepOneActivity registerStepOneActivity) {
        this.activity = registerStepOneActivity;
    }

    public static View.OnClickListener create(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterNextStepClickListener(registerStepOneActivity);
    }

    public void onClick(View view) {
        RegisterStepOneActivity.onNextStepClick(this.activity, view);
    }
}
