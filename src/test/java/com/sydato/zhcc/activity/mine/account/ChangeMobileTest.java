/*
 * A test of changing the signed-in user's mobile number: from the security screen, through a
 * password step, to a step taking the new number and an SMS code. The next() helper waits for each
 * recorded start, checks its target class and builds that screen from the intent, so every step
 * receives the extras passed by the one before. The SMS code is read from the server's smsCodes
 * map instead of a message. Afterwards the stored account, the refreshed security title and a
 * fresh login with the new number each confirm the change.
 */
package com.sydato.zhcc.activity.mine.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.LoginReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.sydato.zhcc.TestZhccApplication.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {

    /**
     * peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
     * consumes it so a later call sees only newer starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theMobileChangesAfterThePasswordAndAnSmsCodeSentToTheNewOne() {
        Sessions.login();
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class).setup();
        TextView title = security.get().findViewById(R.id.verify_mobile_title);
        assertEquals("验证手机 138****0001", title.getText().toString());
        security.get().findViewById(R.id.verify_mobile_container).performClick();

        Activity one = next(security.get(), ChangeMobileStepOneActivity.class);
        EditText password = one.findViewById(R.id.password);
        password.setText("tea000000");
        one.findViewById(R.id.next_step).performClick();
        // A wrong password shows "密码错误" and leaves step one open, so the same screen is reused
        // with the right password.
        Waits.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText(Sessions.PASSWORD);
        one.findViewById(R.id.next_step).performClick();

        Activity two = next(one, ChangeMobileStepTwoActivity.class);
        ((EditText) two.findViewById(R.id.mobile_phone)).setText("13900000005");
        two.findViewById(R.id.request_verify_code_button).performClick();
        Waits.until(() -> server.users.smsCodes.containsKey("13900000005"));
        ((EditText) two.findViewById(R.id.verify_code)).setText(server.users.smsCodes.get("13900000005"));
        two.findViewById(R.id.submit).performClick();
        Waits.until(two::isFinishing);
        assertEquals("13900000005", Accounts.getAccount().getMobile());

        // Pausing and resuming makes the security screen re-read the account, and the title shows
        // the new number masked as 139****0005.
        security.pause().resume();
        assertEquals("验证手机 139****0005", title.getText().toString());
        AtomicReference<Object> login = new AtomicReference<>();
        // Logging in through the API with the new number and the old password checks the change on
        // the server side. The cast assumes the success callback filled the holder.
        Api.get(UserApi.class).login(new LoginReq("13900000005", Sessions.PASSWORD), login::set, login::set);
        Waits.until(() -> login.get() != null);
        assertEquals("chayou", ((Account) login.get()).getUsername());
    }
}
