package com.sydato.zhcc;

import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.facebook.soloader.SoLoader;

import com.sydato.zhcc.network.okhttp.OkHttp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import standin.ApiServer;

/**
 * The host's part: a fresh stand-in API server for each test, the setting that points the app at
 * it, the test's requests and windows ended with the test (see afterTest), a fresh
 * LocalBroadcastManager (the support library keeps one for the process, so screens of
 * earlier tests would still hear broadcasts), and SoLoader's test mode (no native library folder
 * under Robolectric) before the application's own onCreate.
 */
public class TestZhccApplication extends ZhccApplication implements TestLifecycleApplication {

    public static ApiServer server;

    @Override
    public void onCreate() {
        try {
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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Answers still on their way to this test's screens are dropped, its server stops, and its
     * windows close: the home screen's countdown timers run on and would otherwise lay those
     * windows out while the next test sets up, before Robolectric has its ActivityThread.
     */
    @Override
    public void afterTest(Method method) {
        OkHttp.get().dispatcher().cancelAll();
        server.stop();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            windows.removeView(window, true);
        }
    }
}
