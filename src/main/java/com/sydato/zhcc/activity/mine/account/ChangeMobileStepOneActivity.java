/*
 * First step of changing the bound mobile number: the user re-enters their password before going
 * on. The password is trimmed, checked with Validator, encrypted with the account offset from
 * Accounts, and sent to the user API's checkPassword. Only a true answer opens
 * ChangeMobileStepTwoActivity and finishes this screen. A false answer shows a wrong-credentials
 * toast, and an error shows a network toast.
 */
package com.sydato.zhcc.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.CheckPasswordReq;
import com.sydato.zhcc.util.SecurityUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.view.SimpleTextWatcher;

public class ChangeMobileStepOneActivity extends ToolbarActivity {

  private EditText passwordEditText;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_mobile_step_one);
    setTitle(getString(R.string.change_mobile));

    passwordEditText = (EditText) findViewById(R.id.password);
    final View nextStepButton = findViewById(R.id.next_step);
    nextStepButton.setOnClickListener(v -> nextStep());

    // 输入密码后才可点击下一步
    SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // This counts the untrimmed text, while nextStep trims before validating, so whitespace
        // alone enables the button.
        nextStepButton.setEnabled(passwordEditText.getEditableText().length() > 0);
      }
    };
    passwordEditText.addTextChangedListener(textWatcher);
  }

  private void nextStep() {

    String password = passwordEditText.getText().toString().trim();
    if (!Validator.isPassword(password)) {
      Toasts.show(this, R.string.password_constrain);
      return;
    }
    // The offset is needed for encryption; a null offset is treated as not logged in, and no
    // request is sent.
    final String offset = Accounts.getOffset();
    if (offset == null) {
      Toasts.show(this, R.string.please_login);
      return;
    }

    // The plain password is replaced by its encrypted form, so only the encrypted value goes into
    // the request.
    password = SecurityUtils.genEncryptAccountPwd(offset, password);
    showLoadingDialog();
    final CheckPasswordReq req = new CheckPasswordReq(password);
    task(Api.get(UserApi.class).checkPassword(req, (Boolean data) -> {
          hideLoadingDialog();
          if (data) {
            startActivity(new Intent(this, ChangeMobileStepTwoActivity.class));
            finish();
          } else {
            Toasts.show(this, R.string.wrong_username_or_password);
          }
        }, error -> {
          hideLoadingDialog();
          Toasts.showNetworkError(this, error);
        }));
  }


  /**
   * Opens step one with no extras from any Context.
   */
  public static void stepInto(Context context) {
    Intent intent = new Intent(context, ChangeMobileStepOneActivity.class);
    context.startActivity(intent);
  }

}
