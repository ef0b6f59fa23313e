package com.sydato.zhcc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具.
 */
public final class SecurityUtils {
    private SecurityUtils() {}

    /**
     * Password as sent to the server: MD5 of the UTF-8 bytes of password followed by the account's
     * offset key (pwd + key), as 32 lowercase hex digits. For example key "k1" and password
     * "abc123" hash "abc123k1". A null key or password counts as "".
     */
    public static String genEncryptAccountPwd(String key, String password) {
        String plain = (password == null ? "" : password) + (key == null ? "" : key);
        return md5Hex(plain);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
