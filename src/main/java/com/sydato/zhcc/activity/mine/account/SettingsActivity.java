/*
 * Settings screen showing the image cache size, a fixed version label and a logout button.
 * Clearing the cache goes from a confirm dialog to ClearCacheTask, which shows a progress dialog
 * on the UI thread, deletes cached images in the background, then refreshes the size text and
 * shows a toast. Logout also asks for confirmation, then calls Accounts.logout and returns
 * RESULT_OK with the isLogout extra, which callers read through parseResultIntentIsLogout.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.util.DiskUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;

import java.util.Locale;

public class SettingsActivity extends ToolbarActivity {
    private static final String EXTRA_IS_LOGOUT = "isLogout";

    /**
     * Returns false when the extra is absent; only confirmLogout puts it as true.
     */
    public static boolean parseResultIntentIsLogout(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_LOGOUT, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);

        TextView cacheSizeTextView = (TextView) findViewById(R.id.clear_cache);
        // Size from DiskUtils is printed with an M suffix; onPostExecute repeats the same
        // expression so both displays match.
        cacheSizeTextView.setText(String.format("%sM", DiskUtils.getCachedImageSize(this, 1)));
        findViewById(R.id.clear_cache_container).setOnClickListener(
                (View v) -> {
                    Dialog dialog = ViewUtils.newConfirmDialog(this, R.string.clear_cache_conformation,
                            (DialogInterface dialog1, int which) -> {
                                new ClearCacheTask().execute();
                            });
                    dialog.show();
                });

        TextView versionTextView = (TextView) findViewById(R.id.about_app);
        // Fixed text rendered as v2.2.5(58); Locale.US keeps the %d digits in ASCII whatever the
        // device locale.
        versionTextView.setText(String.format(Locale.US, "v%s(%d)", "2.2.5", 58));
        findViewById(R.id.about_app_container).setOnClickListener((View v) -> Toasts.show(this, R.string.in_developing));

        // Logged-out users don't see the button; the listener below is still attached but cannot
        // be reached while the view is gone.
        if (!Accounts.isLoggedIn()) {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
        findViewById(R.id.logout).setOnClickListener((View view) -> confirmLogout());
    }

    private void confirmLogout() {
        Dialog dialog = ViewUtils.newConfirmDialog(this, R.string.logout_confirmation, (DialogInterface dialog1, int which) -> {
            // Logging out before setResult and finish means the caller already sees the logged-out
            // state when the result arrives.
            Accounts.logout(this);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_LOGOUT, true);
            setResult(RESULT_OK, intent);
            finish();
        });
        dialog.show();
    }

    /**
     * Inner non-static class, so it reaches the activity's views and context through
     * SettingsActivity.this.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work; the field carries the dialog to
            // onPostExecute for dismissal.
            progressDialog = ViewUtils.newProgressDialog(SettingsActivity.this, true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            DiskUtils.clearImageCache(SettingsActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            ((TextView) findViewById(R.id.clear_cache)).setText(String.format("%sM", DiskUtils.getCachedImageSize(SettingsActivity.this, 1)));
            Toasts.show(SettingsActivity.this, R.string.clear_cache_succeed);
        }
    }
}
