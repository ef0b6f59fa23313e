/*
 * Tests the login screen's routes: account and password submitted with Enter, and WeChat sign-in
 * for a bound user, an unbound user and an unknown code. The WeChat tests fake the round trip.
 * askWechat installs a package carrying the signature the SDK expects, taps the WeChat button and
 * pauses the login screen. answerFromWechat delivers a sign-in response to WXEntryActivity as
 * WeChat would, and resuming the login screen lets it act on that answer. Results are read from
 * the activity's result code, the Accounts store and toasts.
 */
package com.sydato.zhcc.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.mine.account.ChangeMobileStepTwoActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Sends a full Enter press, down then up, to the password field; that key is what submits the
     * form here.
     */
    private static void enter(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        EditText passwordText = activity.findViewById(R.id.password);
        passwordText.setText(password);
        passwordText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        passwordText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterLogsInWithThePasswordKeepsAccountAndTokenAndPrefillsTheLastName() {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in and then out leaves the last account's mobile behind, which the new screen
        // must prefill.
        Sessions.login();
        Accounts.logout(app);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Sessions.MOBILE, ((EditText) activity.findViewById(R.id.username)).getText().toString());

        // The username is typed over the prefilled mobile, so login by name is accepted too.
        enter(activity, "chayou", Sessions.PASSWORD);
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Sessions.MOBILE, Accounts.getAccount().getMobile());
        AtomicReference<Object> info = new AtomicReference<>();
        // Both callbacks store into one reference; a failure puts a non-Account there and the cast
        // below fails the test.
        Api.get(UserApi.class).getUserInfo(info::set, info::set);
        Waits.until(() -> info.get() != null);
        assertEquals("chayou", ((Account) info.get()).getUsername());
    }

    @Test
    public void loginChecksTheFieldsThenShowsTheServersError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A blank username is refused before the password is checked.
        enter(activity, " ", Sessions.PASSWORD);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        enter(activity, "chayou", "12345");
        // Five characters is under the six-character minimum the toast names.
        assertEquals("密码为6到20位，不能含空格", ShadowToast.getTextOfLatestToast());
        enter(activity, "chayou", "tea654321");
        Waits.until(() -> "用户名密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal keeps the screen open and stores no account.
        assertFalse(activity.isFinishing());
        assertFalse(Accounts.isLoggedIn());
    }

    /** WeChat, installed with its own signature, as the SDK checks it. */
    private static void installWechat() throws Exception {
        // The SDK keeps the signature it expects in a private static field, read by reflection so
        // the installed package carries exactly that value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Registering the package with the shadow package manager is what lets the SDK find WeChat
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the sign-in request, as WeChat hands it to the app's WXEntryActivity. */
    private static void answerFromWechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // An error code of 0 is the success case the entry activity passes on.
        resp.errCode = 0;
        resp.code = code;
        // The state has to match the value the app sent with its request.
        resp.state = "com.sydato.zhcc";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        // The checksum extra is what that call returns for the same content, SDK version and
        // package as the other extras, so a change to one of them must reach that call too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // WXEntryActivity only hands the answer on and finishes at once.
        assertTrue(entry.isFinishing());
    }

    /** Taps WeChat login: the SDK asks WeChat, which comes to the front. */
    private static ActivityController<LoginActivity> askWechat() throws Exception {
        installWechat();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.wechat_login).performClick();
        Intent toWechat = shadowOf(login.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWechat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The screen is paused as it would be while WeChat is in front; it acts on the answer only
        // when resumed.
        return login.pause();
    }

    @Test
    public void wechatLoginOfABoundWechatUserLogsInWhenTheLoginScreenIsBack() throws Exception {
        ActivityController<LoginActivity> login = askWechat();
        // The code comes from the server's authorize step for a WeChat id bound to the seeded
        // user.
        answerFromWechat(TestZhccApplication.server.users.wechatAuthorize("o6_chayou"));
        // Delivering the answer alone logs no one in; that waits for the login screen to resume.
        assertFalse(Accounts.isLoggedIn());
        login.resume();
        Waits.until(() -> login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        assertEquals(Sessions.MOBILE, Accounts.getAccount().getMobile());
    }

    @Test
    public void wechatLoginOfAnUnboundUserBindsAMobileThenCloses() throws Exception {
        ActivityController<LoginActivity> login = askWechat();
        answerFromWechat(TestZhccApplication.server.users.wechatAuthorize("o6_xinke"));
        login.resume();
        // An unbound WeChat user is sent on to bind a mobile instead of being logged in.
        Waits.until(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(ChangeMobileStepTwoActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The login screen is paused again while the bind screen is in front.
        login.pause();

        Activity bind = Robolectric.buildActivity(ChangeMobileStepTwoActivity.class, bindIntent).setup().get();
        assertTrue(Screens.text(bind).startsWith("绑定手机号"));
        ((EditText) bind.findViewById(R.id.mobile_phone)).setText("13900000009");
        bind.findViewById(R.id.request_verify_code_button).performClick();
        Waits.until(() -> TestZhccApplication.server.users.smsCodes.containsKey("13900000009"));
        ((EditText) bind.findViewById(R.id.verify_code)).setText("000000");
        bind.findViewById(R.id.submit).performClick();
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.verify_code)).setText(TestZhccApplication.server.users.smsCodes.get("13900000009"));
        bind.findViewById(R.id.submit).performClick();
        Waits.until(bind::isFinishing);
        assertEquals("13900000009", Accounts.getAccount().getMobile());
        assertEquals(Integer.valueOf(2), Accounts.getAccount().getGender());

        // Back on the login screen the bound account is already stored, so it finishes at once
        // with RESULT_OK.
        login.resume();
        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void anUnknownWechatCodeShowsThatTheUserInfoFailed() throws Exception {
        ActivityController<LoginActivity> login = askWechat();
        // The server never issued this code, so fetching the user info fails and the screen stays
        // open for another try.
        answerFromWechat("wx-never-given");
        login.resume();
        Waits.until(() -> "获取微信用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.get().isFinishing());
    }
}
