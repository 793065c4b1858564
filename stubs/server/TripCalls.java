package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Round-trip flights under a trip application: the cabins of the outbound and return flights, the
 * live fare of a chosen pair, and the submitted application, which joins the applications
 * ("travels") that my applications and the approvals list.
 */
class TripCalls {

    static void register(TmcServer server) {
        server.api("searchCabinRT", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonArray legs = new JsonArray();
                for (String flightNo : new String[]{params.get("flightNo"), params.get("flightNoBack")}) {
                    JsonObject criteria = new JsonObject();
                    criteria.addProperty("flightNo", flightNo);
                    JsonArray cabins = store.filter("cabins", criteria, "flightNo");
                    if (flightNo == null || cabins.size() == 0) {
                        throw new TmcServer.Refused("航班" + flightNo + "暂无可售舱位");
                    }
                    legs.add(cabins);
                }
                return legs;
            }
        });
        server.api("checkPriceRT", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject go = cabin(store, params.get("flightNo"), params.get("cabinNo"));
                JsonObject back = cabin(store, params.get("flightNoBack"), params.get("cabinNoBack"));
                double price = go.get("sealPrice").getAsDouble() + back.get("sealPrice").getAsDouble();
                JsonObject result = new JsonObject();
                result.addProperty("ticketTime", LocalDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                result.add("atdPrice", price(price));
                result.add("chdPrice", price(Math.round(price / 2)));
                result.add("ticketPriceInf", price(Math.round(price / 10)));
                for (JsonObject leg : new JsonObject[]{go, back}) {
                    if (leg.has("ageScope")) {
                        JsonObject special = new JsonObject();
                        special.addProperty("ageScope", leg.get("ageScope").getAsString());
                        result.add("specialProductResult", special);
                    }
                }
                return result;
            }
        });
        server.api("flightApplyRT", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject goFlight = JsonParser.parseString(params.get("goJsonFlight")).getAsJsonObject();
                JsonObject backFlight = JsonParser.parseString(params.get("backJsonFlight")).getAsJsonObject();
                // the cabins and the fare are taken again from what is on sale, not from the app
                JsonObject go = cabin(store, goFlight.get("flightNo").getAsString(),
                        JsonParser.parseString(params.get("goJsonCan")).getAsJsonObject().get("cabinNo").getAsString());
                JsonObject back = cabin(store, backFlight.get("flightNo").getAsString(),
                        JsonParser.parseString(params.get("backJsonCan")).getAsJsonObject().get("cabinNo").getAsString());
                double fare = go.get("sealPrice").getAsDouble() + back.get("sealPrice").getAsDouble();
                String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                long id = 1;
                JsonObject last = null;
                for (JsonElement element : store.list("travels")) {
                    JsonObject travel = element.getAsJsonObject();
                    id = Math.max(id, travel.get("id").getAsLong() + 1);
                    if (travel.get("userId").getAsLong() == user.get("id").getAsLong()) {
                        last = travel;
                    }
                }
                JsonObject cabin = new JsonObject();
                cabin.add("cabin", go.get("cabin"));
                cabin.add("cabinNo", go.get("cabinNo"));
                cabin.add("discount", go.get("discount"));
                cabin.addProperty("fdPrice", Math.round(fare));
                JsonArray legs = new JsonArray();
                legs.add(leg(store, goFlight, params.get("flightDate"), go));
                legs.add(leg(store, backFlight, params.get("flightDate_b"), back));
                JsonObject trip = new JsonObject();
                trip.add("depName", goFlight.get("departCity"));
                trip.add("arrName", goFlight.get("arriveCity"));
                trip.addProperty("goDate", params.get("flightDate"));
                trip.addProperty("backDate", params.get("flightDate_b"));
                trip.addProperty("travelType", 2);
                trip.add("flightNo", goFlight.get("flightNo"));
                trip.add("flightNoBack", backFlight.get("flightNo"));
                trip.addProperty("price", String.valueOf(Math.round(fare)));
                trip.add("cabinCode", go.get("cabinNo"));
                trip.add("cabin", cabin);
                trip.add("flightInfos", legs);
                JsonArray flights = new JsonArray();
                flights.add(trip);
                JsonObject person = new JsonObject();
                person.add("userName", user.get("name"));
                person.add("cardNo", user.get("idNo"));
                // the identity card's digit 17 tells the gender (odd: male), as the booking's passengers have it
                person.addProperty("gender", (user.get("idNo").getAsString().charAt(16) - '0') % 2 == 1 ? "M" : "F");
                JsonArray persons = new JsonArray();
                persons.add(person);
                JsonObject creater = new JsonObject();
                creater.add("userId", user.get("id"));
                creater.add("name", user.get("name"));
                creater.addProperty("time", now);
                creater.addProperty("headImg", "");
                JsonObject apply = new JsonObject();
                apply.addProperty("id", id);
                apply.addProperty("owner", Integer.parseInt(params.get("owner")));
                apply.add("userId", user.get("id"));
                apply.addProperty("travelWay", "0");
                apply.addProperty("status", 2);
                apply.addProperty("createTime", now);
                apply.addProperty("isurgeAudit", true);
                apply.add("linkName", user.get("name"));
                apply.add("linkPhone", user.get("phone"));
                apply.addProperty("proName", params.containsKey("projectName") ? params.get("projectName") : "");
                apply.addProperty("criteriaReasons", params.get("criteriaReasons"));
                apply.add("creater", creater);
                apply.add("approvers", approvers(store, user, last, id));
                apply.add("travelPersons", persons);
                apply.add("travelFlights", flights);
                store.list("travels").add(apply);
                return new JsonPrimitive(id);
            }
        });
    }

    /**
     * One flight of the application: the flight as searched (its airports apart from their terminals,
     * the timetable's plane), its date, the cabin's fare and the airport tax.
     */
    private static JsonObject leg(Store store, JsonObject flight, String date, JsonObject cabin) {
        JsonObject leg = new JsonObject();
        leg.add("airlineName", flight.get("airlineName"));
        leg.add("no", flight.get("flightNo"));
        leg.add("operatingNo", flight.get("flightNo"));
        leg.add("planeCName", store.find("flights", "flightNo", flight.get("flightNo").getAsString()).get("planeCName"));
        for (String end : new String[]{"depar", "arrive"}) {
            String[] airport = flight.get(end.replace("depar", "depart") + "Airport").getAsString().split("(?<=机场)");
            leg.addProperty(end + "AirportName", airport[0]);
            leg.addProperty(end.replace("depar", "depart") + "Terminal", airport.length > 1 ? airport[1] : "");
        }
        leg.add("departTime", flight.get("departTime"));
        leg.add("arriveTime", flight.get("arriveTime"));
        leg.addProperty("departDate", date);
        leg.addProperty("price", String.valueOf(cabin.get("sealPrice").getAsLong()));
        leg.addProperty("taxFee", "50");
        leg.addProperty("fuelFee", "0");
        return leg;
    }

    /** The cabin on sale, or the call is refused. */
    private static JsonObject cabin(Store store, String flightNo, String cabinNo) throws TmcServer.Refused {
        JsonObject criteria = new JsonObject();
        criteria.addProperty("flightNo", flightNo);
        criteria.addProperty("cabinNo", cabinNo);
        JsonArray found = store.filter("cabins", criteria, "flightNo", "cabinNo");
        if (flightNo == null || cabinNo == null || found.size() == 0) {
            throw new TmcServer.Refused("舱位已售完，请重新选择");
        }
        return found.get(0).getAsJsonObject();
    }

    private static JsonObject price(double price) {
        JsonObject value = new JsonObject();
        value.addProperty("price", String.valueOf(Math.round(price)));
        return value;
    }

    /**
     * The approvers of the user's previous application, none of them decided yet; a first
     * application goes to another user of the company. Entry numbers are unique: id * 100 + level.
     */
    private static JsonArray approvers(Store store, JsonObject applicant, JsonObject last, long id) {
        JsonArray chain = new JsonArray();
        if (last != null) {
            chain = last.getAsJsonArray("approvers").deepCopy();
        } else {
            for (JsonElement element : store.list("users")) {
                JsonObject user = element.getAsJsonObject();
                if (chain.size() == 0 && !user.get("id").equals(applicant.get("id"))
                        && user.get("customerNo").equals(applicant.get("customerNo"))) {
                    JsonObject approver = new JsonObject();
                    approver.add("userId", user.get("id"));
                    approver.add("name", user.get("name"));
                    approver.addProperty("headImg", "");
                    approver.addProperty("approverLevel", "1");
                    chain.add(approver);
                }
            }
        }
        for (JsonElement element : chain) {
            JsonObject approver = element.getAsJsonObject();
            approver.addProperty("resoult", "0");
            approver.addProperty("info", "");
            approver.addProperty("time", "");
            approver.addProperty("no", String.valueOf(id * 100 + approver.get("approverLevel").getAsLong()));
        }
        return chain;
    }
}
