package com.amap.api.location;

/** Stand-in for AMap location's options (the AMap location SDK needs the device's position): how to locate. */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }
}
