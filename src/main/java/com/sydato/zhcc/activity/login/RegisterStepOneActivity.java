/*
 * On create it wires its listeners and fetches a first captcha, and a shared text watcher turns
 * the next button on only while both fields hold text. The captcha sign from the latest fetch is
 * kept in captchaId and sent with the typed code, so a tap on the image replaces both the picture
 * and the sign. Each request opens the loading dialog, and each callback, on success or error,
 * hides it.
 */
package com.sydato.zhcc.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.model.ImageVerifyCode;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.CheckUserReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.SimpleTextWatcher;

/**
 * First step of registration. It checks the entered phone number with an image captcha, and then
 * hands the number on to step two, which sends the SMS code. Its listeners are the Register*Listener
 * classes beside it, which call the static on* methods below.
 */
public class RegisterStepOneActivity extends GotoHomeToolbarActivity {

    private EditText mobilePhoneEditText;
    private EditText captchaEditText;
    private ImageView captchaImage;

    /**
     * Sign of the captcha image now shown; it is null until the first fetch succeeds, and nextStep
     * sends it as it stands even then.
     */
    private String captchaId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_one);
        setTitle(getString(R.string.fast_register));

        mobilePhoneEditText = (EditText) findViewById(R.id.mobile_phone);
        captchaEditText = (EditText) findViewById(R.id.captcha);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        final View nextStepButton = findViewById(R.id.next_step);

        nextStepButton.setOnClickListener(RegisterNextStepClickListener.create(this));

        // One watcher serves both fields, so an edit to either rechecks both lengths. The lengths
        // are untrimmed, so spaces alone enable the button.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = mobilePhoneEditText.getEditableText().length() > 0 &&
                        captchaEditText.getEditableText().length() > 0;
                nextStepButton.setEnabled(enable);
            }
        };
        mobilePhoneEditText.addTextChangedListener(textWatcher);
        captchaEditText.addTextChangedListener(textWatcher);

        captchaImage.setOnClickListener(RegisterCaptchaClickListener.create(this));
        // The screen is opened from the login screens, so going back to log in just closes it.
        findViewById(R.id.goto_login).setOnClickListener(RegisterGotoLoginClickListener.create(this));
        // The first captcha is requested as soon as the views are set up.
        getCaptcha();
    }

    static void onNextStepClick(RegisterStepOneActivity activity, View view) {
        activity.nextStep();
    }

    /**
     * Tapping the image fetches a new captcha, which replaces both the picture and the stored
     * sign.
     */
    static void onCaptchaClick(RegisterStepOneActivity activity, View view) {
        activity.getCaptcha();
    }

    static void onGotoLoginClick(RegisterStepOneActivity activity, View view) {
        activity.finish();
    }

    private void getCaptcha() {
        showLoadingDialog();
        Api.get(UserApi.class)
                .getVerifyCode(
                        RegisterCaptchaListener.create(this),
                        RegisterCaptchaErrorListener.create(this));
    }

    static void onCaptcha(RegisterStepOneActivity activity, ImageVerifyCode imageVerifyCode) {
        activity.hideLoadingDialog();
        // The sign and the picture come from the same answer, so the stored sign matches the image
        // the user sees.
        activity.captchaId = imageVerifyCode.getVerifyCodeSign();
        // The image arrives as base64 text and is decoded to a bitmap.
        activity.captchaImage.setImageBitmap(ImageUtils.base64ToBitmap(imageVerifyCode.getVerifyCode()));
    }

    static void onCaptchaError(RegisterStepOneActivity activity, NetworkRequestError e) {
        activity.hideLoadingDialog();
        Toasts.showNetworkError(activity, e);
    }

    private void nextStep() {
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        // Only the phone is checked here, and it must be non-empty after trimming, so a field
        // holding only spaces, which still enabled the button, stops here with a toast.
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
            return;
        }

        showLoadingDialog();
        // The captcha text is trimmed as well and sent with the stored sign.
        CheckUserReq req = CheckUserReq.register(
                mobilePhone,
                captchaEditText.getText().toString().trim(),
                captchaId);
        Api.get(UserApi.class)
                .checkUser(req,
                        RegisterCheckUserListener.create(this, mobilePhone),
                        RegisterCheckUserErrorListener.create(this));
    }

    /**
     * ok is the server's answer to the registration check: true when the number may register.
     */
    static void onCheckUser(RegisterStepOneActivity activity, String mobilePhone, Boolean ok) {
        activity.hideLoadingDialog();
        if (ok) {
            RegisterStepTwoActivity.stepInto(activity, mobilePhone);
            // Step one is removed from the back stack once the number is accepted.
            activity.finish();
        } else {
            // A false answer leaves step one open with a toast, and the captcha shown is kept, not
            // refreshed.
            Toasts.show(activity, R.string.account_mobile_registered);
        }
    }

    static void onCheckUserError(RegisterStepOneActivity activity, NetworkRequestError e) {
        activity.hideLoadingDialog();
        Toasts.showNetworkError(activity, e);
    }
}
