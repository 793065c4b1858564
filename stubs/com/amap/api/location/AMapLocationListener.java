package com.amap.api.location;

/** Stand-in for AMap location's listener (the AMap location SDK needs the device's position): gets each fix. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
