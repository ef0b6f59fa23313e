// Stand-in for AMap's location SDK (not served, and it needs a device): one location fix as the
// stand-in AMapLocationClient answers it. Error code 0 means success; anything else is a failure
// with no coordinates.
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;

    AMapLocation(int errorCode, double latitude, double longitude, String address, String city) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
