/*
 * Maps server error codes to messages. descriptionRes turns 500 and the expired-token code 10000
 * into their string resources and any other code into the undefined-error string. description
 * builds a fixed Chinese message that ends with the code.
 */
package com.sydato.zhcc.util;

import android.support.annotation.StringRes;

import com.sydato.zhcc.R;

/**
 * 错误代码及其描述.
 */
class Errors {
    static final int ACCESS_TOKEN_EXPIRED = 10000;

    private static final int OPERATION_FAILED = 500;

    @StringRes
    static int descriptionRes(int code) {
        int r = R.string.undefined_error;
        switch (code) {
            case OPERATION_FAILED:
                r = R.string.service_not_available;
                break;
            case ACCESS_TOKEN_EXPIRED:
                r = R.string.access_token_expired;
                break;
        }
        return r;
    }

    static String description(int code) {
        return "发生错误，错误码：" + code;
    }
}
