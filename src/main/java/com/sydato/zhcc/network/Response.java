/*
 * Callback types each API call takes: one receiving a parsed result, one receiving a
 * NetworkRequestError.
 */
package com.sydato.zhcc.network;

import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Response 回调与错误Handler
 */
public class Response {
    public interface Listener<T> {

        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetworkRequestError error);
    }
}
