/*
 * Tests registration and holds the helpers the password tests reuse. Registration runs over three
 * screens: step one checks a mobile and a captcha, step two sends and checks an SMS code, and step
 * three sets the password. next opens each screen from the intent the one before it started. Other
 * helpers read the captcha and SMS codes the test server records. login calls the API directly, so
 * a test can prove which credentials work once the screens are done.
 */
package com.sydato.zhcc.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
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

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static com.sydato.zhcc.TestZhccApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The text of the latest captcha picture: what the user reads from it. */
    static String captcha() {
        // Returns the last value the map yields, or null when no captcha has been issued; that is
        // the latest only if the map keeps insertion order.
        String text = null;
        for (String t : server.users.captchas.values()) {
            text = t;
        }
        return text;
    }

    /** Step one (or the first step of finding a password): the mobile and the captcha. */
    static void checkUser(Activity activity, String mobile, String captcha) {
        // The captcha picture loads after setup, so the helper waits for it before filling the
        // form.
        Waits.until(() -> ((ImageView) activity.findViewById(R.id.captcha_image)).getDrawable() != null);
        ((EditText) activity.findViewById(R.id.mobile_phone)).setText(mobile);
        ((EditText) activity.findViewById(R.id.captcha)).setText(captcha);
        activity.findViewById(R.id.next_step).performClick();
    }

    /** Taps the captcha picture for a new one. */
    static void refreshCaptcha(Activity activity) {
        ImageView image = activity.findViewById(R.id.captcha_image);
        // Compared by identity: any new drawable object counts as a refresh.
        Object before = image.getDrawable();
        image.performClick();
        Waits.until(() -> image.getDrawable() != before);
    }

    /** Opens the screen the activity goes on to, once it has started it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The next screen is started after a server answer, so it may not be queued yet when the
        // tap returns.
        Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so extras such as the mobile reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The SMS code step: it sends the code when it shows; the code from the phone goes on. */
    static void smsStep(Activity activity, String mobile, String code) {
        Map<String, String> smsCodes = server.users.smsCodes;
        // The step sends its code on its own when it shows; the server's record and the status
        // label must both be there before typing.
        Waits.until(() -> smsCodes.containsKey(mobile));
        Waits.until(() -> ((TextView) activity.findViewById(R.id.verify_code_status)).getText().toString()
                .startsWith("验证码已发送至"));
        ((EditText) activity.findViewById(R.id.verify_code)).setText(code != null ? code : smsCodes.get(mobile));
        activity.findViewById(R.id.next_step).performClick();
    }

    /** Leaves an SMS step while its code is on its way; the answer then finds the screen gone. */
    static void leaveWhileTheCodeIsOnItsWay(Class<? extends Activity> step) {
        CountDownLatch left = new CountDownLatch(1);
        // The SMS-code route is held until the screen has been destroyed, so its answer comes back
        // to a screen that no longer exists.
        server.route("/user/getSmsCode", call -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return true;
        });
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(step,
                new Intent().putExtra("extra_mobile_phone", "13900000002")).setup();
        TextView status = screen.get().findViewById(R.id.verify_code_status);
        // The screen is torn down before the latch is released; the other order would let the
        // answer arrive while the screen is still alive.
        screen.pause().stop().destroy();
        left.countDown();
        // After the held answer is let through, Waits.settled is given the destroyed screen's
        // status text.
        Waits.settled(() -> status.getText().toString());
    }

    static Object login(String user, String password) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both callbacks feed one reference, so the result is an Account on success and the
        // failure object otherwise; callers check which they got.
        Api.get(UserApi.class).login(new LoginReq(user, password), answer::set, answer::set);
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aNewMobileRegistersInThreeStepsAndThenLogsIn() {
        Activity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        // The captcha is typed in lower case, so the check must ignore case.
        checkUser(one, "13900000001", captcha().toLowerCase());
        RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);
        // Step one closes once step two opens.
        assertTrue(one.isFinishing());
        smsStep(two, "13900000001", null);
        RegisterStepThreeActivity three = next(two, RegisterStepThreeActivity.class);
        ((EditText) three.findViewById(R.id.password)).setText("newtea123");
        ((EditText) three.findViewById(R.id.recommend_user)).setText("chayou");
        three.findViewById(R.id.register).performClick();
        Waits.until(three::isFinishing);

        Object account = login("13900000001", "newtea123");
        assertEquals("13900000001", ((Account) account).getMobile());
    }

    @Test
    public void wrongCaptchaRegisteredMobileAndWrongSmsCodeAreTold() {
        Activity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        // A wrong captcha must be refused with a toast.
        checkUser(one, "13900000001", "????");
        Waits.until(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        refreshCaptcha(one);
        // This mobile is expected to be registered already, so step one refuses it.
        checkUser(one, "13800000001", captcha());
        Waits.until(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));

        // Step two can be opened directly with the mobile in extra_mobile_phone, skipping step
        // one.
        Activity two = Robolectric.buildActivity(RegisterStepTwoActivity.class,
                new Intent().putExtra("extra_mobile_phone", "13900000002")).setup().get();
        smsStep(two, "13900000002", "abcdef");
        Waits.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong SMS code leaves the user on step two.
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void leavingTheSmsStepBeforeTheCodeIsSentEndsQuietly() {
        leaveWhileTheCodeIsOnItsWay(RegisterStepTwoActivity.class);
    }
}
