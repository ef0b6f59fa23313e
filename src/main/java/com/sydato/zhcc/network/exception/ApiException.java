/*
 * Business error carrying the server's numeric code beside the message given to the parent.
 */
package com.sydato.zhcc.network.exception;

/**
 * 接口返回的业务错误（isSucc 为 false），带服务器的错误码与说明
 */
public class ApiException extends NetworkRequestError {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
