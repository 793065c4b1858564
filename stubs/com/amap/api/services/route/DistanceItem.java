package com.amap.api.services.route;

/**
 * Stand-in for AMap search's distance, made by the distance search's stand-in: whole metres from
 * one origin (the AMap search SDK's own holds them as a float).
 */
public class DistanceItem {
    private final int distance;

    DistanceItem(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
