package com.amap.api.services.weather;

/**
 * Stand-in for AMap search's answer to a forecast query (not served by Maven Central). The
 * weather stand-in has no forecasts, so it never carries one.
 */
public class LocalWeatherForecastResult {
}
