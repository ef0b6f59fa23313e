// Stand-in for AMap's location SDK (not served, and it needs a device): receives the fix that the
// stand-in AMapLocationClient answers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
