/*
 * Logs the fixed test user in through the app's UserApi, runs the main looper until an answer
 * comes, and stores that answer as the current account. The answer from either callback is cast to
 * Account.
 */
package com.sydato.zhcc;

import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.apiv2.request.LoginReq;

import java.util.concurrent.atomic.AtomicReference;

/** Signs the stand-in's seeded user in, the way LoginActivity keeps a login. */
public final class Sessions {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "tea123456";

    private Sessions() {
    }

    public static Account login() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both callbacks write the same reference, so the wait ends on success or failure alike.
        Api.get(UserApi.class).login(new LoginReq(MOBILE, PASSWORD), answer::set, answer::set);
        Waits.until(() -> answer.get() != null);
        Accounts.setAccount((Account) answer.get());
        return (Account) answer.get();
    }
}
