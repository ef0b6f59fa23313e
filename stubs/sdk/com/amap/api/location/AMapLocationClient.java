// Stand-in for AMap's location SDK (not served, and it needs a device): startLocation answers ONE
// fix, posted to the main looper, taken from the system properties zhcc.location.lat,
// zhcc.location.lng, zhcc.location.address and zhcc.location.city. When lat or lng is unset or not
// a number, the fix fails with AMapLocation.ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Runnable pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        final AMapLocation location = fix();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        handler.post(pending);
    }

    /**
     * Drops a fix that has not been delivered yet.
     */
    public void stopLocation() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        try {
            double lat = Double.parseDouble(System.getProperty("zhcc.location.lat", ""));
            double lng = Double.parseDouble(System.getProperty("zhcc.location.lng", ""));
            boolean address = option == null || option.isNeedAddress();
            return new AMapLocation(AMapLocation.LOCATION_SUCCESS, lat, lng,
                    address ? System.getProperty("zhcc.location.address", "") : "",
                    address ? System.getProperty("zhcc.location.city", "") : "");
        } catch (NumberFormatException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0, "", "");
        }
    }
}
