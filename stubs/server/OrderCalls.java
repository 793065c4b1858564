/*
 * Registers order handlers that read and edit the Store's lists in place: deletion from "orders",
 * detail lookups, flight changes, and hotel cancellation and refund. The detail and flight lookups
 * refuse with 订单不存在 unless the order's userId matches the token's user. orderChangeSearch asks
 * FlightCalls.run for the order's route on the new date and drops the order's own flight.
 * orderChange copies the chosen flight onto the order and computes the flight time modulo a day
 * (22:30 to 01:10 gives 160 minutes, 2小时40分). It splits airport from terminal after 机场 and marks
 * matching "orders" lines 已改签. Hotel cancel takes only unpaid, uncancelled orders and sets line
 * status 6; refund takes only paid ones without a reason yet and sets status 5.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * My orders beside the journey's list ("orders", JourneyCalls): deleting one; the details of the
 * flight orders ("flightOrders" by transationOrderNo) and change orders ("changeOrders" by cno),
 * shaped as the refund order, and of the train orders ("trainOrders" by transationOrderNo); the
 * flights a flight order can change to (FlightCalls' timetable) and the change;
 * cancelling an unpaid hotel order and refunding a paid one ("hotelOrders", BookingCalls).
 */
class OrderCalls {

    static void register(TmcServer server) {
        server.api("deleteOrder", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonArray orders = store.list("orders");
                for (int i = 0; i < orders.size(); i++) {
                    JsonObject order = orders.get(i).getAsJsonObject();
                    String no = params.get("no");
                    if (order.get("userId").getAsLong() == user.get("id").getAsLong()
                            && order.get("orderType").getAsString().equals(params.get("orderType"))
                            && (no.equals(HotelCalls.text(order, "saleOrderNo")) || no.equals(HotelCalls.text(order, "rno"))
                            || no.equals(HotelCalls.text(order, "cno")))) {
                        orders.remove(i);
                        return new JsonPrimitive("删除成功");
                    }
                }
                throw new TmcServer.Refused("订单不存在");
            }
        });
        server.api("refundorderdetail#0", detail("flightOrders", "transationOrderNo"));
        server.api("refundorderdetail#2", detail("changeOrders", "cno"));
        server.api("trainOrderDetail", detail("trainOrders", "transationOrderNo"));
        server.api("orderChangeSearch", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject order = flightOrder(store, params);
                JsonObject voyage = new JsonObject();
                voyage.addProperty("code", 1);
                JsonArray flights = FlightCalls.run(store, "flights", "departCity", order.get("departCityName").getAsString(),
                        "arriveCity", order.get("arriveCityName").getAsString(), params.get("changeDate"));
                // the order's own flight is no replacement for itself
                for (int i = flights.size() - 1; i >= 0; i--) {
                    JsonObject flight = flights.get(i).getAsJsonObject();
                    if (flight.get("flightNo").equals(order.get("flightNo")) && order.get("departTime").getAsString().startsWith(flight.get("flightDate").getAsString())) {
                        flights.remove(i);
                    }
                }
                voyage.add("changeFlightSegmentList", flights);
                JsonArray result = new JsonArray();
                result.add(voyage);
                return result;
            }
        });
        server.api("orderChange", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject order = flightOrder(store, params);
                JsonObject flight = null;
                for (JsonElement element : FlightCalls.run(store, "flights", "departCity", order.get("departCityName").getAsString(),
                        "arriveCity", order.get("arriveCityName").getAsString(), params.get("flightDate"))) {
                    if (element.getAsJsonObject().get("flightNo").getAsString().equals(params.get("flightNo"))) {
                        flight = element.getAsJsonObject();
                    }
                }
                if (flight == null) {
                    throw new TmcServer.Refused("该航班不可改签");
                }
                String date = params.get("flightDate") + " ";
                order.add("flightNo", flight.get("flightNo"));
                order.add("airlineName", flight.get("airlineName"));
                order.addProperty("departTime", date + flight.get("departTime").getAsString());
                order.addProperty("arriveTime", date + flight.get("arriveTime").getAsString());
                order.add("planeCName", flight.get("planeCName"));
                String[] from = flight.get("departTime").getAsString().split(":");
                String[] to = flight.get("arriveTime").getAsString().split(":");
                int minutes = ((Integer.parseInt(to[0]) - Integer.parseInt(from[0])) * 60 + Integer.parseInt(to[1]) - Integer.parseInt(from[1]) + 1440) % 1440;
                order.addProperty("flightTime", minutes / 60 + "小时" + minutes % 60 + "分");
                // the timetable's airport carries its terminal ("首都国际机场T3"), the order's its city
                for (String end : new String[]{"depart", "arrive"}) {
                    String[] airport = flight.get(end + "Airport").getAsString().split("(?<=机场)");
                    order.addProperty(end + "Airport", flight.get(end + "City").getAsString() + airport[0]);
                    order.addProperty(end + "Terminal", airport.length > 1 ? airport[1] : "");
                }
                order.addProperty("statusName", "已改签");
                for (JsonElement element : store.list("orders")) {
                    JsonObject line = element.getAsJsonObject();
                    if (line.get("transationOrderNo").getAsString().equals(params.get("orderId"))) {
                        line.addProperty("departDate", date + flight.get("departTime").getAsString());
                        line.addProperty("statusName", "已改签");
                        line.addProperty("productName", flight.get("flightNo").getAsString() + " " + flight.get("departAirport").getAsString()
                                + "-" + flight.get("arriveAirport").getAsString());
                    }
                }
                return new JsonPrimitive("改签成功");
            }
        });
        server.channel("tmcnew_hotelordercancel_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(HotelCalls.text(body, "token"));
                JsonObject order = hotelOrder(store, user, HotelCalls.text(body, "saleOrderNo"));
                JsonObject result = new JsonObject();
                if (order.get("paid").getAsBoolean() || order.has("cancelled")) {
                    result.addProperty("status", 0);
                    result.addProperty("msg", order.has("cancelled") ? "订单已取消" : "订单已支付，请申请退订");
                    return result;
                }
                order.addProperty("cancelled", true);
                line(store, order, 6, "已取消");
                result.addProperty("status", 1);
                result.addProperty("msg", "取消成功");
                return result;
            }
        });
        server.channel("tmcnew_hotelrefund_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(HotelCalls.text(body, "token"));
                JsonObject order = hotelOrder(store, user, HotelCalls.text(body, "saleOrderNo"));
                if (!order.get("paid").getAsBoolean() || order.has("refundReason")) {
                    throw new TmcServer.Refused(order.has("refundReason") ? "已申请退订" : "订单未支付，无需退订");
                }
                order.add("refundReason", body.get("reason"));
                line(store, order, 5, "退订中");
                return null;
            }
        });
    }

    /** The user's order of a list by its number, as the detail screens read it. */
    private static TmcServer.Api detail(final String list, final String key) {
        return new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject order = store.find(list, key, params.get("id"));
                if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()) {
                    throw new TmcServer.Refused("订单不存在");
                }
                return order;
            }
        };
    }

    /** The user's flight order "orderId". */
    private static JsonObject flightOrder(Store store, Map<String, String> params) throws TmcServer.Refused {
        JsonObject user = store.userByToken(params.get("token"));
        JsonObject order = store.find("flightOrders", "transationOrderNo", params.get("orderId"));
        if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw new TmcServer.Refused("订单不存在");
        }
        return order;
    }

    /** The user's hotel order by its sale order number or its order number. */
    private static JsonObject hotelOrder(Store store, JsonObject user, String no) throws TmcServer.Refused {
        JsonObject order = store.find("hotelOrders", "saleOrderNo", no);
        return BookingCalls.order(store, user, order == null ? no : order.get("transationOrderNo").getAsString());
    }

    /** Sets the state of the order's line in the lists. */
    private static void line(Store store, JsonObject order, int status, String name) {
        for (JsonElement element : store.list("orders")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("transationOrderNo").getAsString().equals(order.get("transationOrderNo").getAsString())) {
                line.addProperty("status", status);
                line.addProperty("statusName", name);
            }
        }
        order.addProperty("statusName", name);
    }
}
