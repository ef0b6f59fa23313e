/*
 * Checks that a non-cancelable confirm dialog built without a listener stays open when back is
 * pressed.
 */
package com.sydato.zhcc.util;

import android.app.Activity;
import android.app.Dialog;

import com.sydato.zhcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void nonCancelableConfirmDialogWithoutListenerIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before the dialog is built so the dialog inflates with the app's
        // styles rather than the bare activity's.
        activity.setTheme(R.style.AppTheme);
        Dialog dialog = ViewUtils.newNonCancelableConfirmDialog(activity, R.string.please_choose,
                R.string.resend_verify_code);
        dialog.show();

        dialog.onBackPressed();

        assertTrue(dialog.isShowing());
    }
}
