package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Error listener for nextStep that passes the NetworkRequestError unchanged, together with the
 * kept activity, to _lambda$nextStep$6.
 */
final class RegisterStepOneActivity$$Lambda$7 implements Response.ErrorListener {
    private final RegisterStepOneActivity arg$1;

    private RegisterStepOneActivity$$Lambda$7(RegisterStepOneActivity registerStepOneActivity) {
        this.arg$1 = registerStepOneActivity;
    }

    public static Response.ErrorListener lambdaFactory$(RegisterStepOneActivity registerStepOneActivity) {
        return new RegisterStepOneActivity$$Lambda$7(registerStepOneActivity);
    }

    public void onErrorResponse(NetworkRequestError networkRequestError) {
        RegisterStepOneActivity._lambda$nextStep$6(this.arg$1, networkRequestError);
    }
}
