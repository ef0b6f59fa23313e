package com.sydato.zhcc.network.okhttp;

import com.sydato.zhcc.util.optional.Optional;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttp {
    /**
     * These fields stay empty until init() runs, so get(), client() and getTokenOkHttpClient()
     * depend on init() being called first.
     */
    private static Optional<OkHttpClient> okHttpClient = Optional.empty();
    private static Optional<OkHttpClient> tokenClients = Optional.empty();
    private static Optional<Client> client = Optional.empty();

    public static void init() {
        // 使用系统默认的证书校验与主机名校验
        final OkHttpClient.Builder okHttp = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new JsonInterceptor())
                .addInterceptor(new TokenInterceptor());
        okHttpClient = Optional.of(okHttp.build());
        // This client has no interceptors, so calls made with it bypass JsonInterceptor and
        // TokenInterceptor.
        tokenClients = Optional.of(new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build());
        client = Optional.of(new Client());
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
