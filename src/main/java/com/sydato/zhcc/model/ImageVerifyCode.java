package com.sydato.zhcc.model;

/**
 * An image captcha from /user/getVerifyCode. The sign is sent back with the user's answer.
 */
public class ImageVerifyCode {

    /**
     * The captcha picture as base64 text.
     */
    private String verifyCode;
    private String verifyCodeSign;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyCodeSign() {
        return verifyCodeSign;
    }
}
