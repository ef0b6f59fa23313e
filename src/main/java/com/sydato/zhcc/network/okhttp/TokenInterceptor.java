package com.sydato.zhcc.network.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replaces the placeholder "token" header with the login's token, or drops it when logged out.
 */
class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("token") != null) {
            String token = TokenManager.getInstance().getToken();
            Request.Builder builder = request.newBuilder();
            request = (token == null ? builder.removeHeader("token") : builder.header("token", token)).build();
        }
        return chain.proceed(request);
    }
}
