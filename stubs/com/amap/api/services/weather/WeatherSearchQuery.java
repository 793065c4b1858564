package com.amap.api.services.weather;

/**
 * Stand-in for AMap search's weather query (not served by Maven Central): a city and the kind of
 * weather asked for (1 live weather, 2 forecast).
 */
public class WeatherSearchQuery {
    private final String city;
    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    String getCity() {
        return city;
    }

    int getType() {
        return type;
    }
}
