/*
 * Error with a fixed message and no code or cause.
 */
package com.sydato.zhcc.network.exception;

/**
 * 未登录或登录已失效
 */
public class NotLoginException extends NetworkRequestError {

    public NotLoginException() {
        super("未登录");
    }
}
