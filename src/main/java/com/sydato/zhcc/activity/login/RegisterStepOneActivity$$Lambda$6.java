package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;

/**
 * Response listener for nextStep. It carries one String beside the activity and casts the response
 * to Boolean before forwarding.
 */
final class RegisterStepOneActivity$$Lambda$6 implements Response.Listener {
    private final RegisterStepOneActivity arg$1;
    private final String arg$2;

    private RegisterStepOneActivity$$Lambda$6(RegisterStepOneActivity registerStepOneActivity, String str) {
        this.arg$1 = registerStepOneActivity;
        this.arg$2 = str;
    }

    public static Response.Listener lambdaFactory$(RegisterStepOneActivity registerStepOneActivity, String str) {
        return new RegisterStepOneActivity$$Lambda$6(registerStepOneActivity, str);
    }

    public void onResponse(Object obj) {
        RegisterStepOneActivity._lambda$nextStep$5(this.arg$1, this.arg$2, (Boolean) obj);
    }
}
