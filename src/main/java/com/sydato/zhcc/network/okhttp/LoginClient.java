/*
 * Sends a login request and reports the outcome on the main thread. An OkHttp callback checks the
 * HTTP status, reads the envelope, stores the token and hands the account to the listener, or
 * turns the failure into an error type. The returned controller cancels the call, and once it is
 * cancelled no later listener call runs.
 */
package com.sydato.zhcc.network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.ResponseBase;
import com.sydato.zhcc.model.Token;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.network.exception.TokenException;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Posts the login to "/login" without the token interceptors. The answer's data is the account
 * with its "token"; the token is kept by TokenManager and the account delivered. Auth codes
 * 101-109 become a TokenException, other failures an ApiException (112: no mobile bound, 113:
 * wrong SMS code).
 */
public class LoginClient {

    private static final Gson GSON = new Gson();

    public Controller request(String json, Response.Listener<Account> listener,
                              Response.ErrorListener errorListener) {
        Request request = new Request.Builder()
                .url(Uris.RAW_API + "/login")
                .post(JsonRequestBody.create(json))
                .build();
        Call call = OkHttp.getTokenOkHttpClient().newCall(request);
        // Listeners run on the main thread, while onResponse and onFailure run on an OkHttp
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            private void post(Runnable runnable) {
                // Cancellation is checked when the runnable runs, not when it is posted, so a
                // cancel in between still suppresses the callback.
                handler.post(() -> {
                    if (!call.isCanceled()) {
                        runnable.run();
                    }
                });
            }

            private void fail(NetworkRequestError error) {
                post(() -> errorListener.onErrorResponse(error));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                fail(NetworkRequestError.create(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The try block closes the body on every exit, including the early returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(new NetworkRequestError(response));
                        return;
                    }
                    ResponseBase base = new ResponseBase(body.string());
                    int code = base.getErrorCode();
                    if (!base.isOk()) {
                        // For example, code 105 gives a TokenException, and code 112 gives an
                        // ApiException with the server's message.
                        fail(code >= 101 && code <= 109 ? new TokenException(code)
                                : new ApiException(code, base.getErrorMsg()));
                        return;
                    }
                    // The same data text is parsed twice, as the account and as the token, so the
                    // token comes from the account object's token key.
                    Account account = GSON.fromJson(base.getData(), Account.class);
                    // The token is stored before the listener is posted, so code run by the
                    // listener already sees it; it is stored even if the call is cancelled
                    // meanwhile.
                    TokenManager.getInstance().setToken(GSON.fromJson(base.getData(), Token.class));
                    post(() -> listener.onResponse(account));
                } catch (JSONException | JsonParseException e) {
                    // Malformed JSON, or data Gson cannot map, becomes a generic error.
                    fail(new NetworkRequestError("unknown response"));
                }
            }
        });
        return new OkHttpController(call);
    }
}
