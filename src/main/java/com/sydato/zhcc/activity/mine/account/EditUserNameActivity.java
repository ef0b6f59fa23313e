/*
 * Lets the user edit a username and submit it to the server, returning RESULT_OK to the caller on
 * success. A caller launches it through startForResult, which passes the current name as an extra
 * that onCreate pre-fills into the text field. onCreateOptionsMenu adds a Save action view whose
 * click runs updateAccount. updateAccount trims the input and rejects blanks with a toast;
 * otherwise it shows a loading dialog and sends an Account holding only the username through
 * UserApi.changeUserInfo, and both callbacks hide the dialog before finishing or showing an error
 * toast.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.util.Toasts;

public class EditUserNameActivity extends ToolbarActivity {
    /**
     * Intent extra key written by startForResult and read by onCreate, so both sides must use this
     * same constant.
     */
    private static final String EXTRA_USERNAME = "extra_username";

    private EditText usernameEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);
        setTitle(R.string.edit_username);
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        usernameEditText = (EditText) findViewById(R.id.username);
        // A missing or empty extra leaves the field at its layout default instead of setting blank
        // text.
        if (!TextUtils.isEmpty(username)) {
            usernameEditText.setText(username);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.add(Menu.NONE, R.id.menu_item_save, Menu.NONE, R.string.save);
        saveItem.setActionView(R.layout.menu_item_save);
        saveItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Clicks land on the custom action view set above, so the listener is attached to that
        // view.
        View view = MenuItemCompat.getActionView(saveItem);
        view.setOnClickListener((View v) -> updateAccount());

        return true;
    }

    private void updateAccount() {
        // Trimming turns input of only spaces, e.g. "   ", into "", which the check below rejects
        // before any request is sent.
        String username = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toasts.show(this, R.string.please_input_valid_username);
        } else {
            showLoadingDialog();
            Account account = new Account.Builder()
                    .username(username)
                    .build();
            Api.get(UserApi.class)
                    .changeUserInfo(account,
                            succeed -> {
                                hideLoadingDialog();
                                // On a false reply the screen stays open with a toast so the user
                                // can edit and retry; only success closes it.
                                if (succeed) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toasts.show(this, R.string.change_failed);
                                }
                            },
                            error -> {
                                hideLoadingDialog();
                                Toasts.showNetworkError(this, error);
                            });
        }
    }

    /**
     * Only the result code is returned; no data Intent comes back with the new name.
     */
    public static void startForResult(Activity activity, String username, int requestCode) {
        Intent intent = new Intent(activity, EditUserNameActivity.class);
        intent.putExtra(EXTRA_USERNAME, username);
        activity.startActivityForResult(intent, requestCode);
    }
}
