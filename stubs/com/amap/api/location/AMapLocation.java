package com.amap.api.location;

/** Stand-in for AMap location's fix (the AMap location SDK needs the device's position): the position, or an error code. */
public class AMapLocation {
    /** The position could not be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private final int errorCode;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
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
}
