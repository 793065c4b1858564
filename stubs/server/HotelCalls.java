package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Hotels: city search, filter groups, keyword suggestions, the paged list (city, stay, keyword,
 * filters, position, sort), a hotel's detail, rooms with nightly prices for the stay, its policy,
 * and the rooms left of a rate plan. Records: "hotels", "hotelFilters", "hotelCityCentres".
 */
class HotelCalls {

    static void register(TmcServer server) {
        server.channel("tmcnew_queryhotelcity_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(text(body, "token"));
                JsonArray cities = new JsonArray();
                for (JsonElement element : store.list("hotelCities")) {
                    if (text(element.getAsJsonObject(), "cityName").contains(text(body, "cityName"))) {
                        cities.add(located(element.getAsJsonObject(), store));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("hotelCityVos", cities);
                return result;
            }
        });
        server.channel("tmc_hotelfilter_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(text(body, "token"));
                List<String> types = Arrays.asList(text(body, "filterType").split(","));
                JsonArray groups = new JsonArray();
                for (JsonElement element : store.list("hotelFilters")) {
                    JsonObject group = element.getAsJsonObject();
                    if (types.contains(text(group, "filterType"))
                            && (text(group, "cityId").isEmpty() || text(group, "cityId").equals(text(body, "cityId")))) {
                        groups.add(group);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("list", groups);
                return result;
            }
        });
        server.channel("tmcnew_keywordlist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) {
                String query = text(body, "queryText");
                JsonObject city = store.find("hotelCities", "cityName", text(body, "cityName"));
                String cityId = city == null ? "" : text(city, "cityCode");
                JsonArray words = new JsonArray();
                for (JsonElement element : store.list("hotels")) {
                    JsonObject hotel = element.getAsJsonObject();
                    if (text(hotel, "city").equals(cityId) && text(hotel, "hotelName").contains(query)) {
                        words.add(word(text(hotel, "hotelName"), "1"));
                    }
                }
                for (JsonElement element : store.list("hotelFilters")) {
                    JsonObject group = element.getAsJsonObject();
                    if (text(group, "cityId").equals(cityId)) {
                        for (JsonElement option : options(group)) {
                            if (text(option.getAsJsonObject(), "name").contains(query)) {
                                words.add(word(text(option.getAsJsonObject(), "name"), text(group, "filterType")));
                            }
                        }
                    }
                }
                JsonObject result = new JsonObject();
                result.add("hotelCityVos", words);
                return result;
            }
        });
        server.channel("tmcnew_queryhotellist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                final List<String> nights = nights(body);
                JsonObject position = body.has("position") ? body.getAsJsonObject("position") : new JsonObject();
                int radius = position.has("radius") ? position.get("radius").getAsInt() : 0;
                String query = text(body, "queryText");
                List<JsonObject> hotels = new ArrayList<>();
                for (JsonElement element : store.list("hotels")) {
                    JsonObject hotel = element.getAsJsonObject().deepCopy();
                    hotel.addProperty("distance", distance(position, hotel));
                    hotel.addProperty("lowRate", lowRate(hotel, nights));
                    String words = text(hotel, "hotelName") + text(hotel, "address") + text(hotel, "businessZoneName") + text(hotel, "brand");
                    if ((text(body, "cityId").isEmpty() || text(body, "cityId").equals(text(hotel, "city")))
                            && (radius == 0 || hotel.get("distance").getAsInt() <= radius)
                            && words.contains(query) && matches(hotel, body.getAsJsonArray("filters"))) {
                        hotel.remove("rooms");
                        hotels.add(hotel);
                    }
                }
                final int sort = body.has("sort") ? body.get("sort").getAsInt() : 0;
                Collections.sort(hotels, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if (sort == 1) {
                            return a.get("lowRate").getAsInt() - b.get("lowRate").getAsInt();
                        }
                        if (sort == 2) {
                            return a.get("distance").getAsInt() - b.get("distance").getAsInt();
                        }
                        return Double.compare(b.get("praiseScore").getAsDouble(), a.get("praiseScore").getAsDouble());
                    }
                });
                int page = Math.max(1, body.get("curPage").getAsInt());
                int rows = body.get("rowNum").getAsInt();
                JsonArray result = new JsonArray();
                for (int i = (page - 1) * rows; i < hotels.size() && i < page * rows; i++) {
                    result.add(hotels.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("result", result);
                answer.addProperty("total", hotels.size());
                return answer;
            }
        });
        server.channel("tmcnew_queryhoteldetails_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject hotel = hotel(body, store).deepCopy();
                hotel.remove("rooms");
                return hotel;
            }
        });
        server.channel("tmcnew_queryhotelproductInfo_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                List<String> nights = nights(body);
                JsonObject product = hotel(body, store).deepCopy();
                for (JsonElement room : product.getAsJsonArray("rooms")) {
                    for (JsonElement plan : room.getAsJsonObject().getAsJsonArray("ratePlans")) {
                        JsonArray rates = new JsonArray();
                        for (String night : nights) {
                            JsonObject rate = new JsonObject();
                            rate.addProperty("date", night);
                            rate.addProperty("member", price(plan.getAsJsonObject(), night));
                            rate.add("addBed", plan.getAsJsonObject().get("addBed"));
                            rates.add(rate);
                        }
                        plan.getAsJsonObject().add("nightlyRates", rates);
                    }
                }
                return product;
            }
        });
        server.channel("tmcnew_searchhotelpolicydetail_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(text(body, "token"));
                JsonObject result = new JsonObject();
                result.add("policy", hotel(body, store).get("policy"));
                return result;
            }
        });
        server.channel("tmcnew_queryhoteldatabook_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(text(body, "token"));
                JsonObject plan = null;
                for (JsonElement room : hotel(body, store).getAsJsonArray("rooms")) {
                    for (JsonElement element : room.getAsJsonObject().getAsJsonArray("ratePlans")) {
                        if (text(element.getAsJsonObject(), "ratePlanId").equals(text(body, "ratePlanId"))) {
                            plan = element.getAsJsonObject();
                        }
                    }
                }
                if (plan == null) {
                    throw new TmcServer.Refused("房型已下架");
                }
                // The rooms left each night; fewer than asked for count as none.
                int stock = plan.get("stock").getAsInt();
                int amount = stock >= body.get("numberOfRooms").getAsInt() ? stock : 0;
                JsonArray rates = new JsonArray();
                for (String night : nights(body)) {
                    JsonObject rate = new JsonObject();
                    rate.addProperty("date", night);
                    rate.addProperty("amount", amount);
                    rates.add(rate);
                }
                JsonObject result = new JsonObject();
                result.addProperty("bookingKey", text(body, "hotelId") + "-" + text(plan, "ratePlanId") + "-" + text(body, "arrivalDate"));
                result.add("rates", rates);
                return result;
            }
        });
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject word(String name, String type) {
        JsonObject word = new JsonObject();
        word.addProperty("name", name);
        word.addProperty("type", type);
        return word;
    }

    private static JsonArray options(JsonObject group) {
        JsonArray options = new JsonArray();
        for (String key : new String[]{"subHotelFilterInfos", "subExceptHotHotelFilterInfos"}) {
            if (group.has(key)) {
                options.addAll(group.getAsJsonArray(key));
            }
        }
        return options;
    }

    /** A copy of the hotel city with the latitude and longitude of its centre. */
    static JsonObject located(JsonObject record, Store store) {
        JsonObject city = record.deepCopy();
        JsonObject centre = store.find("hotelCityCentres", "cityCode", text(city, "cityCode"));
        if (centre != null) {
            city.add("latitude", centre.get("latitude"));
            city.add("longitude", centre.get("longitude"));
        }
        return city;
    }

    static JsonObject hotel(JsonObject body, Store store) throws TmcServer.Refused {
        JsonObject hotel = store.find("hotels", "hotelId", text(body, "hotelId"));
        if (hotel == null) {
            throw new TmcServer.Refused("酒店不存在");
        }
        return hotel;
    }

    /** The nights of the stay (arrival up to the day before departure); a stay of no night is refused. */
    static List<String> nights(JsonObject body) throws TmcServer.Refused {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> nights = new ArrayList<>();
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(text(body, "arrivalDate")));
            String departure = format.format(format.parse(text(body, "departureDate")));
            while (format.format(day.getTime()).compareTo(departure) < 0) {
                nights.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            throw new TmcServer.Refused("入住和离店日期不能为空");
        }
        if (nights.isEmpty()) {
            throw new TmcServer.Refused("离店日期须晚于入住日期");
        }
        return nights;
    }

    /** A night's price: the weekend price for Friday and Saturday nights where the plan has one. */
    static int price(JsonObject plan, String night) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(night));
        } catch (ParseException e) {
            throw new IllegalArgumentException(night);
        }
        boolean weekend = day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        return plan.get(weekend && plan.has("weekendPrice") ? "weekendPrice" : "price").getAsInt();
    }

    /** The lowest first-night price of the hotel's rate plans. */
    private static int lowRate(JsonObject hotel, List<String> nights) {
        int low = Integer.MAX_VALUE;
        for (JsonElement room : hotel.getAsJsonArray("rooms")) {
            for (JsonElement plan : room.getAsJsonObject().getAsJsonArray("ratePlans")) {
                low = Math.min(low, price(plan.getAsJsonObject(), nights.get(0)));
            }
        }
        return low == Integer.MAX_VALUE ? 0 : low;
    }

    /**
     * Each filter group asked for is met by one of its options: a tag of the hotel, or a price
     * range "low-high" holding the hotel's lowest price.
     */
    private static boolean matches(JsonObject hotel, JsonArray filters) {
        if (filters == null) {
            return true;
        }
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : hotel.getAsJsonArray("tags")) {
            tags.add(tag.getAsString());
        }
        List<String> asked = new ArrayList<>();
        List<String> met = new ArrayList<>();
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            String id = text(filter, "filterId");
            asked.add(text(filter, "filterType"));
            String[] range = id.split("-");
            int price = hotel.get("lowRate").getAsInt();
            if (tags.contains(id) || range.length == 2 && price >= Integer.parseInt(range[0]) && price <= Integer.parseInt(range[1])) {
                met.add(text(filter, "filterType"));
            }
        }
        return met.containsAll(asked);
    }

    /** Metres between the position asked about and the hotel (0 with no position, or a hotel without one). */
    private static int distance(JsonObject position, JsonObject hotel) {
        if (text(position, "latitude").isEmpty() || text(position, "longitude").isEmpty()
                || text(hotel, "latitude").isEmpty() || text(hotel, "longitude").isEmpty()) {
            return 0;
        }
        double lat1 = Math.toRadians(Double.parseDouble(text(position, "latitude")));
        double lat2 = Math.toRadians(Double.parseDouble(text(hotel, "latitude")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(text(hotel, "longitude")) - Double.parseDouble(text(position, "longitude")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
