package com.amap.api.services.weather;

/**
 * Stand-in for AMap search's live weather of a city (not served by Maven Central): the city's
 * name as the weather service gives it (e.g. "上海市"), the sky and the temperature in °C.
 */
public class LocalWeatherLive {
    private final String city;
    private final String weather;
    private final String temperature;

    LocalWeatherLive(String city, String weather, String temperature) {
        this.city = city;
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
