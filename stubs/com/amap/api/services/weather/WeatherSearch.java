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
 * Stand-in for AMap search's weather search (not served by Maven Central; AMap's weather service
 * can't be reached here). It asks the server stand-in for a city's live weather
 * (GET {tmc.server.url}api/weather?city=...) on a background thread and calls the listener back on
 * the main thread with AMap's result code: 1000 when the weather came, 1801 when the server could
 * not be reached, 1901 when it knows no weather for the city. It has live weather only: a forecast
 * query is answered with 1901.
 */
public class WeatherSearch {
    private static final int WEATHER_TYPE_LIVE = 1;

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
                if (asked.getType() != WEATHER_TYPE_LIVE) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                } else {
                    try {
                        JsonObject answer = JsonParser.parseString(get(asked.getCity())).getAsJsonObject();
                        if (answer.get("success").getAsBoolean()) {
                            JsonObject result = answer.getAsJsonObject("result");
                            live = new LocalWeatherLive(result.get("city").getAsString(), result.get("weather").getAsString(),
                                    result.get("temperature").getAsString());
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
                        if (asked.getType() == WEATHER_TYPE_LIVE) {
                            answerTo.onWeatherLiveSearched(new LocalWeatherLiveResult(found), rCode);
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
