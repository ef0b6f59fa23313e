/*
 * Drives UserApi calls end to end under Robolectric and checks what reaches the callbacks: parsed
 * models on success and typed exceptions on failure. The success and error listeners both write
 * into one shared AtomicReference, so each test polls it with Waits.until and then casts it to the
 * type it expects. The login helper stores a returned Account through Accounts.setAccount, and
 * calls that need a user token depend on that, so tests that need a signed-in user call it first.
 */
package com.sydato.zhcc.network;

import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.LoginReq;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NotLoginException;
import com.sydato.zhcc.network.exception.TokenException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request engine: Api -> Client / LoginClient -> interceptors -> the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Holds whichever callback fired last. Null means no answer yet, which is why tests wait for
     * non-null and why it must be cleared before the same test makes a second call.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final Response.ErrorListener onError = answer::set;

    /**
     * Returns null when the error listener fired, so a caller that ignores the result, such as
     * code102BecomesNotLogin, still carries on. Only an Account is stored as the current account.
     */
    private Account login(String user, String password) {
        Api.get(UserApi.class).login(new LoginReq(user, password), answer::set, onError);
        Waits.until(() -> answer.get() != null);
        // getAndSet(null) empties the slot, so the next call in the same test waits for its own
        // answer instead of seeing the login result.
        Object result = answer.getAndSet(null);
        if (result instanceof Account) {
            Accounts.setAccount((Account) result);
        }
        return result instanceof Account ? (Account) result : null;
    }

    @Test
    public void listResultIsParsedFromTheEnvelope() {
        Api.get(UserApi.class).getArea(answer::set, onError);
        Waits.until(() -> answer.get() != null);
        List<Area> areas = (List<Area>) answer.get();
        assertEquals("四川省", areas.get(0).getName());
        assertEquals("成都市", areas.get(0).getChildren().get(0).getName());
    }

    @Test
    public void loginKeepsTheTokenThatLaterRequestsCarry() {
        assertEquals("1", login("13800000001", "tea123456").getId());
        Api.get(UserApi.class).getUserInfo(answer::set, onError);
        Waits.until(() -> answer.get() != null);
        assertEquals("13800000001", ((Account) answer.get()).getMobile());
    }

    @Test
    public void wrongPasswordIsAnAuthError() {
        Api.get(UserApi.class).login(new LoginReq("13800000001", "wrong"), answer::set, onError);
        Waits.until(() -> answer.get() != null);
        // A wrong password comes back through onError as a TokenException. The cast fails the test
        // if the answer is an Account or any other type.
        assertEquals(108, ((TokenException) answer.get()).getErrorCode());
    }

    @Test
    public void apiErrorOfACallWithoutTokenIsAnApiException() {
        Api.get(UserApi.class).getUserInfoFirst(answer::set, onError);
        Waits.until(() -> answer.get() != null);
        assertEquals(107, ((ApiException) answer.get()).getCode());
    }

    @Test
    public void code102BecomesNotLogin() {
        login("chayou", "tea123456");
        // Drops the issued tokens on the server while the client still holds its own. The next
        // user call is therefore still sent, and its rejection must surface as NotLoginException.
        TestZhccApplication.server.users.forgetTokens();
        Api.get(UserApi.class).getUserInfo(answer::set, onError);
        Waits.until(() -> answer.get() != null);
        assertTrue(answer.get() instanceof NotLoginException);
    }

    @Test
    public void userTokenCallWithoutLoginIsRefusedAtOnce() {
        Controller controller = Api.get(UserApi.class).getUserInfo(answer::set, onError);
        // There is no wait here: the refusal reaches onError synchronously inside getUserInfo, and
        // the returned controller is already cancelled.
        assertTrue(answer.get() instanceof NotLoginException);
        assertTrue(controller.isCanceled());
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws InterruptedException {
        Controller controller = Api.get(UserApi.class).getArea(answer::set, onError);
        controller.cancel();
        // The sleep gives the cancelled request time to answer, yet answer must still be null
        // afterwards.
        Thread.sleep(300);
        Waits.until(() -> true);
        assertNull(answer.get());
        assertTrue(controller.isCanceled());
    }
}
