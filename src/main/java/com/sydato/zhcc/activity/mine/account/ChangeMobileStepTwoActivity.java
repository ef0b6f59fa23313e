/*
 * Shows a screen that collects a new phone number and an SMS verification code, then either
 * changes the logged-in account's mobile number or binds that number to a WeChat account and logs
 * in. The title resource passed in the launching intent also picks the mode: when it equals the
 * bind-mobile string, both the SMS request and the submit call use the binding variants. A
 * CaptchaCountdownManager owns the request-code button and follows the activity lifecycle.
 * stepInto builds the intent with both extras.
 */
package com.sydato.zhcc.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.WechatUserInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.BindMobileReq;
import com.sydato.zhcc.network.apiv2.request.ChangeMobileReq;
import com.sydato.zhcc.network.apiv2.request.GetSmsCodeReq;
import com.sydato.zhcc.network.apiv2.request.LoginReq;
import com.sydato.zhcc.util.CaptchaCountdownManager;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.SimpleTextWatcher;

public class ChangeMobileStepTwoActivity extends ToolbarActivity {
    /**
     * Besides setting the title, this extra acts as the mode switch, read again in
     * requestVerifyCode and submit.
     */
    private static final String EXTRA_TITLE_RES = "extra_title_res";
    private static final String EXTRA_WECHAT_USER_INFO = "extra_wechat_user_info";

    private EditText mobilePhoneEditText;
    private EditText verifyCodeEditText;

    /**
     * Created in onCreate and then paused, resumed and destroyed from the matching lifecycle
     * callbacks.
     */
    private CaptchaCountdownManager captchaCountdownManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_step_two);

        // A value of 0 means no title was supplied, so the screen falls back to the change-mobile
        // title and the change-mobile flow.
        int titleId = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
        if (titleId != 0) {
            setTitle(titleId);
        } else {
            setTitle(R.string.change_mobile);
        }

        mobilePhoneEditText = (EditText) findViewById(R.id.mobile_phone);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code);

        TextView requestVerifyCodeButton = (TextView) findViewById(R.id.request_verify_code_button);
        requestVerifyCodeButton.setOnClickListener(view -> requestVerifyCode());
        // The countdown only starts after the SMS request succeeds, so a failed request leaves the
        // button ready for another try.
        captchaCountdownManager = new CaptchaCountdownManager(this, requestVerifyCodeButton);

        View submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(view -> submit());

        // Only the code field is watched, so submit becomes enabled once any code is typed even if
        // the phone field is still empty. submit checks the phone field itself.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(verifyCodeEditText.getEditableText().length() > 0);
            }
        };
        verifyCodeEditText.addTextChangedListener(textWatcher);
    }

    private void requestVerifyCode() {
        // Only emptiness is checked here; the format of the number is left to the server.
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
        } else {
            showLoadingDialog();

            // Defaults to the change-mobile SMS type and switches to bind-mobile with the same
            // title test that submit uses, so the code is requested for the flow that will consume
            // it.
            GetSmsCodeReq req = GetSmsCodeReq.changeMobile(mobilePhone);
            if (getIntent().getIntExtra(EXTRA_TITLE_RES, 0) == R.string.bind_mobile) {
                req = GetSmsCodeReq.bindMobile(mobilePhone);
            }

            Api.get(UserApi.class).getSmsCode(req, succeed -> {
                hideLoadingDialog();
                // A false result means the server refused to send, which differs from the network
                // error handled in the second callback.
                if (succeed) {
                    captchaCountdownManager.start();
                } else {
                    Toasts.show(this, R.string.failed_to_send_sms_code);
                }
            }, error -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            });
        }


    }

    private void submit() {
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
        } else {
            String verifyCode = verifyCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                Toasts.show(this, R.string.please_input_verify_code);
            } else {
                // The bind-mobile title marks the WeChat account binding flow
                if (getIntent().getIntExtra(EXTRA_TITLE_RES, 0) == R.string.bind_mobile) {
                    // The binding path calls getUnionId and getGender on this object, so callers
                    // using the bind-mobile title must pass a non-null WechatUserInfo.
                    WechatUserInfo wechatUserInfo = getIntent().getParcelableExtra(EXTRA_WECHAT_USER_INFO);
                    showLoadingDialog();
                    BindMobileReq req = new BindMobileReq(mobilePhone, verifyCode, wechatUserInfo.getUnionId(), wechatUserInfo.getGender());
                    // The loading dialog stays open across the bind and login calls. Each branch
                    // that ends the chain hides it.
                    Api.get(UserApi.class).bindingWeiXinAndAccount(req, succeed -> {
                        if (succeed) {
                            // After binding, logging in with the same union id fetches the
                            // account, which is stored before the screen closes.
                            Api.get(UserApi.class).login(new LoginReq(wechatUserInfo.getUnionId()), account -> {
                                hideLoadingDialog();
                                Accounts.setAccount(account);
                                // Only the binding path reports RESULT_OK; the change path
                                // finishes without setting a result.
                                setResult(RESULT_OK);
                                finish();
                            }, error -> {
                                hideLoadingDialog();
                                Toasts.showNetworkError(this, error);
                            });

                        } else {
                            hideLoadingDialog();
                            Toasts.show(this, getString(R.string.bind_weixin_failed));
                        }
                    }, error -> {
                        hideLoadingDialog();
                        Toasts.showNetworkError(this, error);
                    });
                } else {
                    showLoadingDialog();
                    ChangeMobileReq req = new ChangeMobileReq(mobilePhone, verifyCode);
                    Api.get(UserApi.class).changeMobile(req, succeed -> {
                        if (succeed) {
                            // Reloading the user info puts the account with the new number into
                            // Accounts before the screen closes.
                            Api.get(UserApi.class).getUserInfo(account -> {
                                hideLoadingDialog();
                                Accounts.setAccount(account);
                                finish();
                            }, error -> {
                                hideLoadingDialog();
                                Toasts.showNetworkError(this, error);
                            });
                        } else {
                            hideLoadingDialog();
                            Toasts.show(this, R.string.change_mobile_failed);
                        }

                    }, error -> {
                        hideLoadingDialog();
                        Toasts.showNetworkError(this, error);
                    });
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the countdown continue showing on the button after the screen returns to the
        // foreground.
        captchaCountdownManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captchaCountdownManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown so it no longer updates the button after the activity is gone.
        captchaCountdownManager.destroy();
    }

    /**
     * wechatUserInfo is only read in the bind-mobile flow, and passing 0 as titleId selects the
     * change-mobile defaults.
     */
    public static void stepInto(Context context, @StringRes int titleId, WechatUserInfo wechatUserInfo) {
        Intent intent = new Intent(context, ChangeMobileStepTwoActivity.class);
        intent.putExtra(EXTRA_TITLE_RES, titleId);
        intent.putExtra(EXTRA_WECHAT_USER_INFO, wechatUserInfo);
        context.startActivity(intent);
    }
}
