/*
 * Names the five SMS verification-code types as int constants numbered 1 to 5, one for each
 * purpose listed in the comment below.
 */
package com.sydato.zhcc.network.apiv2.request;

public interface SmsCodeType {
    //1，注册 2，修改密码 3，修改手机号 4，绑定手机号 5，快速登录

    int VERIFY_CODE_TYPE_REGISTER = 1;

    int VERIFY_CODE_TYPE_CHANGE_PASSWORD = 2;

    int VERIFY_CODE_TYPE_CHANGE_MOBILE = 3;

    int VERIFY_CODE_TYPE_BIND_MOBILE = 4;

    int VERIFY_CODE_TYPE_FAST_LOGIN = 5;

    @interface Type {}
}
