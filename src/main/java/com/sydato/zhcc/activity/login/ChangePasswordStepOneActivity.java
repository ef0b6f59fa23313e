/*
 * First step of password recovery, where the user enters a mobile number and the text of a
 * server-issued captcha image. The captcha loads when the screen opens and again whenever the
 * image is tapped, and each load stores its sign in captchaId. nextStep sends the phone number,
 * the typed captcha and that stored sign to checkUser. If the account exists, the flow moves on to
 * ChangePasswordStepTwoActivity with the phone number, and this screen closes.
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
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.CheckUserReq;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.SimpleTextWatcher;

public class ChangePasswordStepOneActivity extends GotoHomeToolbarActivity {

    private EditText mobilePhoneEditText;
    private EditText captchaEditText;
    private ImageView captchaImage;

    /**
     * Sign of the most recently loaded captcha image, sent with the typed text so the server can
     * tell which image it was; replaced on every successful getCaptcha and null before the first
     * one.
     */
    private String captchaId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_step_one);
        setTitle(getString(R.string.find_password));

        mobilePhoneEditText = (EditText) findViewById(R.id.mobile_phone);
        captchaEditText = (EditText) findViewById(R.id.captcha);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        final View nextStepButton = findViewById(R.id.next_step);

        nextStepButton.setOnClickListener(view -> nextStep());

        // One watcher serves both fields, so the button state is recomputed from both lengths
        // whichever field changes; untrimmed lengths are used, so a field holding only spaces
        // still enables the button.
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

        // Tapping the image fetches a new captcha, and the call below loads the first one when the
        // screen opens.
        captchaImage.setOnClickListener(v -> getCaptcha());
        getCaptcha();
    }

    private void getCaptcha() {
        showLoadingDialog();
        Api.get(UserApi.class)
                .getVerifyCode(
                        imageVerifyCode -> {
                            hideLoadingDialog();
                            // The sign and the base64 image come from the same response, which
                            // keeps captchaId paired with the picture on screen.
                            captchaId = imageVerifyCode.getVerifyCodeSign();
                            captchaImage.setImageBitmap(ImageUtils.base64ToBitmap(imageVerifyCode.getVerifyCode()));
                        },
                        e -> {
                            hideLoadingDialog();
                            Toasts.showNetworkError(this, e);
                        });
    }

    private void nextStep() {
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        // Only an empty phone number is rejected here; the captcha field is already non-empty
        // because the button is disabled otherwise.
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
            return;
        }

        showLoadingDialog();
        CheckUserReq req = CheckUserReq.changePassword(
                mobilePhone,
                captchaEditText.getText().toString().trim(),
                captchaId);
        Api.get(UserApi.class)
                .checkUser(req,
                        exists -> {
                            hideLoadingDialog();
                            if (exists) {
                                // Title resource 0 is passed on with the phone number, and finish
                                // removes this step from the back stack.
                                ChangePasswordStepTwoActivity.stepInto(this, mobilePhone, 0);
                                finish();
                            } else {
                                Toasts.show(this, R.string.account_not_exists);
                            }
                        },
                        e -> {
                            hideLoadingDialog();
                            Toasts.showNetworkError(this, e);
                        });
    }
}
