package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The hotel booking: the travel standard and its city tiers, the cost centres, whom the user books
 * for, the price check, the booking itself (a hotel order in the journey and my orders, and for a
 * business trip an application in my applications), the order's payment and the user's frequent
 * passengers (list, add, edit, delete) with the nationalities a passport may name.
 */
class BookingCalls {
    /** Seconds an unpaid hotel order may still be paid. */
    static final int PAY_SECONDS = 30 * 60;

    static void register(TmcServer server) {
        server.api("travelCriteria", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                criteria.addProperty("type", params.get("type"));
                JsonArray found = store.filter("travelCriteria", criteria, "owner", "type");
                if (found.size() == 0) {
                    throw new TmcServer.Refused("未设置差旅标准");
                }
                return found.get(0);
            }
        });
        server.api("isResponsible", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject booker = store.find("responsibles", "userId", user.get("id").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("whether", booker != null);
                result.addProperty("canPay", booker != null && booker.get("canPay").getAsBoolean());
                JsonArray lists = new JsonArray();
                if (booker != null) {
                    JsonObject list = new JsonObject();
                    list.add("userVos", booker.get("userVos"));
                    lists.add(list);
                }
                result.add("responsibleListVos", lists);
                return result;
            }
        });
        server.channel("tmcnew_costcenter_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(HotelCalls.text(body, "token"));
                JsonObject result = new JsonObject();
                result.add("centerDtos", store.filter("costCenters", body, "owner"));
                return result;
            }
        });
        server.channel("tmcnew_tmctravelcriteriahotelcitylist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(HotelCalls.text(body, "token"));
                JsonArray levels = new JsonArray();
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject level = store.find("hotelCityLevels", "id", id.getAsString());
                    if (level != null && level.get("owner").getAsInt() == body.get("owner").getAsInt()) {
                        levels.add(level);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("resultList", levels);
                return result;
            }
        });
        server.channel("tmcnew_queryhotelvalidate_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(HotelCalls.text(body, "token"));
                JsonObject result = new JsonObject();
                String problem = problem(body, HotelCalls.text(body, "bookingKey"), body.get("numberOfRooms").getAsInt(), store);
                result.addProperty("resultCode", problem == null ? "OK" : "FAIL");
                result.addProperty("errorMessage", problem);
                return result;
            }
        });
        server.channel("tmcnew_uploadtest_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) {
                JsonArray urls = new JsonArray();
                JsonArray files = body.getAsJsonArray("file");
                for (int i = 0; files != null && i < files.size(); i++) {
                    urls.add("http://localhost/upload/snapshot-" + store.list("uploads").size() + ".jpg");
                    store.list("uploads").add(urls.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("url", urls);
                return result;
            }
        });
        server.channel("tmcnew_travelapple_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                return book(body, store);
            }
        });
        server.channel("tmcnew_queryorderhoteldetail_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(HotelCalls.text(body, "token"));
                JsonObject order = order(store, user, HotelCalls.text(body, "id"));
                JsonObject detail = order.deepCopy();
                detail.addProperty("lastTime", lastTime(order));
                return detail;
            }
        });
        server.api("payPretreatmentOrder", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject result = new JsonObject();
                JsonObject order = store.find("hotelOrders", "transationOrderNo", params.get("orderId"));
                if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()) {
                    result.addProperty("status", 0);
                } else if (order.get("paid").getAsBoolean()) {
                    result.addProperty("status", 9);
                } else if (lastTime(order) <= 0) {
                    result.addProperty("status", -9);
                } else {
                    result.addProperty("status", 1);
                    result.add("transationOrderNo", order.get("transationOrderNo"));
                    result.add("payResponse", payRequest(order));
                }
                return result;
            }
        });
        server.api("personPassengers", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                String keyword = params.get("keyword") == null ? "" : params.get("keyword");
                JsonArray rows = new JsonArray();
                for (JsonElement element : store.list("passengers")) {
                    JsonObject passenger = element.getAsJsonObject();
                    if (passenger.get("userId").getAsLong() == user.get("id").getAsLong()
                            && (passenger.get("name").getAsString().contains(keyword) || passenger.get("phone").getAsString().contains(keyword))) {
                        rows.add(passenger);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("rows", rows);
                result.addProperty("total", rows.size());
                return result;
            }
        });
        server.api("editPersonPassengerInfo", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject passenger;
                if ("0".equals(params.get("id"))) {
                    long id = 1;
                    for (JsonElement element : store.list("passengers")) {
                        id = Math.max(id, element.getAsJsonObject().get("id").getAsLong() + 1);
                    }
                    passenger = new JsonObject();
                    passenger.addProperty("id", String.valueOf(id));
                    passenger.add("userId", user.get("id"));
                    store.list("passengers").add(passenger);
                } else {
                    passenger = store.find("passengers", "id", params.get("id"));
                    if (passenger == null || passenger.get("userId").getAsLong() != user.get("id").getAsLong()) {
                        throw new TmcServer.Refused("该乘客不存在");
                    }
                }
                for (String key : new String[]{"name", "cardType", "cardNo", "phone", "birthdate", "expiredDate", "nationality", "gender"}) {
                    passenger.addProperty(key, params.containsKey(key) ? params.get(key) : "");
                }
                if ("NI".equals(params.get("cardType"))) {
                    // an identity card holds the birth date (digits 7-14) and the gender (digit 17 odd: male)
                    String cardNo = params.get("cardNo");
                    passenger.addProperty("birthdate", cardNo.substring(6, 10) + "-" + cardNo.substring(10, 12) + "-" + cardNo.substring(12, 14));
                    passenger.addProperty("gender", (cardNo.charAt(16) - '0') % 2 == 1 ? "M" : "F");
                }
                String birthdate = passenger.get("birthdate").getAsString();
                int age = birthdate.isEmpty() ? 18 : Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
                passenger.addProperty("ageType", age >= 12 ? "ADT" : age >= 2 ? "CHD" : "INF");
                return new JsonPrimitive("保存成功");
            }
        });
        server.channel("base_nationalitylist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(HotelCalls.text(body, "token"));
                String name = HotelCalls.text(body, "name");
                JsonArray found = new JsonArray();
                for (JsonElement element : store.list("nationalities")) {
                    JsonObject nationality = element.getAsJsonObject();
                    if (nationality.get("name").getAsString().contains(name) || nationality.get("code").getAsString().equalsIgnoreCase(name)) {
                        found.add(nationality);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("nationalities", found);
                return result;
            }
        });
        server.api("deletePersonalPassenger", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject passenger = store.find("passengers", "id", params.get("id"));
                if (passenger == null || passenger.get("userId").getAsLong() != user.get("id").getAsLong()) {
                    throw new TmcServer.Refused("该乘客不存在");
                }
                store.list("passengers").remove(passenger);
                return new JsonPrimitive("删除成功");
            }
        });
    }

    /** Why a rate plan can't be booked as asked (an outdated booking key, too few rooms), or null. */
    private static String problem(JsonObject request, String bookingKey, int rooms, Store store) throws TmcServer.Refused {
        JsonObject plan = plan(HotelCalls.hotel(request, store), HotelCalls.text(request, "ratePlanId"));
        String key = HotelCalls.text(request, "hotelId") + "-" + HotelCalls.text(request, "ratePlanId") + "-" + HotelCalls.text(request, "arrivalDate");
        if (plan == null || !key.equals(bookingKey)) {
            return "预订信息已失效，请重新预订";
        }
        if (rooms < 1 || plan.get("stock").getAsInt() < rooms) {
            return "房间数量不足";
        }
        return null;
    }

    /** The rate plan of a hotel, or of one of its rooms. */
    private static JsonObject plan(JsonObject hotelOrRoom, String ratePlanId) {
        JsonArray rooms = hotelOrRoom.has("rooms") ? hotelOrRoom.getAsJsonArray("rooms") : new JsonArray();
        if (!hotelOrRoom.has("rooms")) {
            rooms.add(hotelOrRoom);
        }
        for (JsonElement room : rooms) {
            for (JsonElement plan : room.getAsJsonObject().getAsJsonArray("ratePlans")) {
                if (HotelCalls.text(plan.getAsJsonObject(), "ratePlanId").equals(ratePlanId)) {
                    return plan.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Books the rate plan: the hotel order (unpaid until paid online, or approved on account), its
     * line in the user's orders and, for a business trip, the application with the hotel approvers.
     */
    private static JsonObject book(JsonObject body, Store store) throws TmcServer.Refused {
        JsonObject user = store.userByToken(HotelCalls.text(body, "token"));
        JsonObject vo = body.getAsJsonObject("hotelBookVo");
        int rooms = vo.get("numberOfRooms").getAsInt();
        boolean business = body.get("travelType").getAsInt() == 1;
        String problem = problem(vo, HotelCalls.text(vo, "bookingKey"), rooms, store);
        if (problem == null && vo.getAsJsonArray("customers").size() != rooms) {
            problem = "请填写每个房间的入住人";
        }
        if (problem == null && business && body.getAsJsonArray("persons").size() == 0) {
            problem = "请选择出差人";
        }
        JsonObject result = new JsonObject();
        if (problem != null) {
            result.addProperty("status", 0);
            result.addProperty("message", problem);
            return result;
        }
        JsonObject plan = plan(HotelCalls.hotel(vo, store), HotelCalls.text(vo, "ratePlanId"));
        plan.addProperty("stock", plan.get("stock").getAsInt() - rooms);
        JsonArray rates = new JsonArray();
        int amount = 0;
        List<String> nights = HotelCalls.nights(vo);
        for (String night : nights) {
            JsonObject rate = new JsonObject();
            rate.addProperty("date", night);
            rate.addProperty("member", HotelCalls.price(plan, night));
            rates.add(rate);
            amount += HotelCalls.price(plan, night) * rooms;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        long orderNo = 2026120000000L + 900000 + store.list("hotelOrders").size() + 1;
        boolean payNow = body.get("payOnline").getAsInt() == 1 || !business;

        JsonObject ratePlan = new JsonObject();
        ratePlan.add("ratePlanName", plan.get("ratePlanName"));
        ratePlan.add("breakfastSum", plan.get("breakfastSum"));
        ratePlan.add("nightlyRates", rates);
        JsonArray ratePlans = new JsonArray();
        ratePlans.add(ratePlan);
        JsonObject roomVo = new JsonObject();
        roomVo.add("ratePlans", ratePlans);
        JsonObject order = new JsonObject();
        order.add("owner", body.get("owner"));
        order.add("userId", user.get("id"));
        order.addProperty("transationOrderNo", orderNo);
        order.addProperty("saleOrderNo", "H" + orderNo);
        order.add("hotelId", vo.get("hotelId"));
        order.add("hotelName", vo.get("hotelName"));
        order.add("roomName", vo.get("roomName"));
        order.add("arrivalDate", vo.get("arrivalTime"));
        order.addProperty("departureDate", HotelCalls.text(vo, "departureDate") + " 12:00");
        order.addProperty("numberOfRooms", rooms);
        order.addProperty("guestName", join(vo.getAsJsonArray("customers")));
        order.add("linkName", body.get("linkName"));
        order.add("linkTel", body.get("linkPhone"));
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("paid", false);
        order.add("hotelRoomVo", roomVo);
        store.list("hotelOrders").add(order);

        JsonObject line = new JsonObject();
        line.add("owner", body.get("owner"));
        line.add("userId", user.get("id"));
        line.addProperty("orderType", 40);
        line.addProperty("transationOrderNo", orderNo);
        line.addProperty("rno", 0);
        line.addProperty("cno", 0);
        line.addProperty("saleOrderNo", "H" + orderNo);
        line.addProperty("status", payNow ? 1 : 0);
        line.addProperty("statusName", payNow ? "待支付" : "待审批");
        line.add("departDate", vo.get("arrivalTime"));
        line.add("departCityName", null);
        line.add("arriveCityName", vo.get("cityName"));
        line.addProperty("productName", HotelCalls.text(vo, "hotelName") + " " + HotelCalls.text(vo, "roomName"));
        store.list("orders").add(line);

        long travelId = 0;
        if (business) {
            travelId = 2026120000L + 90000 + store.list("travels").size() + 1;
            store.list("travels").add(application(body, vo, user, travelId, payNow ? 3 : 2, now, store));
        }
        result.addProperty("status", 1);
        result.add("travelType", body.get("travelType"));
        result.addProperty("travelId", travelId);
        result.addProperty("treadNo", orderNo);
        JsonObject hdetail = new JsonObject();
        hdetail.addProperty("transationOrderNo", orderNo);
        result.add("hdetail", hdetail);
        result.addProperty("message", "预订成功");
        return result;
    }

    /** The business trip application of a hotel booking (travelWay "2"), as my applications show it. */
    private static JsonObject application(JsonObject body, JsonObject vo, JsonObject user, long id, int status, String now, Store store)
            throws TmcServer.Refused {
        JsonObject creater = new JsonObject();
        creater.add("userId", user.get("id"));
        creater.add("name", user.get("name"));
        creater.addProperty("time", now);
        creater.addProperty("headImg", "");
        JsonArray persons = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("persons")) {
            JsonObject person = new JsonObject();
            person.add("userName", element.getAsJsonObject().get("userName"));
            person.add("cardNo", element.getAsJsonObject().get("cardNo"));
            persons.add(person);
        }
        JsonObject booked = vo.deepCopy();
        for (JsonElement element : HotelCalls.hotel(vo, store).getAsJsonArray("rooms")) {
            JsonObject plan = plan(element.getAsJsonObject(), HotelCalls.text(vo, "ratePlanId"));
            if (plan != null) {
                JsonObject room = element.getAsJsonObject().deepCopy();
                JsonArray plans = new JsonArray();
                plans.add(plan);
                room.add("ratePlans", plans);
                booked.add("roomVo", room);
            }
        }
        JsonArray bookings = new JsonArray();
        bookings.add(booked);
        JsonObject flight = new JsonObject();
        flight.add("depName", vo.get("cityName"));
        flight.add("arrName", vo.get("hotelName"));
        flight.add("goDate", vo.get("arrivalDate"));
        flight.add("hotelBookOrderVos", bookings);
        JsonArray flights = new JsonArray();
        flights.add(flight);
        JsonObject application = new JsonObject();
        application.addProperty("id", id);
        application.add("owner", body.get("owner"));
        application.add("userId", user.get("id"));
        application.addProperty("travelWay", "2");
        application.addProperty("status", status);
        application.addProperty("createTime", now);
        application.addProperty("isurgeAudit", status == 2);
        application.add("failureReason", null);
        application.add("linkName", body.get("linkName"));
        application.add("linkPhone", body.get("linkPhone"));
        application.add("proName", body.get("proName"));
        application.add("costCenterName", body.get("costCenterName"));
        application.add("criteriaReasons", body.get("criteriaReasons"));
        application.add("estimatePrice", body.get("estimatePrice"));
        application.add("travelFlights", flights);
        application.add("travelPersons", persons);
        application.add("approvers", approvers(store, body.get("owner").getAsString(), id));
        application.add("creater", creater);
        return application;
    }

    /** The hotel approval chain (auditChains type 14) as the application's approvers, none decided yet. */
    private static JsonArray approvers(Store store, String owner, long id) {
        JsonArray approvers = new JsonArray();
        for (JsonElement element : store.list("auditChains")) {
            JsonObject chain = element.getAsJsonObject();
            if (chain.get("owner").getAsString().equals(owner) && chain.get("type").getAsInt() == 14) {
                for (JsonElement auditor : chain.getAsJsonArray("approvers")) {
                    JsonObject approver = new JsonObject();
                    approver.add("userId", auditor.getAsJsonObject().get("userId"));
                    approver.add("name", auditor.getAsJsonObject().get("auditUserName"));
                    approver.addProperty("headImg", "");
                    approver.addProperty("resoult", "0");
                    approver.addProperty("info", "");
                    approver.addProperty("approverLevel", auditor.getAsJsonObject().get("level").getAsString());
                    approver.addProperty("no", String.valueOf(id * 10 + approvers.size() + 1));
                    approver.addProperty("time", "");
                    approvers.add(approver);
                }
                break;
            }
        }
        return approvers;
    }

    static JsonObject order(Store store, JsonObject user, String orderNo) throws TmcServer.Refused {
        JsonObject order = store.find("hotelOrders", "transationOrderNo", orderNo);
        if (order == null || order.get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw new TmcServer.Refused("订单不存在");
        }
        return order;
    }

    /** Seconds left to pay an order: none once paid or PAY_SECONDS after it was made. */
    static int lastTime(JsonObject order) {
        if (order.get("paid").getAsBoolean()) {
            return 0;
        }
        long left = PAY_SECONDS - (System.currentTimeMillis() - order.get("createTime").getAsLong()) / 1000;
        return (int) Math.max(0, left);
    }

    /** The WeChat pay request of an order, signed over its fields. */
    private static JsonObject payRequest(JsonObject order) {
        JsonObject request = new JsonObject();
        request.addProperty("appId", "wx-tmc-standin");
        request.addProperty("partnerId", "1900000109");
        request.addProperty("prepayId", "wx" + order.get("transationOrderNo").getAsString());
        request.addProperty("packageData", "Sign=WXPay");
        request.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        request.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        request.addProperty("paySign", md5(request.toString()));
        return request;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(JsonArray names) {
        StringBuilder joined = new StringBuilder();
        for (JsonElement name : names) {
            joined.append(joined.length() == 0 ? "" : ",").append(name.getAsString());
        }
        return joined.toString();
    }
}
