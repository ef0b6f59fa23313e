package com.sydato.zhcc.network.okhttp;

import com.sydato.zhcc.ZhccApplication;
import com.sydato.zhcc.model.Token;

/**
 * Keeps the login's token in the application cache under "token", where H5 reads it too.
 */
public final class TokenManager {

    private static final String TOKEN = "token";
    private static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    String getToken() {
        Token token = (Token) ZhccApplication.getCache().getAsObject(TOKEN);
        return token == null ? null : token.getToken();
    }

    void setToken(Token token) {
        ZhccApplication.getCache().put(TOKEN, token);
    }

    public void clear() {
        ZhccApplication.getCache().remove(TOKEN);
    }
}
