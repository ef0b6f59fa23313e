package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Error listener for getCaptcha that passes the NetworkRequestError unchanged, together with the
 * kept activity, to _lambda$getCaptcha$4.
 */
final class RegisterStepOneActivity$$Lambda$5 implements Response.ErrorListener {
    private final RegisterStepOneActivity arg$1;

    private RegisterStepOneActivity$$Lambda$5(RegisterStepOneActivity registerStepOneActivity) {
        this.arg$1 = registerStepOneActivity;
    }

    public static Response.ErrorListener lambdaFactory$(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterStepOneActivity$$Lambda$5(registerStepOneActivity);
    }

    public void onErrorResponse(NetworkRequestError networkRequestError) {
        RegisterStepOneActivity._lambda$getCaptcha$4(this.arg$1, networkRequestError);
    }
}
