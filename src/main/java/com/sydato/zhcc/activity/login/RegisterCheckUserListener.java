/*
 * Sends the registration check's answer back to the activity with the phone number captured when
 * the request was sent, so step two gets that number even if the field was edited meanwhile.
 */
package com.sydato.zhcc.activity.login;

import com.sydato.zhcc.network.Response;

final class RegisterCheckUserListener implements Response.Listener {
    private final RegisterStepOneActivity activity;
    /**
     * The trimmed number that nextStep read at send time.
     */
    private final String mobilePhone;

    private RegisterCheckUserListener(RegisterStepOneActivity registerStepOneActivity, String mobilePhone) {
        this.activity = registerStepOneActivity;
        this.mobilePhone = mobilePhone;
    }

    public static Response.Listener create(RegisterStepOneActivity registerStepOneActivity, String mobilePhone) {
        return new RegisterCheckUserListener(registerStepOneActivity, mobilePhone);
    }

    public void onResponse(Object obj) {
        RegisterStepOneActivity.onCheckUser(this.activity, this.mobilePhone, (Boolean) obj);
    }
}
