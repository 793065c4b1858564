package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The city lists the app caches: airports, train stations and hotel cities (with their centres). */
class CityCalls {

    static void register(TmcServer server) {
        server.api("airports", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("status", params.get("status"));
                JsonArray all = store.filter("airports", criteria, "status");
                int limit = Integer.parseInt(params.get("limit"));
                int page = Integer.parseInt(params.get("page"));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
                    rows.add(all.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("rows", rows);
                result.addProperty("total", all.size());
                return result;
            }
        });
        server.channel("trainnew_querytrainsite_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                JsonObject result = new JsonObject();
                result.add("trainSites", store.filter("trainSites", body, "status"));
                return result;
            }
        });
        server.channel("tmcnew_searchhotelgeolist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                JsonArray cities = new JsonArray();
                for (JsonElement city : store.filter("hotelCities", body, "type", "cityCode")) {
                    cities.add(HotelCalls.located(city.getAsJsonObject(), store));
                }
                JsonObject result = new JsonObject();
                result.add("hotelCityVos", cities);
                return result;
            }
        });
    }
}
