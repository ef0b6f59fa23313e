/*
 * Second step of a password change or recovery flow: it asks for the SMS code sent to the mobile
 * number passed in the intent, checks the code with the server, and on success forwards the number
 * and title to step three and finishes. onCreate reads the extras and wires the request button,
 * the next button and a text watcher. The countdown manager follows the lifecycle: it is resumed
 * in onResume, paused in onPause and destroyed in onDestroy. onResume requests a code whenever the
 * countdown has no seconds left. stepInto is the entry point that builds the intent.
 */
package com.sydato.zhcc.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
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

public class ChangePasswordStepTwoActivity extends GotoHomeToolbarActivity {

    /**
     * Keys written by stepInto and read in onCreate, onCreateOptionsMenu and nextStep, so all of
     * them must use the same constants.
     */
    private static final String EXTRA_MOBILE_PHONE = "extra_mobile_phone";
    private static final String EXTRA_TITLE_RES = "extra_title_res";

    private String mobilePhone;

    private TextView verifyCodeStatus;
    private EditText verifyCodeEditText;
    private CaptchaCountdownManager captchaCountdownManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_step_two);
        // A value of 0 means no title was passed, since it is also the default here, and the
        // find_password title is used instead.
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
        if (titleRes != 0) {
            setTitle(titleRes);
        } else {
            setTitle(R.string.find_password);
        }

        mobilePhone = getIntent().getStringExtra(EXTRA_MOBILE_PHONE);
        verifyCodeStatus = findViewById(R.id.verify_code_status);
        verifyCodeEditText = findViewById(R.id.verify_code);
        TextView requestVerifyCodeButton = findViewById(R.id.request_verify_code_button);
        requestVerifyCodeButton.setOnClickListener(view -> requestVerifyCode());
        // Must be created here because onResume, which always runs after onCreate, calls resume()
        // and getRemainingSeconds() on it.
        captchaCountdownManager = new CaptchaCountdownManager(this, requestVerifyCodeButton);

        final View nextStepButton = findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(view -> nextStep());
        // The next button is enabled only while the field holds at least one character. The
        // watcher fires only on text changes, so the button's first state comes from the layout.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nextStepButton.setEnabled(verifyCodeEditText.getEditableText().length() > 0);
            }
        };
        verifyCodeEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 如果是“修改密码”，就把“回到首页”菜单隐藏
        // 如果是“找回密码”，就会把“回到首页”菜单显示出来
        boolean b = super.onCreateOptionsMenu(menu);
        // Only the change_password title hides the home item; any other title, including 0, keeps
        // it shown.
        if (getIntent().getIntExtra(EXTRA_TITLE_RES, 0) == R.string.change_password) {
            hideGotoHomeItem();
        }
        return b;
    }

    private void requestVerifyCode() {
        verifyCodeStatus.setText(R.string.sending_verify_code);
        GetSmsCodeReq getSmsCodeReq = GetSmsCodeReq.changePassword(mobilePhone);
        // A true result starts the countdown and shows the masked number. A false result and a
        // request error both show the same failure message.
        task(Api.get(UserApi.class).getSmsCode(getSmsCodeReq, succeed -> {
            if ((boolean) succeed) {
                captchaCountdownManager.start();
                verifyCodeStatus.setText(String.format(Locale.US,
                        getString(R.string.verify_code_has_sent), FormatUtils.getHiddenPhone(mobilePhone)));
            } else {
                verifyCodeStatus.setText(R.string.send_verify_code_failed);
            }
        }, error -> verifyCodeStatus.setText(R.string.send_verify_code_failed)));
    }

    private void nextStep() {
        // Trimmed, so a code of only spaces counts as empty even though the watcher enabled the
        // button.
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toasts.show(this, R.string.please_input_verify_code);
            return;
        }

        showLoadingDialog();

        CheckSmsCodeReq checkSmsCodeReq = CheckSmsCodeReq.changePassword(mobilePhone, verifyCode);
        Api.get(UserApi.class).checkSmsCode(checkSmsCodeReq, correct -> {
            hideLoadingDialog();
            if ((boolean) correct) {
                // The same title is forwarded so step three keeps the change or find mode.
                // finish() drops this step from the back stack.
                int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
                ChangePasswordStepThreeActivity.stepInto(this, mobilePhone, titleRes);
                finish();
            } else {
                Toasts.show(this, getString(R.string.wrong_sms_code));
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        captchaCountdownManager.resume();
        // For example, coming back with 30 seconds left only restores the sent message, while
        // coming back at 0 sends a new code.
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
        captchaCountdownManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaCountdownManager.destroy();
    }

    /**
     * Passing 0 as titleRes gives the find_password title and keeps the home item visible.
     */
    public static void stepInto(Context context, String mobilePhone, @StringRes int titleRes) {
        Intent intent = new Intent(context, ChangePasswordStepTwoActivity.class);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        intent.putExtra(EXTRA_TITLE_RES, titleRes);
        context.startActivity(intent);
    }
}
