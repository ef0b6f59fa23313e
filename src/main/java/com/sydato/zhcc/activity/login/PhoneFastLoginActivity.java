/*
 * Logs a user in with a phone number and an SMS code. The user enters a number and requests a code
 * through UserApi.getSmsCode, which starts a countdown on the request button. UserApi.login is
 * then called with the number and code; on success the account goes into Accounts and the activity
 * finishes with RESULT_OK. If the RECEIVE_SMS permission is granted, a broadcast receiver reads
 * incoming SMS, fills in a matching code and calls login itself. Other buttons open password
 * reset, registration or WeChat authorization, and onResume closes the screen whenever Accounts
 * already reports a login.
 */
package com.sydato.zhcc.activity.login;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.GetSmsCodeReq;
import com.sydato.zhcc.network.apiv2.request.LoginReq;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.util.CaptchaCountdownManager;
import com.sydato.zhcc.util.LogUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.util.WechatUtils;
import com.sydato.zhcc.view.SimpleTextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneFastLoginActivity extends GotoHomeToolbarActivity {
    private EditText mobilePhoneEditText;
    private EditText verifyCodeEditText;
    /**
     * Created in onCreate around the request button, then paused, resumed and destroyed in step
     * with the activity's onPause, onResume and onDestroy.
     */
    private CaptchaCountdownManager captchaCountdownManager;
    /**
     * Progress dialog for WeChat authorization; an earlier one is dismissed before a new one
     * replaces it, and onResume dismisses it when the activity returns.
     */
    private Dialog invokeWechatDialog;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_fast_login);
        setTitle(R.string.phone_fast_login);

        mobilePhoneEditText = (EditText) findViewById(R.id.mobile_phone);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code);

        TextView requestVerifyCodeButton = (TextView) findViewById(R.id.request_verify_code_button);
        requestVerifyCodeButton.setOnClickListener(v -> requestVerifyCode());
        captchaCountdownManager = new CaptchaCountdownManager(this, requestVerifyCodeButton);

        View loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(view -> login());

        findViewById(R.id.forget_password).setOnClickListener(v -> {
            Intent intent = new Intent(this, ChangePasswordStepOneActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.fast_register).setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterStepOneActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.wechat_login).setOnClickListener(v -> {
            if (invokeWechatDialog != null) {
                invokeWechatDialog.dismiss();
            }
            invokeWechatDialog = ViewUtils.newProgressDialog(this, true);
            invokeWechatDialog.show();
            WechatUtils.auth(this);
        });

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only while both fields are non-empty, counting raw characters,
                // so a field holding only spaces still enables it, and login() then rejects it
                // after trimming.
                loginButton.setEnabled(mobilePhoneEditText.getEditableText().length() > 0
                        && verifyCodeEditText.getEditableText().length() > 0);
            }
        };
        mobilePhoneEditText.addTextChangedListener(textWatcher);
        verifyCodeEditText.addTextChangedListener(textWatcher);
        // The receiver is registered only when the permission result is true, and isRegister
        // records that so onDestroy unregisters only a receiver that was actually registered.
        if (!isRegister) {
            requestPermission(Manifest.permission.RECEIVE_SMS)
                    .subscribe(result -> {
                        if (result) {
                            isRegister = true;
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                            registerReceiver(smsBroadCastReceiver, intentFilter);
                        }
                    });
        }

    }

    /**
     * Instance field initializers run at construction, so this is already false when onCreate
     * reads it, even though it is declared below.
     */
    private boolean isRegister = false;

    protected void onResume() {
        super.onResume();
        captchaCountdownManager.resume();
        if (invokeWechatDialog != null) {
            invokeWechatDialog.dismiss();
        }
        // Covers logins that finish outside this screen, such as through WeChat: once Accounts
        // reports a login, the screen closes with the same slide-out animation as a direct login.
        if (Accounts
                .isLoggedIn()) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    protected void onPause() {
        super.onPause();
        captchaCountdownManager.pause();
    }

    @Override
    protected void onDestroy() {
        if (isRegister) {
            unregisterReceiver(smsBroadCastReceiver);
        }
        captchaCountdownManager.destroy();
        super.onDestroy();
    }

    private void requestVerifyCode() {
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        // An empty number gets its own message before the format check, so "" is never passed to
        // Validator.isPhone.
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
        } else if (!Validator.isPhone(mobilePhone)) {
            Toasts.show(this, R.string.phone_number_error);
        } else {
            showLoadingDialog();
            GetSmsCodeReq req = GetSmsCodeReq.fastLogin(mobilePhone);
            Api.get(UserApi.class)
                    .getSmsCode(req, succeed -> {
                                hideLoadingDialog();
                                if (succeed) {
                                    // The countdown starts only when the server reports success,
                                    // so a failed or errored send leaves it idle for another try.
                                    captchaCountdownManager.start();
                                } else {
                                    Toasts.show(this, R.string.failed_to_send_sms_code);
                                }
                            }
                            , e -> {
                                hideLoadingDialog();
                                Toasts.showNetworkError(this, e);
                            });
        }
    }

    /**
     * Assigned at construction, before onCreate runs, so it already exists when registerReceiver
     * and unregisterReceiver use it.
     */
    private BroadcastReceiver smsBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /*
             Intent 中的 Bundle 通过 key 值 pdus 可以获取到接收到的短信 PDU 数据，
             匹配到验证码后自动填入并登录。
             */
            Bundle bundle = intent.getExtras();
            // Captures group 1 as the digit run that follows the fixed bracketed prefix, one or
            // more spaces and the fixed phrase; the pattern is recompiled on every broadcast.
            String pattenString = "【示例商城】 +注册验证码([0-9]+).*";
            Pattern pattern = Pattern.compile(pattenString);
            if (bundle != null) {
                Object[] smsObj = (Object[]) bundle.get("pdus");
                if (smsObj != null) {
                    for (Object object : smsObj) {
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) object);
                        LogUtils.d("SMS received");
                        Matcher matcher = pattern.matcher(msg.getDisplayMessageBody());
                        // matches() needs the whole body to fit, and '.' does not match line
                        // breaks here, so a body with a new line after the code is not recognised;
                        // each matching PDU fills the field and calls login() again.
                        if (matcher.matches()) {
                            String verify = matcher.group(1);
                            verifyCodeEditText.setText(verify);
                            // login() re-checks the typed phone number, so an auto-filled code
                            // with an empty or invalid number only shows the validation toast.
                            login();
                        }
                    }
                }
            }
        }
    };

    private void login() {
        String mobilePhone = mobilePhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobilePhone)) {
            Toasts.show(this, R.string.please_input_valid_phone);
        } else if (!Validator.isPhone(mobilePhone)) {
            Toasts.show(this, R.string.phone_number_error);
        } else {
            String verifyCode = verifyCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                Toasts.show(this, R.string.please_input_verify_code);
            } else {
                showLoadingDialog();
                Api.get(UserApi.class)
                        .login(LoginReq.newLoginReq(mobilePhone, verifyCode), account -> {
                            hideLoadingDialog();
                            // The account is stored before finishing, and RESULT_OK tells a caller
                            // that started this screen for a result that the login succeeded.
                            Accounts.setAccount(account);
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        }, e -> {
                            hideLoadingDialog();
                            // Only an ApiException with code 113 is reported as a captcha error;
                            // every other failure, including non-API exceptions, gets the generic
                            // login-failed message.
                            if (e instanceof ApiException && ((ApiException) e).getCode() == 113) {
                                Toasts.show(this, R.string.captcha_error);
                            } else {
                                Toasts.show(this, R.string.login_failed);
                            }
                        });
            }
        }
    }
}
