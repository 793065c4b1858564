package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap search's distance answer, made by the distance search's stand-in: one distance per origin. */
public class DistanceResult {
    private final List<DistanceItem> distanceResults;

    DistanceResult(List<DistanceItem> distanceResults) {
        this.distanceResults = distanceResults;
    }

    public List<DistanceItem> getDistanceResults() {
        return distanceResults;
    }
}
