package com.sydato.zhcc.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Gets one location fix, with its address, from AMap's location client. The listener is called
 * once, on the main thread, with the fix or with a failure (non-zero error code); the client is
 * released before that call.
 */
public class LocationUtil {
    private final AMapLocationClient client;

    public LocationUtil(Context context, AMapLocationListener listener) {
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            client.stopLocation();
            client.onDestroy();
            listener.onLocationChanged(location);
        });
    }

    public void startLocation() {
        client.startLocation();
    }
}
