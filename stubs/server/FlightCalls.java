package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Flight and train searches over the timetables of the data file: the flights or trains that run
 * on the route on the day (by their weekdays, 1 = Monday), by departure time. A round-trip flight
 * search gives each outbound flight the return flights of the return day.
 */
class FlightCalls {

    static void register(TmcServer server) {
        server.api("searchFlight", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonArray flights = run(store, "flights", "depCityCode", params.get("depCode"), "arrCityCode", params.get("arrCode"), params.get("depDate"));
                String backDate = params.get("backDate");
                if (backDate != null && !backDate.isEmpty()) {
                    JsonArray back = run(store, "flights", "depCityCode", params.get("arrCode"), "arrCityCode", params.get("depCode"), backDate);
                    for (JsonElement flight : flights) {
                        flight.getAsJsonObject().add("rtflights", back);
                    }
                }
                return flights;
            }
        });
        server.api("searchTrain", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return run(store, "trains", "fromCity", cityOfStation(store, params.get("depCode")),
                        "toCity", cityOfStation(store, params.get("arrCode")), params.get("depDate"));
            }
        });
    }

    private static String cityOfStation(Store store, String stationCode) throws TmcServer.Refused {
        JsonObject station = store.find("trainSites", "stationCode", stationCode);
        if (station == null) {
            throw new TmcServer.Refused("未知车站: " + stationCode);
        }
        return station.get("cityName").getAsString();
    }

    /** The records from one place to the other that run on the date, as copies dated that day, by departure time. */
    static JsonArray run(Store store, String table, String fromKey, String from, String toKey, String to, String date)
            throws TmcServer.Refused {
        JsonObject route = new JsonObject();
        route.addProperty(fromKey, from);
        route.addProperty(toKey, to);
        List<JsonObject> found = new ArrayList<>();
        String weekday = String.valueOf(weekday(date));
        for (JsonElement record : store.filter(table, route, fromKey, toKey)) {
            for (JsonElement day : record.getAsJsonObject().getAsJsonArray("weekdays")) {
                if (day.getAsString().equals(weekday)) {
                    JsonObject dated = record.getAsJsonObject().deepCopy();
                    dated.addProperty("flightDate", date);
                    found.add(dated);
                }
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("departTime").getAsString().compareTo(b.get("departTime").getAsString());
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject record : found) {
            result.add(record);
        }
        return result;
    }

    private static int weekday(String date) throws TmcServer.Refused {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException | NullPointerException e) {
            throw new TmcServer.Refused("日期格式错误: " + date);
        }
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
