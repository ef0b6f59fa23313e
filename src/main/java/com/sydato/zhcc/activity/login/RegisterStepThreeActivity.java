/*
 * Final registration screen: it reads the phone number passed in by stepInto, collects a password
 * and an optional recommend-user value, and sends a registration request. The register button is
 * enabled only while the password field has text. On click, the trimmed password must pass
 * Validator.isPassword before anything is sent. The activity closes only when the server reports
 * success; otherwise it shows a toast.
 */
package com.sydato.zhcc.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.GotoHomeToolbarActivity;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.RegUserReq;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.view.SimpleTextWatcher;

public class RegisterStepThreeActivity extends GotoHomeToolbarActivity {

    /**
     * Key shared by stepInto, which writes the extra, and onCreate, which reads it back.
     */
    private static final String EXTRA_MOBILE_PHONE = "extra_mobile_phone";
    private EditText passwordEditText;
    private EditText recommendUserEditText;

    private String mobilePhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_three);
        setTitle(R.string.fast_register);

        // Null if the activity was started without stepInto, and that null would be sent as the
        // phone in the request.
        mobilePhone = getIntent().getStringExtra(EXTRA_MOBILE_PHONE);

        passwordEditText = (EditText) findViewById(R.id.password);
        recommendUserEditText = (EditText) findViewById(R.id.recommend_user);

        View registerButton = findViewById(R.id.register);
        registerButton.setOnClickListener(view -> register());

        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so a password of only spaces enables the button,
                // but register trims it before validating. The watcher fires only on edits, so the
                // layout sets the button's state before the first edit.
                registerButton.setEnabled(passwordEditText.getEditableText().length() > 0);
            }
        };
        passwordEditText.addTextChangedListener(textWatcher);

    }

    private void register() {
        // Trimmed before validation, so "  abc  " is checked and sent as "abc".
        String password = passwordEditText.getText().toString().trim();
        if (!Validator.isPassword(password)) {
            Toasts.show(this, R.string.password_constrain);
        } else {
            // Both callbacks below hide this dialog, so each path that shows it also dismisses it.
            showLoadingDialog();
            // The recommend-user value is trimmed and may be an empty string when the field is
            // left blank.
            RegUserReq req = new RegUserReq(mobilePhone, password, recommendUserEditText.getText().toString().trim());
            Api.get(UserApi.class).regUser(req, succeed -> {
                hideLoadingDialog();
                if (succeed) {
                    // Only this screen closes; step two already finished itself, so the user
                    // returns to the screen that opened step two.
                    finish();
                } else {
                    Toasts.show(this, R.string.register_failed);
                }
            }, error -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            });
        }
    }

    /**
     * Entry point used by step two after the SMS code is confirmed.
     */
    public static void stepInto(Context context, String mobilePhone) {
        Intent intent = new Intent(context, RegisterStepThreeActivity.class);
        intent.putExtra(EXTRA_MOBILE_PHONE, mobilePhone);
        context.startActivity(intent);
    }

}
