/*
 * Base error type for requests, built empty, from a message, from an IOException or from an
 * unsuccessful OkHttp response.
 */
package com.sydato.zhcc.network.exception;

import java.io.IOException;

/**
 * 网络请求错误：连接失败、HTTP错误或无法解析的响应
 */
public class NetworkRequestError extends Exception {

    public NetworkRequestError() {
    }

    /**
     * Takes the cause's message as its own, so a cause without a message gives a null message.
     */
    public NetworkRequestError(IOException cause) {
        super(cause.getMessage(), cause);
    }

    public NetworkRequestError(String message) {
        super(message);
    }

    /**
     * An HTTP response without success status; the message carries its code.
     */
    public NetworkRequestError(okhttp3.Response response) {
        // For a 404 answer with reason Not Found, the message reads HTTP 404 Not Found.
        super("HTTP " + response.code() + " " + response.message());
    }

    public static NetworkRequestError create(IOException cause) {
        return new NetworkRequestError(cause);
    }
}
