/*
 * Second registration step, which checks that the user controls the phone number by SMS. onResume
 * requests a code automatically when no countdown is running; a successful send starts a countdown
 * on the request button and shows the masked number. onResume, onPause and onDestroy forward to
 * the countdown manager in step with the activity lifecycle. Once the server accepts the entered
 * code, step three opens with the same phone number and this screen finishes.
 */
package com.sydato.zhcc.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.CheckSmsCodeReq;
import com.sydato.zhcc.network.apiv2.request.GetSmsCodeReq;
import com.sydato.zhcc.util.CaptchaCountdownManager;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.SimpleTextWatcher;

import java.util.Locale;

public class RegisterStepTwoActivity extends GotoHomeToolbarActivity {

    private static final String EXTRA_MOBILE_PHONE = "extra_mobile_phone";

    /**
     * Label that shows the sending, sent or failed state of the latest code request.
     */
    private TextView verifyCodeStatus;

    private EditText verifyCodeEditText;

    private String mobilePhone;

    /**
     * Drives the countdown on the request button; onResume, onPause and onDestroy must keep
     * calling it in step with the lifecycle.
     */
    private CaptchaCountdownManager captchaCountdownManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);
        setTitle(R.string.fast_register);

        mobilePhone = getIntent().getStringExtra(EXTRA_MOBILE_PHONE);
        verifyCodeStatus = (TextView) findViewById(R.id.verify_code_status);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code);

        TextView requestVerifyCodeButton = (TextView) findViewById(R.id.request_verify_code_button);
        requestVerifyCodeButton.setOnClickListener(v -> requestVerifyCode());
        captchaCountdownManager = new CaptchaCountdownManager(this, requestVerifyCodeButton);

        View nextStepButton = findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(view -> nextStep());

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps next-step disabled while the code field is empty; nextStep still rejects
                // whitespace-only input after trimming.
                nextStepButton.setEnabled(verifyCodeEditText.getEditableText().length() > 0);
            }
        };
        verifyCodeEditText.addTextChangedListener(textWatcher);
    }

    private void requestVerifyCode() {
        // Shown at once, before the network call answers, so the user sees that a send is in
        // progress.
        verifyCodeStatus.setText(R.string.sending_verify_code);
        GetSmsCodeReq req = GetSmsCodeReq.register(mobilePhone);
        task(Api.get(UserApi.class).getSmsCode(req, succeed -> {
            // The countdown starts only after a reported success; a refusal and a network error
            // both just show the failure text.
            if (succeed) {
                captchaCountdownManager.start();
                // The phone is masked before it is shown, and Locale.US keeps formatting the same
                // on every device locale.
                verifyCodeStatus.setText(String.format(Locale.US,
                        getString(R.string.verify_code_has_sent), FormatUtils.getHiddenPhone(mobilePhone)));
            } else {
                verifyCodeStatus.setText(R.string.send_verify_code_failed);
            }
        }, error -> {
            verifyCodeStatus.setText(R.string.send_verify_code_failed);
        }));
    }

    private void nextStep() {
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        // Whitespace-only input counts as empty after trim.
        if (TextUtils.isEmpty(verifyCode)) {
            Toasts.show(this, R.string.please_input_verify_code);
        } else {
            showLoadingDialog();
            CheckSmsCodeReq req = CheckSmsCodeReq.register(mobilePhone, verifyCode);
            Api.get(UserApi.class).checkSmsCode(req, isCorrect -> {
                hideLoadingDialog();
                if (isCorrect) {
                    // Step three opens before this screen finishes, so Back from step three skips
                    // this screen.
                    RegisterStepThreeActivity.stepInto(this, mobilePhone);
                    finish();
                } else {
                    Toasts.show(this, getString(R.string.wrong_sms_code));
                }
            }, error -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        captchaCountdownManager.resume();
        // Zero remaining seconds means no countdown is running, for example on first display or
        // after it ran out while the screen was away. In that case a fresh code is sent
        // automatically; otherwise the "sent" message is restored without sending again.
        if (captchaCountdownManager.getRemainingSeconds() == 0) {
            requestVerifyCode();
        } else {
            verifyCodeStatus.setText(String.format(Locale.US,
                    getString(R.string.verify_code_has_sent), FormatUtils.getHiddenPhone(mobilePhone)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume() above, so the countdown is suspended while the screen is not in the
        // foreground.
        captchaCountdownManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final call on the manager; no lifecycle callback uses it after this.
        captchaCountdownManager.destroy();
    }

    /**
     * Starts this step with the phone number stored under EXTRA_MOBILE_PHONE, which onCreate
     * reads.
     */
    public static void stepInto(Context context, String mobilePhone) {
        Intent intent = new Intent(context, RegisterStepTwoActivity.class);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        context.startActivity(intent);
    }

}
