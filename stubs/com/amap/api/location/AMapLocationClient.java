package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (the AMap location SDK needs the device's position, which
 * can't be had here; its option, listener and fix types are the SDK's own): the position is the
 * setting {@code amap.location} ("latitude,longitude", a Java system property; default
 * {@value #DEFAULT_POSITION}). Once started it hands the listener a fix on the main thread, or
 * error {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION} when the setting is not a position.
 */
public class AMapLocationClient {
    public static final String POSITION = "amap.location";
    static final String DEFAULT_POSITION = "39.9042,116.4074";
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    /** Stops the client and lets its listener go, as AMap's does when a screen is done with it. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            String[] position = System.getProperty(POSITION, DEFAULT_POSITION).split(",");
            double latitude = Double.parseDouble(position[0].trim());
            double longitude = Double.parseDouble(position[1].trim());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        return location;
    }
}
