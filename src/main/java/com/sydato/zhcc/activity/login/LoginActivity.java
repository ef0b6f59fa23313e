/*
 * Shows the sign-in screen. It offers login with an account and password, login through WeChat,
 * and links to password recovery, registration and phone login. A password login checks the fields
 * and sends one request. A WeChat login opens the WeChat app, gets the auth code back through a
 * local broadcast, and then chains three requests: code to token, token to user info, and union id
 * to account. Broadcasts that arrive while the activity is paused are queued in runOnResume and
 * replayed by onResume, with isRunning telling the two cases apart.
 */
package com.sydato.zhcc.activity.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.activity.mine.account.ChangeMobileStepTwoActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.WeChatToken;
import com.sydato.zhcc.model.WechatUserInfo;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.WeChatApi;
import com.sydato.zhcc.network.apiv2.request.LoginReq;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.util.WechatUtils;
import com.sydato.zhcc.view.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends GotoHomeToolbarActivity {

    private EditText usernameEditText, passwordEditText, captchaEditText;
    private View captchaContainer;
    private ImageView captchaImage;
    /**
     * Progress dialog shown while the WeChat app is launching; each tap replaces it, and onResume
     * dismisses it when control comes back from WeChat.
     */
    private Dialog invokeWechatDialog;
    /**
     * Passes this class to the superclass start helper, so callers need only a Context.
     */
    public static void start(Context context) {
        start(context, LoginActivity.class);
    }

    /**
     * Work posted while the activity is not in the foreground; onResume runs each item in
     * insertion order and then clears the list.
     */
    private List<Runnable> runOnResume = new ArrayList<>();
    /**
     * True only between onResume and onPause; it decides whether postToRunOnResume runs a task at
     * once or queues it.
     */
    private boolean isRunning = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        captchaContainer = findViewById(R.id.captcha_container);
        captchaEditText = (EditText) findViewById(R.id.captcha);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        final View loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ChangePasswordStepOneActivity.class));
            }
        });

        findViewById(R.id.fast_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterStepOneActivity.class));
            }
        });

        findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earlier dialog is dismissed before the reference is replaced, so a second
                // tap cannot leave the first dialog showing with nothing left to close it.
                if (invokeWechatDialog != null) {
                    invokeWechatDialog.dismiss();
                }
                invokeWechatDialog = ViewUtils.newProgressDialog(LoginActivity.this, true);
                invokeWechatDialog.show();
                // When auth returns false, the dialog is closed here at once and a failure toast
                // is shown; on success the dialog stays up until onResume.
                boolean isSuccess = WechatUtils.auth(LoginActivity.this);
                if (!isSuccess) {
                    invokeWechatDialog.dismiss();
                    Toasts.show(LoginActivity.this, "启动微信失败");
                }
            }
        });

        findViewById(R.id.phone_fast_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PhoneFastLoginActivity.class));
            }
        });

        // Fills in the remembered account name and moves focus to the password field, so the user
        // only has to type the password.
        final String lastUsername = Accounts.getLastLoginUsername();
        if (!TextUtils.isEmpty(lastUsername)) {
            usernameEditText.setText(lastUsername);
            passwordEditText.requestFocus();
        }

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when both username and password are non-empty;
                // captcha edits also trigger this check, but the captcha text is not part of it.
                // The remembered username is set before this watcher is attached, so until the
                // first edit the button keeps its state from the layout.
                loginButton.setEnabled(usernameEditText.getEditableText().length() > 0 &&
                        passwordEditText.getEditableText().length() > 0);
            }
        };
        usernameEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        passwordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Login fires only on the key-up of Enter; the key-down returns false and goes to
                // default handling, so one press starts one login.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    login();
                    ret = true;
                }
                return ret;
            }
        });

        captchaEditText.addTextChangedListener(textWatcher);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptcha();
            }
        });

        // Three actions are registered, but the receiver has a case only for the success action;
        // fail and cancel match no case, and their only visible effect is the dialog dismissal in
        // onResume.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sydato.zhcc.WECHAT_AUTH_SUCCESS");
        intentFilter.addAction("com.sydato.zhcc.WECHAT_FAIL");
        intentFilter.addAction("com.sydato.zhcc.WECHAT_CANCEL");

        // Registered here and unregistered in onDestroy, so broadcasts still arrive while the
        // activity is paused, which is why the receiver defers its work.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.sydato.zhcc.WECHAT_AUTH_SUCCESS":
                    // The code is captured as final so the deferred runnable can still use it
                    // after onReceive has returned.
                    final String code = intent.getStringExtra("com.sydato.zhcc.EXTRA_WECHAT_AUTH_CODE");
                    // Defer the login until the activity is back in the foreground
                    postToRunOnResume(new Runnable() {
                        @Override
                        public void run() {
                            loginWithWechat(code);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        if (invokeWechatDialog != null) {
            invokeWechatDialog.dismiss();
        }
        // If an account is already logged in when the screen resumes, the activity reports
        // RESULT_OK and closes.
        if (Accounts.isLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        }
        // Tasks run after isRunning is set, so a postToRunOnResume call made from inside one runs
        // directly instead of adding to the list while it is being iterated.
        if (runOnResume.size() > 0) {
            for (Runnable r : runOnResume) {
                r.run();
            }
        }
        runOnResume.clear();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so broadcasts arriving from this point on are queued.
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Runs the task now if the activity is resumed, otherwise appends it for onResume. For
     * example, an auth result delivered while WeChat is still in front is queued, and
     * loginWithWechat starts once the user returns to this screen.
     */
    final void postToRunOnResume(Runnable runnable) {
        if (isRunning) {
            runnable.run();
        } else {
            runOnResume.add(runnable);
        }
    }

    // Captcha loading is currently disabled
    private void getCaptcha() {
    }

    private void login() {
        // Both fields are trimmed, so spaces around the password are removed before it is checked
        // and sent.
        final String username = usernameEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toasts.show(this, R.string.please_input_valid_account);
            return;
        }
        // Validator.isPassword decides which password format is accepted; a rejected password
        // shows the constraint message and nothing is sent.
        if (! Validator.isPassword(password)) {
            Toasts.show(this, R.string.password_constrain);
            return;
        }
        final String captcha = captchaEditText.getText().toString().trim();
        // The captcha is required only while its container is visible; its value is read but never
        // put into the LoginReq.
        if (captchaContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
            Toasts.show(this, R.string.please_input_captcha);
            return;
        }
        showLoadingDialog();
        // The request is handed to the superclass task helper. On success the returned account is
        // stored and RESULT_OK is set before finish, so a caller that started this screen for a
        // result sees the login.
        task(Api.get(UserApi.class).login(new LoginReq(username, password), new Response.Listener<Account>() {
            public void onResponse(Account account) {
                hideLoadingDialog();
                Accounts.setAccount(account);
                    setResult(RESULT_OK);
                    finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError e) {
                hideLoadingDialog();
                Toasts.showNetworkError(LoginActivity.this, e);
            }
        }));
    }

    /**
     * Turns a WeChat auth code into an app login through three nested calls: the code gives an
     * access token and openid, those give the user info, and the union id goes into a LoginReq.
     * Each branch that ends the chain, success or failure, hides the loading dialog shown at the
     * start.
     */
    final void loginWithWechat(String code) {
        showLoadingDialog();
        Api.get(WeChatApi.class).getWechatOpenId(code, new Response.Listener<WeChatToken>() {
            @Override
            public void onResponse(WeChatToken wechatToken) {
                final String wechatAccessToken = wechatToken.getAccess_token();
                final String openId = wechatToken.getOpenid();
                // Both the token and the openid must be non-empty; if either is missing the chain
                // stops here with the user-info failure message.
                if (!TextUtils.isEmpty(wechatAccessToken) && !TextUtils.isEmpty(openId)) {
                    Api.get(WeChatApi.class).getWechatUserInfo(wechatAccessToken, openId,
                            new Response.Listener<WechatUserInfo>() {
                                @Override
                                public void onResponse(final WechatUserInfo wechatUserInfo) {
                                    // The union id is the key sent to the login request; without
                                    // it the flow ends with the same failure message.
                                    if (TextUtils.isEmpty(wechatUserInfo.getUnionId())) {
                                        hideLoadingDialog();
                                        Toasts.show(LoginActivity.this, R.string.get_wechat_user_info_failed);
                                    } else {
                                        Api.get(UserApi.class).login(
                                                new LoginReq(wechatUserInfo.getUnionId()),
                                                new Response.Listener<Account>() {
                                                    @Override
                                                    public void onResponse(Account account) {
                                                        hideLoadingDialog();
                                                        Accounts.setAccount(account);
                                                            setResult(RESULT_OK);
                                                            finish();
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(
                                                            NetworkRequestError error) {
                                                        hideLoadingDialog();
                                                        // 112: no mobile number bound to this WeChat account yet
                                                        if (error instanceof ApiException && ((ApiException) error).getCode() == 112) {
                                                            // Opens the binding screen, titled with bind_mobile,
                                                            // and passes it the WeChat user info instead of
                                                            // showing an error toast.
                                                            ChangeMobileStepTwoActivity.stepInto(LoginActivity.this, R.string.bind_mobile, wechatUserInfo);
                                                        } else {
                                                            Toasts.showNetworkError(LoginActivity.this, error);
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(NetworkRequestError error) {
                                    hideLoadingDialog();
                                    Toasts.showNetworkError(LoginActivity.this, error);
                                }
                            });
                } else {
                    hideLoadingDialog();
                    Toasts.show(LoginActivity.this, R.string.get_wechat_user_info_failed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                hideLoadingDialog();
                Toasts.showNetworkError(LoginActivity.this, error);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those after a successful login and the one in onResume, uses the
        // sink-in and slide-out-to-bottom transition.
        overridePendingTransition(R.anim.sink_in, R.anim.slide_out_to_bottom);
    }
}
