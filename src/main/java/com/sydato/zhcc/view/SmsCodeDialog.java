/*
 * Shows a dialog fragment in which the signed-in user enters an SMS verification code, and hands
 * the trimmed code to a listener. onCreateDialog inflates the view and builds the countdown that
 * drives the resend button. onStart replaces the button handlers so that confirming checks the
 * input first. onResume asks for a code whenever the countdown stands at zero. onDismiss stops the
 * countdown and cancels the latest request, whose handle is kept in messageCodeController.
 */
package com.sydato.zhcc.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.OrderApi;
import com.sydato.zhcc.util.CaptchaCountdownManager;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;

import java.util.Locale;

public class SmsCodeDialog extends DialogFragment {

  private EditText verifyCodeEditText;
  private TextView verifyCodeStatus;
  private CaptchaCountdownManager captchaCountdownManager;
  private Controller messageCodeController;

  private OnSmsCodeInputListener onSmsCodeInputListener;

  public void setOnSmsCodeInputListener(OnSmsCodeInputListener onSmsCodeInputListener) {
    this.onSmsCodeInputListener = onSmsCodeInputListener;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sms_code, null);

    // The empty listeners only make AlertDialog create both buttons; their real handlers are set
    // in onStart, once the buttons exist, so a click no longer closes the dialog before the input
    // is checked.
    Dialog dialog = new AlertDialog.Builder(getActivity())
        .setView(view)
        .setPositiveButton(R.string.ok, (dialog1, which) -> {
        })
        .setNegativeButton(R.string.cancel, (dialog1, which) -> {
        })
        .create();
    verifyCodeStatus = (TextView) view.findViewById(R.id.verify_code_status);
    verifyCodeEditText = (EditText) view.findViewById(R.id.verify_code);
    TextView requestVerifyCodeButton = (TextView) view.findViewById(R.id.request_verify_code_button);
    requestVerifyCodeButton.setOnClickListener(v -> requestVerifyCode());
    // The countdown is created here, and onPause, onResume and onDismiss use it without a null
    // check, so they rely on onCreateDialog having run first.
    captchaCountdownManager = new CaptchaCountdownManager(getActivity(), requestVerifyCodeButton);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    // getDialog() can return null, for example when the fragment is not shown as a dialog, and
    // then no handlers are attached.
    AlertDialog d = (AlertDialog) getDialog();
    if (d != null) {
      Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
      positiveButton.setOnClickListener(v -> {
        String smsCode = verifyCodeEditText.getText().toString().trim();
        // An empty or whitespace-only code shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(smsCode)) {
          Toasts.show(getActivity(), R.string.please_input_verify_code);
        } else {
          // hide keyboard first
          ViewUtils.hideKeyboard(getActivity(), verifyCodeEditText);
          // Posting to the view's queue defers the callback and the dismiss until after the
          // keyboard-hide request; the listener is called without a null check, so
          // setOnSmsCodeInputListener must be called before the user confirms.
          verifyCodeEditText.post(() -> {
            onSmsCodeInputListener.onSmsCodeInput(smsCode);
            d.dismiss();
          });
        }
      });
      Button negativeButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
      negativeButton.setOnClickListener(v -> {
        ViewUtils.hideKeyboard(getActivity(), verifyCodeEditText);
        verifyCodeEditText.post(d::dismiss);
      });
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    captchaCountdownManager.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    captchaCountdownManager.resume();
    // On the first resume the countdown is at zero, so a code is sent at once; coming back while
    // it still runs only shows the wait message instead of sending another code.
    if (captchaCountdownManager.getRemainingSeconds() == 0) {
      requestVerifyCode();
    } else {
      verifyCodeStatus.setText(R.string.please_wait);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The countdown and a code request still on its way are released on dismiss, so this instance
    // cannot send another code or touch its views after it closes.
    captchaCountdownManager.destroy();
    if (messageCodeController != null) {
      messageCodeController.cancel();
    }
  }

  private void requestVerifyCode() {
    Account account = Accounts.getAccount();
    if (account == null) {
      Toasts.show(getActivity(), R.string.please_login);
      return;
    }
    // Only the newest request's controller is kept, so an earlier one is overwritten. On success
    // the countdown starts and the masked mobile number is shown. On failure the countdown does
    // not start, so the next resume requests again.
    messageCodeController = Api.get(OrderApi.class).getMessageCode(account.getMobile(), succeed -> {
      captchaCountdownManager.start();
      verifyCodeStatus.setText(String.format(
          Locale.US,
          getString(R.string.verify_code_has_sent),
          FormatUtils.getHiddenPhone(account.getMobile())
      ));
    }, error -> {
      verifyCodeStatus.setText(R.string.send_verify_code_failed);
    });
  }

  public interface OnSmsCodeInputListener {
    void onSmsCodeInput(String smsCode);
  }
}
