// Stand-in for AMap's location SDK (not served, and it needs a device): the options the app sets.
// The stand-in client answers one fix whatever onceLocation says, and leaves address and city
// empty when needAddress is false.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean needAddress = true;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
