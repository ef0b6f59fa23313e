/*
 * Sends one HTTP request through the shared OkHttp client and delivers the outcome to a success or
 * error listener on the main thread. request builds the call, tags it with a JsonResponseParser,
 * enqueues it and returns an OkHttpController for that call. The callback sorts each outcome into
 * success, API error or network error. It hands each one to UIHandler, which drops results for
 * cancelled calls.
 */
package com.sydato.zhcc.network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NetworkRequestError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class Client {
    public <T> Controller request(final boolean isGet, final String url, final String jsonParams, final Class<?> clazz, final boolean isList, final boolean isThirdParty,
                                  final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        // The body is built for every request but is only attached for POST; GET sends none.
        final JsonRequestBody jsonRequestBody = JsonRequestBody.create(jsonParams);
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (!isThirdParty) {
            requestBuilder.addHeader("token", "token");
        }
        final JsonResponseParser jsonResponseParser = new JsonResponseParser(isList, isThirdParty, clazz);
        // The parser rides along as the request tag, carrying the list flag, the third-party flag
        // and the target class.
        requestBuilder.tag(jsonResponseParser);
        if (isGet) {
            requestBuilder.get();
        } else {
            requestBuilder.post(jsonRequestBody);
        }
        final Request request = requestBuilder.build();
        // OkHttp.init must have run first, since OkHttp.get reads a field that starts empty.
        final Call call = OkHttp.get().newCall(request);
        final UIHandler handler = new UIHandler(call);
        // OkHttp runs these callbacks on a background thread, so each outcome is posted through
        // the handler to reach the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.postToUi(() -> errorListener.onErrorResponse(new NetworkRequestError(e)));
            }

            @Override
            public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    final ResponseBody responseBody = response.body();
                    // A 2xx status is not enough: the body must be a JsonResponseBody whose base
                    // reports ok. A failing base becomes an ApiException with the server's code
                    // and message.
                    if (responseBody instanceof JsonResponseBody) {
                        final JsonResponseBody jsonResponseBody = (JsonResponseBody) responseBody;
                        if (jsonResponseBody.getResponseBase().isOk()) {
                            // The cast is unchecked, so T must match what the parser produced for
                            // clazz and isList.
                            handler.postToUi(() -> listener.onResponse((T) jsonResponseBody.getResult()));
                        } else {
                            handler.postToUi(() -> errorListener.onErrorResponse(new ApiException(jsonResponseBody.getResponseBase().getErrorCode(), jsonResponseBody.getResponseBase().getErrorMsg())));
                        }
                    } else {
                        handler.postToUi(() -> errorListener.onErrorResponse(new NetworkRequestError("unknown response")));
                    }
                } else {
                    handler.postToUi(() -> errorListener.onErrorResponse(new NetworkRequestError(response)));
                }
            }
        });
        return new OkHttpController(call);
    }

    /**
     * 仅在请求未被取消时执行
     */
    private static class UiRunnable implements Runnable {
        private final Call call;
        private final Runnable runnable;

        public UiRunnable(final Call call, final Runnable runnable) {
            this.call = call;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // This second check catches a cancel that lands after postToUi queued the runnable but
            // before the main thread runs it.
            if (!call.isCanceled()) {
                runnable.run();
            }
        }
    }

    static class UIHandler extends Handler {
        private final Call call;

        private UIHandler(final Call call) {
            super(Looper.getMainLooper());
            this.call = call;
        }

        public void postToUi(final Runnable runnable) {
            if (!call.isCanceled()) {
                post(new UiRunnable(call, runnable));
            }
        }
    }
}
