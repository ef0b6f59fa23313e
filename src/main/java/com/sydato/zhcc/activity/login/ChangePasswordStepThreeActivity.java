/*
 * Last step of the password flow, where the user sets a new password for the mobile number
 * received through stepInto. The password is validated, then encrypted with an offset key before
 * being sent with the phone number to changePassword. That key is the cached Accounts.getOffset()
 * value, or is fetched from the server by phone number when none is cached. The intent's title
 * resource picks the screen title: 0 shows find_password, and change_password also hides the
 * go-home menu item.
 */
package com.sydato.zhcc.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.ChangePasswordReq;
import com.sydato.zhcc.network.apiv2.request.GetOffsetReq;
import com.sydato.zhcc.util.SecurityUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.view.SimpleTextWatcher;

public class ChangePasswordStepThreeActivity extends GotoHomeToolbarActivity {

    /**
     * Extra keys shared by stepInto, which writes them, and onCreate and onCreateOptionsMenu,
     * which read them.
     */
    private static final String EXTRA_MOBILE_PHONE = "extra_mobile_phone";
    private static final String EXTRA_TITLE_RES = "extra_title_res";

    private String mobilePhone;

    private EditText passwordEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_step_three);
        // A missing extra reads as 0, which falls back to the find_password title.
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
        if (titleRes != 0) {
            setTitle(titleRes);
        } else {
            setTitle(R.string.find_password);
        }

        mobilePhone = getIntent().getStringExtra(EXTRA_MOBILE_PHONE);

        passwordEditText = (EditText) findViewById(R.id.password);
        final View doneButton = findViewById(R.id.done);

        doneButton.setOnClickListener(view -> done());

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = passwordEditText.getEditableText().length() > 0;
                doneButton.setEnabled(enable);
            }
        };
        passwordEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super runs first so the toolbar menu exists before the go-home item is hidden.
        boolean b = super.onCreateOptionsMenu(menu);
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
        if (titleRes == R.string.change_password) {
            hideGotoHomeItem();
        }
        return b;
    }

    private void done() {
        // Surrounding whitespace is trimmed before validation, so it neither satisfies nor breaks
        // the password rule.
        String password = passwordEditText.getText().toString().trim();
        if (!Validator.isPassword(password)) {
            Toasts.show(this, R.string.password_constrain);
            return;
        }

        // Both branches end in changePassword with the encrypted password; a null cached offset
        // costs one extra request for the key.
        String offset = Accounts.getOffset();
        if (offset == null) {
            showLoadingDialog();
            GetOffsetReq req = new GetOffsetReq(mobilePhone);
            Api.get(UserApi.class).getOffset(req, key -> {
                hideLoadingDialog();
                // The fetched key is used only for this encryption and is not stored here.
                String encryptedPassword = SecurityUtils.genEncryptAccountPwd(key, password);
                changePassword(encryptedPassword);
            }, e -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, e);
            });
        } else {
            String encryptedPassword = SecurityUtils.genEncryptAccountPwd(offset, password);
            changePassword(encryptedPassword);
        }
    }

    /**
     * The argument is already encrypted; this method only sends it with the phone number.
     */
    private void changePassword(String password) {
        showLoadingDialog();
        ChangePasswordReq req = new ChangePasswordReq(mobilePhone, password);
        Api.get(UserApi.class)
                .changePassword(req,
                        ok -> {
                            hideLoadingDialog();
                            // A false result leaves the screen open with the typed password so the
                            // user can retry.
                            if (ok) {
                                finish();
                            } else {
                                Toasts.show(this, R.string.change_password_failed);
                            }
                        },
                        e -> {
                            hideLoadingDialog();
                            Toasts.showNetworkError(this, e);
                        });
    }

    /**
     * Launcher used by the earlier steps; passing 0 as titleRes gives the find_password title.
     */
    public static void stepInto(Context context, String mobilePhone, @StringRes int titleRes) {
        Intent intent = new Intent(context, ChangePasswordStepThreeActivity.class);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        intent.putExtra(EXTRA_TITLE_RES, titleRes);
        context.startActivity(intent);
    }
}
