package com.sydato.zhcc;

import com.facebook.soloader.SoLoader;

import standin.ApiServer;

/**
 * The host's part: a fresh stand-in API server for each test, the setting that points the app at
 * it, and SoLoader's test mode (no native library folder under Robolectric) before the
 * application's own onCreate.
 */
public class TestZhccApplication extends ZhccApplication {

    public static ApiServer server;

    @Override
    public void onCreate() {
        try {
            if (server != null) {
                server.stop();
            }
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zhcc.api.redirect", server.url());
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
