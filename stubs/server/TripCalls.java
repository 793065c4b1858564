package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Round-trip flights under a trip application: the cabins of the outbound and return flights, the
 * live fare of a chosen pair, and the submitted application, which joins the applications
 * ("applies") that my applications and the approvals list.
 */
class TripCalls {

    static void register(TmcServer server) {
        registerTemp(server);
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
                JsonObject goCabin = JsonParser.parseString(params.get("goJsonCan")).getAsJsonObject();
                JsonObject backCabin = JsonParser.parseString(params.get("backJsonCan")).getAsJsonObject();
                JsonObject goFlight = JsonParser.parseString(params.get("goJsonFlight")).getAsJsonObject();
                JsonObject backFlight = JsonParser.parseString(params.get("backJsonFlight")).getAsJsonObject();
                // the fare is taken again from the cabins on sale, not from the app
                cabin(store, goFlight.get("flightNo").getAsString(), goCabin.get("cabinNo").getAsString());
                cabin(store, backFlight.get("flightNo").getAsString(), backCabin.get("cabinNo").getAsString());
                String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                long id = 1;
                for (JsonElement apply : store.list("applies")) {
                    id = Math.max(id, apply.getAsJsonObject().get("id").getAsLong() + 1);
                }
                JsonObject trip = new JsonObject();
                trip.addProperty("travelWay", "0");
                trip.addProperty("travelType", 1);
                trip.addProperty("flightNo", goFlight.get("flightNo").getAsString());
                trip.addProperty("flightNoBack", backFlight.get("flightNo").getAsString());
                trip.addProperty("goDate", params.get("flightDate"));
                trip.addProperty("backDate", params.get("flightDate_b"));
                trip.addProperty("startDate", params.get("flightDate"));
                trip.addProperty("endDate", params.get("flightDate_b"));
                trip.addProperty("depCityName", goFlight.get("departCity").getAsString());
                trip.addProperty("arrCityName", goFlight.get("arriveCity").getAsString());
                trip.addProperty("depAirportName", goFlight.get("departAirport").getAsString());
                trip.addProperty("arrAirportName", goFlight.get("arriveAirport").getAsString());
                trip.addProperty("airline", goFlight.get("airlineName").getAsString());
                trip.addProperty("airlinelogo", goFlight.has("airlinePic") ? goFlight.get("airlinePic").getAsString() : "");
                trip.addProperty("cabinCode", goCabin.get("cabinNo").getAsString());
                trip.addProperty("price", params.get("price"));
                trip.add("cabin", goCabin);
                trip.add("cabinBack", backCabin);
                JsonArray flights = new JsonArray();
                flights.add(trip);
                JsonObject person = new JsonObject();
                person.addProperty("userId", user.get("id").getAsLong());
                person.addProperty("userName", user.get("name").getAsString());
                person.addProperty("cardNo", user.has("idNo") ? user.get("idNo").getAsString() : "");
                person.addProperty("phone", user.get("phone").getAsString());
                JsonArray persons = new JsonArray();
                persons.add(person);
                JsonObject creater = new JsonObject();
                creater.addProperty("userId", user.get("id").getAsLong());
                creater.addProperty("name", user.get("name").getAsString());
                creater.addProperty("time", now);
                JsonObject apply = new JsonObject();
                apply.addProperty("id", id);
                apply.addProperty("owner", Integer.parseInt(params.get("owner")));
                apply.addProperty("type", "4");
                apply.addProperty("travelWay", 0);
                apply.addProperty("status", 2);
                apply.addProperty("proId", params.get("proId"));
                apply.addProperty("proName", params.containsKey("projectName") ? params.get("projectName") : "");
                apply.addProperty("linkName", user.get("name").getAsString());
                apply.addProperty("linkPhone", user.get("phone").getAsString());
                apply.addProperty("criteria", params.get("criteria"));
                apply.addProperty("criteriaReasons", params.get("criteriaReasons"));
                apply.addProperty("ticketTime", params.get("ticketTime"));
                apply.add("creater", creater);
                apply.add("approvers", approvers(store, user));
                apply.add("travelPersons", persons);
                apply.add("travelFlights", flights);
                store.list("applies").add(apply);
                return new com.google.gson.JsonPrimitive(id);
            }
        });
    }

    // TEMP (issues 7 and 11 own these calls)
    static void registerTemp(TmcServer server) {
        server.api("travelCriteria", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                criteria.addProperty("type", params.get("type"));
                JsonArray found = store.filter("flightCriteria", criteria, "owner", "type");
                return found.size() == 0 ? new JsonObject() : found.get(0);
            }
        });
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

    /** The company's approvers of a trip (the users marked approver), none of them decided yet. */
    private static JsonArray approvers(Store store, JsonObject applicant) {
        JsonArray approvers = new JsonArray();
        int level = 1;
        for (JsonElement element : store.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("approver") && user.get("approver").getAsBoolean()
                    && user.get("id").getAsLong() != applicant.get("id").getAsLong()) {
                JsonObject approver = new JsonObject();
                approver.addProperty("userId", user.get("id").getAsLong());
                approver.addProperty("name", user.get("name").getAsString());
                approver.addProperty("resoult", "0");
                approver.addProperty("info", "");
                approver.addProperty("approverLevel", level);
                approver.addProperty("no", level++);
                approver.addProperty("time", "");
                approvers.add(approver);
            }
        }
        return approvers;
    }
}
