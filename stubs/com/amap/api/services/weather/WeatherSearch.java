package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for AMap search's weather search (AMap's weather service can't be reached here; the
 * query and result types are the AMap search SDK's own). It asks the server stand-in for a city's
 * live weather (GET {tmc.server.url}api/weather?city=...) on a background thread and calls the
 * listener back on the main thread with AMap's result code: CODE_AMAP_SUCCESS when the weather
 * came, CODE_AMAP_CLIENT_IO_EXCEPTION when the server could not be reached,
 * CODE_AMAP_CLIENT_INVALID_PARAMETER when it knows no weather for the city. It has live weather
 * only: a forecast query is answered with CODE_AMAP_CLIENT_INVALID_PARAMETER.
 */
public class WeatherSearch {
    /** Receives the answers of the searches. */
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /** Searches the weather of the query set last; the answer comes to the listener. */
    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        final OnWeatherSearchListener answerTo = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalWeatherLive live = null;
                int code;
                if (asked.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                } else {
                    try {
                        JsonObject answer = JsonParser.parseString(get(asked.getCity())).getAsJsonObject();
                        if (answer.get("success").getAsBoolean()) {
                            JsonObject result = answer.getAsJsonObject("result");
                            live = new LocalWeatherLive();
                            live.setCity(result.get("city").getAsString());
                            live.setWeather(result.get("weather").getAsString());
                            live.setTemperature(result.get("temperature").getAsString());
                            code = AMapException.CODE_AMAP_SUCCESS;
                        } else {
                            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                        }
                    } catch (IOException e) {
                        code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                    }
                }
                final LocalWeatherLive found = live;
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (asked.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                            answerTo.onWeatherLiveSearched(LocalWeatherLiveResult.createPagedResult(asked, found), rCode);
                        } else {
                            answerTo.onWeatherForecastSearched(null, rCode);
                        }
                    }
                });
            }
        }).start();
    }

    private static String get(String city) throws IOException {
        String server = System.getProperty("tmc.server.url", "http://localhost:8023/");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "api/weather?city="
                + URLEncoder.encode(city, "UTF-8")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
