/*
 * Tests login by SMS code. requestCode opens the screen with the seeded mobile and asks for a
 * code, waiting for the button to become a countdown; login types a code and taps login. The
 * server records each code it sends, and code() reads that record. A test can therefore type the
 * right code, a wrong one, or deliver it as an incoming SMS broadcast built by pdu.
 */
package com.sydato.zhcc.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.core.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneFastLoginActivityTest {

    private static String code() {
        return TestZhccApplication.server.users.smsCodes.get(Sessions.MOBILE);
    }

    /** Asks for the fast-login code of the seeded user's mobile; the button counts down. */
    private Activity requestCode() {
        Activity activity = Robolectric.buildActivity(PhoneFastLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile_phone)).setText(Sessions.MOBILE);
        TextView button = activity.findViewById(R.id.request_verify_code_button);
        button.performClick();
        // The button turns disabled once the request goes through, the sign the countdown has
        // started.
        Waits.until(() -> !button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        return activity;
    }

    private static void login(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.verify_code)).setText(code);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void theSmsCodeLogsIn() {
        Activity activity = requestCode();
        login(activity, code());
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("chayou", Accounts.getAccount().getUsername());
    }

    @Test
    public void aWrongCodeShowsTheCaptchaErrorAndAnEmptyOneIsAskedFor() {
        Activity activity = requestCode();
        // A blank code is refused locally with a toast, before any request.
        login(activity, " ");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the real one: if the server sent 000000 the test types
        // 000001, otherwise 000000.
        login(activity, "000000".equals(code()) ? "000001" : "000000");
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Accounts.isLoggedIn());
    }

    /** An SMS-DELIVER PDU (3GPP, UCS-2 text) from the sender, as the radio hands it over. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes: seven for a seven-digit sender.
        out.write(from.length());
        out.write(0x81);
        // Digits are packed two per byte, the second of each pair in the high half, with 0xF
        // filling the last half of an odd count. For 1069000 this writes 0x01, 0x96, 0x00, 0xF0.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0x23}, 0, 7);
        // UTF-16BE gives two bytes per character, the UCS-2 form the comment above names.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length goes into a single byte, so the body has to stay within 255 bytes, which is
        // 127 characters.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void theIncomingSmsFillsTheCodeAndLogsIn() {
        // The permission is granted before requestCode builds the screen, so the screen starts
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Activity activity = requestCode();
        String code = code();
        // The pdus and format extras are the form in which the platform delivers a received SMS.
        // The code sits inside ordinary message text, so the screen has to pick it out.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("1069000", "【示例商城】 注册验证码" + code + "，5分钟内有效")})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Waits.until(activity::isFinishing);
        // The screen itself put the code from the message into the box and logged in with it.
        assertEquals(code, ((EditText) activity.findViewById(R.id.verify_code)).getText().toString());
        assertEquals(Sessions.MOBILE, Accounts.getAccount().getMobile());
    }
}
