package com.sydato.zhcc.model;

import java.io.Serializable;

/**
 * The user token, cached under the key "token" and appended to H5 page addresses.
 */
public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }
}
