/*
 * Builds the app's shared HTTP clients once and hands them out through static getters. init
 * creates a main client with JSON and token interceptors, a second client, and the Client wrapper.
 * Each getter reads a field that starts empty, so init must run first, and calling it again
 * replaces all three.
 */
package com.sydato.zhcc.network.okhttp;

import com.sydato.zhcc.util.optional.Optional;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttp {
    private static Optional<OkHttpClient> okHttpClient = Optional.empty();
    private static Optional<OkHttpClient> tokenClients = Optional.empty();
    private static Optional<Client> client = Optional.empty();

    public static void init() {
        // 使用系统默认的证书校验与主机名校验
        final OkHttpClient.Builder okHttp = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new JsonInterceptor())
                .addInterceptor(new TokenInterceptor());
        okHttpClient = Optional.of(redirect(okHttp).build());
        // Unlike the main client, this one has neither the JSON nor the token interceptor, only
        // the 15-second timeout and the optional redirect.
        tokenClients = Optional.of(redirect(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)).build());
        client = Optional.of(new Client());
    }

    /**
     * Off by default. With the system property zhcc.api.redirect set to a server's base URL (the
     * stand-in API server, say http://127.0.0.1:8080), every request goes there instead, with its
     * path and query kept.
     */
    private static OkHttpClient.Builder redirect(OkHttpClient.Builder builder) {
        final HttpUrl to = HttpUrl.parse(System.getProperty("zhcc.api.redirect", ""));
        // An unset or unparseable property makes parse return null, so the builder comes back
        // unchanged.
        if (to != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host())
                            .port(to.port()).build()).build()));
        }
        return builder;
    }

    public static OkHttpClient get() {
        return okHttpClient.get();
    }

    public static Client client() {
        return client.get();
    }

    protected static OkHttpClient getTokenOkHttpClient() {
        return tokenClients.get();
    }
}
