/*
 * Lets the call run first, then parses only successful responses that carry a parser tag and a
 * body; every other response passes through unchanged.
 */
package com.sydato.zhcc.network.okhttp;

import com.google.gson.JsonParseException;
import com.sydato.zhcc.model.ResponseBase;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a successful response of a request tagged with a JsonResponseParser into a
 * JsonResponseBody; an unreadable body fails the call.
 */
class JsonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Object tag = chain.request().tag();
        ResponseBody body = response.body();
        if (!(tag instanceof JsonResponseParser) || !response.isSuccessful() || body == null) {
            return response;
        }
        JsonResponseParser parser = (JsonResponseParser) tag;
        // Reading consumes the original body, which is why the response is rebuilt around a new
        // body holding the same text.
        String text = body.string();
        try {
            ResponseBase base = parser.parseBase(text);
            // The result is parsed only when the envelope is ok; for a third-party parser the
            // envelope is always ok and the whole body is the data.
            Object result = base.isOk() ? parser.parseResult(parser.data(text, base)) : null;
            return response.newBuilder()
                    .body(new JsonResponseBody(body.contentType(), text, base, result))
                    .build();
        } catch (JSONException | JsonParseException e) {
            // Wrapped as IOException because intercept may throw only that, so a malformed body
            // fails the call like a network error.
            throw new IOException("unreadable response: " + e.getMessage(), e);
        }
    }
}
