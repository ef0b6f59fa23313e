/*
 * Shows account security options for the logged-in account: a masked mobile number and entries for
 * changing the login password or the mobile number. All of it is set up in onResume rather than
 * onCreate, so the title and both click listeners are rebuilt from Accounts.getAccount() each time
 * the screen returns to the foreground, such as after the mobile change flow ends.
 */
package com.sydato.zhcc.activity.mine.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.login.ChangePasswordStepTwoActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.util.FormatUtils;

public class SecurityActivity extends ToolbarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setTitle(R.string.account_security);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView verifyMobileTitle = (TextView) findViewById(R.id.verify_mobile_title);
        Account account = Accounts.getAccount();
        if (account != null) {
            verifyMobileTitle.setText(String.format("%s %s", getResources().getString(R.string.verify_mobile), FormatUtils.getHiddenPhone(account.getMobile())));
            // The lambda captures the account read in this onResume pass, so the password flow
            // gets the mobile number current at that moment.
            findViewById(R.id.login_password_container).setOnClickListener(
                    (view) -> ChangePasswordStepTwoActivity.stepInto(this, account.getMobile(), R.string.change_password));
            findViewById(R.id.verify_mobile_container).setOnClickListener(
                    (view) -> ChangeMobileStepOneActivity.stepInto(this));
        } else {
            // With no stored account the screen closes instead of showing options it cannot fill.
            finish();
        }
    }

    public static void start(Context context) {
        start(context, SecurityActivity.class);
    }
}
