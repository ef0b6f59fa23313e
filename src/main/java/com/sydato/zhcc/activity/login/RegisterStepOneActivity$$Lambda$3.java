package com.sydato.zhcc.activity.login;

import android.view.View;

/**
 * Click listener that keeps the activity and forwards each click, with its view, to the static
 * _lambda$onCreate$2.
 */
final class RegisterStepOneActivity$$Lambda$3 implements View.OnClickListener {
    private final RegisterStepOneActivity arg$1;

    private RegisterStepOneActivity$$Lambda$3(RegisterStepOneActivity registerStepOneActivity) {
        this.arg$1 = registerStepOneActivity;
    }

    public static View.OnClickListener lambdaFactory$(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterStepOneActivity$$Lambda$3(registerStepOneActivity);
    }

    public void onClick(View view) {
        RegisterStepOneActivity._lambda$onCreate$2(this.arg$1, view);
    }
}
