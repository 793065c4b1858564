package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The user's orders (the journey list and the flight refund order) and the live weather of a city
 * (the stand-in for AMap's weather service, which the app reaches without a token).
 */
class JourneyCalls {

    static void register(TmcServer server) {
        server.channel("tmcnew_queryorderlist_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                int type = body.get("type").getAsInt();
                int status = body.get("status").getAsInt();
                List<JsonObject> selected = new ArrayList<>();
                for (JsonElement element : store.list("orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (order.get("owner").getAsInt() == body.get("owner").getAsInt()
                            && order.get("userId").getAsLong() == user.get("id").getAsLong()
                            && ofType(order.get("orderType").getAsInt(), type)
                            && (status == 10 || order.get("status").getAsInt() == status)) {
                        selected.add(order);
                    }
                }
                Collections.sort(selected, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("departDate").getAsString().compareTo(b.get("departDate").getAsString());
                    }
                });
                int limit = body.get("limit").getAsInt();
                int page = body.get("page").getAsInt();
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * limit; i < selected.size() && i < page * limit; i++) {
                    rows.add(selected.get(i));
                }
                JsonObject orderListVos = new JsonObject();
                orderListVos.add("rows", rows);
                orderListVos.addProperty("total", selected.size());
                JsonObject result = new JsonObject();
                result.add("orderListVos", orderListVos);
                return result;
            }
        });
        server.api("refundorderdetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject order = store.find("refundOrders", "rno", params.get("id"));
                if (order == null || !order.get("owner").getAsString().equals(params.get("owner"))
                        || order.get("userId").getAsLong() != user.get("id").getAsLong() && !ApprovalCalls.approves(order, user)) {
                    throw new TmcServer.Refused("未找到该退票单");
                }
                return order;
            }
        });
        server.api("weather", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                String city = params.get("city");
                for (JsonElement element : store.list("weather")) {
                    String name = element.getAsJsonObject().get("city").getAsString();
                    if (city != null && !city.isEmpty() && (name.equals(city) || name.startsWith(city))) {
                        return element;
                    }
                }
                throw new TmcServer.Refused("未找到该城市的天气");
            }
        });
    }

    /**
     * Whether an order belongs to the asked type of list: 11 flights (orders, refunds, changes),
     * 12 hotels, 14 trains, 13 the whole journey (every kind).
     */
    private static boolean ofType(int orderType, int type) {
        switch (type) {
            case 11:
                return orderType == 0 || orderType == 1 || orderType == 2;
            case 12:
                return orderType == 40;
            case 14:
                return orderType == 20 || orderType == 21 || orderType == 22;
            case 13:
                return true;
            default:
                return false;
        }
    }
}
