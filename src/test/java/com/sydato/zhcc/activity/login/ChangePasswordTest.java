/*
 * Covers both ways into changing a password. The forgotten-password flow checks the mobile and a
 * captcha first; the security screen opens the SMS step directly. Both end in setNewPassword,
 * which runs the SMS step with the server's code and sets a new password. It then logs in through
 * the API to prove the old password is refused and the new one accepted. The step helpers come
 * from RegisterTest, so these screens are driven the same way as registration.
 */
package com.sydato.zhcc.activity.login;

import android.app.Activity;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.mine.account.SecurityActivity;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.exception.TokenException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sydato.zhcc.activity.login.RegisterTest.captcha;
import static com.sydato.zhcc.activity.login.RegisterTest.checkUser;
import static com.sydato.zhcc.activity.login.RegisterTest.leaveWhileTheCodeIsOnItsWay;
import static com.sydato.zhcc.activity.login.RegisterTest.login;
import static com.sydato.zhcc.activity.login.RegisterTest.next;
import static com.sydato.zhcc.activity.login.RegisterTest.refreshCaptcha;
import static com.sydato.zhcc.activity.login.RegisterTest.smsStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /** Steps two and three from the SMS code on; the new password then logs in, the old one no more. */
    private static void setNewPassword(ChangePasswordStepTwoActivity two) {
        // A null code makes smsStep type the code the server recorded for the mobile.
        smsStep(two, Sessions.MOBILE, null);
        ChangePasswordStepThreeActivity three = next(two, ChangePasswordStepThreeActivity.class);
        ((EditText) three.findViewById(R.id.password)).setText("newtea789");
        three.findViewById(R.id.done).performClick();
        Waits.until(three::isFinishing);

        // The old password now yields a TokenException instead of an account.
        assertTrue(login(Sessions.MOBILE, Sessions.PASSWORD) instanceof TokenException);
        assertEquals("chayou", ((Account) login(Sessions.MOBILE, "newtea789")).getUsername());
    }

    @Test
    public void aForgottenPasswordIsSetWithTheOffsetAskedForTheMobile() {
        Activity one = Robolectric.buildActivity(ChangePasswordStepOneActivity.class).setup().get();
        // The unregistered mobile must be refused with a toast before the registered one is tried.
        checkUser(one, "13900000003", captcha());
        Waits.until(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh captcha is loaded before the second try, and captcha() then reads its text.
        refreshCaptcha(one);
        checkUser(one, Sessions.MOBILE, captcha());
        setNewPassword(next(one, ChangePasswordStepTwoActivity.class));
    }

    @Test
    public void securityChangesThePasswordFromTheSmsStepWithTheAccountsOffset() {
        Sessions.login();
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // From security the flow skips the mobile check and goes straight to step two.
        security.findViewById(R.id.login_password_container).performClick();
        ChangePasswordStepTwoActivity two = next(security, ChangePasswordStepTwoActivity.class);
        // Step two shows a change-password title here, not a bind or register one.
        assertTrue(Screens.text(two).startsWith("修改密码"));
        setNewPassword(two);
    }

    @Test
    public void leavingTheSmsStepBeforeTheCodeIsSentEndsQuietly() {
        leaveWhileTheCodeIsOnItsWay(ChangePasswordStepTwoActivity.class);
    }
}
