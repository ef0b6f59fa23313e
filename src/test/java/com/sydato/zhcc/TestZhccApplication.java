package com.sydato.zhcc;

import android.support.v4.content.LocalBroadcastManager;

import com.facebook.soloader.SoLoader;

import com.sydato.zhcc.network.okhttp.OkHttp;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;

import standin.ApiServer;

/**
 * The host's part: a fresh stand-in API server for each test, the setting that points the app at
 * it, a fresh LocalBroadcastManager (the support library keeps one for the process, so screens of
 * earlier tests would still hear broadcasts), and SoLoader's test mode (no native library folder
 * under Robolectric) before the application's own onCreate.
 */
public class TestZhccApplication extends ZhccApplication {

    public static ApiServer server;

    @Override
    public void onCreate() {
        try {
            // answers still on their way to an earlier test's screens are dropped
            OkHttp.get().dispatcher().cancelAll();
        } catch (NoSuchElementException firstTest) {
            // no client yet
        }
        try {
            if (server != null) {
                server.stop();
            }
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zhcc.api.redirect", server.url());
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
