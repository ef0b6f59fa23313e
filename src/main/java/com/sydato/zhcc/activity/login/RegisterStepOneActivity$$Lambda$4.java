package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.model.ImageVerifyCode;
import com.sydato.zhcc.network.Response;

/**
 * Response listener for getCaptcha. The response is cast to ImageVerifyCode, so any other type
 * throws ClassCastException.
 */
final class RegisterStepOneActivity$$Lambda$4 implements Response.Listener {
    private final RegisterStepOneActivity arg$1;

    private RegisterStepOneActivity$$Lambda$4(RegisterStepOneActivity registerStepOneActivity) {
        this.arg$1 = registerStepOneActivity;
    }

    public static Response.Listener lambdaFactory$(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterStepOneActivity$$Lambda$4(registerStepOneActivity);
    }

    public void onResponse(Object obj) {
        RegisterStepOneActivity._lambda$getCaptcha$3(this.arg$1, (ImageVerifyCode) obj);
    }
}
