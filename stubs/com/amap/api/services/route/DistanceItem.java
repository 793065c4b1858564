package com.amap.api.services.route;

/** Stand-in for AMap search's distance (the AMap search SDK needs AMap's servers): metres from one origin. */
public class DistanceItem {
    private final int distance;

    DistanceItem(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
