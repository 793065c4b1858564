package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The travel applications ("travels": the applicant's userId, travelWay "0" flight, "1" train,
 * "2" hotel, "3"/"4" flight/train change; status 1-2 under approval, 3 approved, 4 rejected,
 * 6 withdrawn, 9 done; each record is the application's detail as the detail screens read it),
 * the user's list of them, delete, urge and withdraw, and the stops of a train ("trainStops").
 * List totals are page counts, as the list screens compare them with the page number.
 */
class ApplyCalls {

    static void register(TmcServer server) {
        server.api("travelList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                int tab = Integer.parseInt(params.get("status"));
                List<JsonObject> selected = new ArrayList<>();
                for (JsonElement element : store.list("travels")) {
                    JsonObject travel = element.getAsJsonObject();
                    int status = travel.get("status").getAsInt();
                    if (travel.get("owner").getAsString().equals(params.get("userId"))
                            && travel.get("userId").getAsLong() == user.get("id").getAsLong()
                            && (tab == 0 || tab == 2 && status < 3 || tab == 3 && (status == 3 || status == 4))) {
                        selected.add(travel);
                    }
                }
                // the latest first
                Collections.sort(selected, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
                    }
                });
                JsonArray rows = new JsonArray();
                for (JsonObject travel : selected) {
                    rows.add(row(travel));
                }
                return page(rows, params);
            }
        });
        server.api("delApply", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                String list = "2".equals(params.get("type")) ? "projects" : "travels";
                JsonObject record = store.find(list, "id", params.get("id"));
                if (record == null || !record.get("owner").getAsString().equals(params.get("owner"))
                        || "travels".equals(list) && record.get("userId").getAsLong() != user.get("id").getAsLong()) {
                    throw new TmcServer.Refused("未找到该申请");
                }
                int status = record.get("status").getAsInt();
                if ("travels".equals(list) ? status == 2 : status == 1 || status == 2) {
                    throw new TmcServer.Refused("待审核不允许删除");
                }
                synchronized (store) {
                    store.list(list).remove(record);
                }
                return new JsonPrimitive("删除成功");
            }
        });
        server.api("applyDetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return travel(params, store);
            }
        });
        server.api("trainAuditorDetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return travel(params, store);
            }
        });
        server.api("travelHotelDetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return travel(params, store);
            }
        });
        server.api("urgeAudit", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                if (!"4".equals(params.get("type"))) {
                    throw new TmcServer.Refused("不支持的催审类型");
                }
                JsonObject travel = travel(params, store);
                if (travel.get("status").getAsInt() >= 3 || !travel.get("isurgeAudit").getAsBoolean()) {
                    throw new TmcServer.Refused("该申请不能催审");
                }
                travel.addProperty("isurgeAudit", false);
                return new JsonPrimitive("催审成功");
            }
        });
        server.channel("tmcnew_travecancel_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                JsonObject travel = store.find("travels", "id", body.get("id").getAsString());
                if (travel == null || !travel.get("owner").getAsString().equals(body.get("owner").getAsString())) {
                    throw new TmcServer.Refused("未找到该申请");
                }
                JsonObject result = new JsonObject();
                boolean decided = false;
                for (JsonElement approver : travel.getAsJsonArray("approvers")) {
                    decided |= !"0".equals(approver.getAsJsonObject().get("resoult").getAsString());
                }
                if (travel.get("status").getAsInt() >= 3 || decided) {
                    result.addProperty("status", 0);
                    result.addProperty("msg", "审批已开始，不能撤销");
                } else {
                    travel.addProperty("status", 6);
                    travel.addProperty("isurgeAudit", false);
                    result.addProperty("status", 1);
                    result.addProperty("msg", "撤销成功");
                }
                return result;
            }
        });
        server.channel("trainnew_querystation_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject train = store.find("trainStops", "trainNo", body.get("trainNo").getAsString());
                JsonArray plain = train == null ? new JsonArray() : train.getAsJsonArray("stops");
                JsonArray stops = new JsonArray();
                // each stop is "station arrival departure"; the first has only its departure, the last only its arrival
                for (int i = 0; i < plain.size(); i++) {
                    String[] parts = plain.get(i).getAsString().split(" ");
                    boolean first = i == 0, last = i == plain.size() - 1;
                    JsonObject stop = new JsonObject();
                    stop.addProperty("stationNo", String.format("%02d", i + 1));
                    stop.addProperty("stationName", parts[0]);
                    stop.addProperty("arriveTime", first ? "----" : parts[1]);
                    stop.addProperty("startTime", last ? "----" : parts[parts.length - 1]);
                    stop.addProperty("stopoverTime", first || last ? "----" : (minutes(parts[2]) - minutes(parts[1]) + 1440) % 1440 + "分钟");
                    stops.add(stop);
                }
                JsonObject result = new JsonObject();
                result.add("trainStopDetails", stops);
                return result;
            }
        });
    }

    /** "HH:mm" as minutes of the day. */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    /** The application of the request's id within its owner. */
    private static JsonObject travel(Map<String, String> params, Store store) throws TmcServer.Refused {
        store.userByToken(params.get("token"));
        JsonObject travel = store.find("travels", "id", params.get("id"));
        if (travel == null || !travel.get("owner").getAsString().equals(params.get("owner"))) {
            throw new TmcServer.Refused("未找到该申请");
        }
        return travel;
    }

    /** A list row: the application's kind, state, route and date (of its first item). */
    private static JsonObject row(JsonObject travel) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "status", "travelWay", "createTime"}) {
            row.add(key, travel.get(key));
        }
        JsonObject first = travel.getAsJsonArray("travelFlights").get(0).getAsJsonObject();
        for (String key : new String[]{"depName", "arrName", "goDate"}) {
            row.add(key, first.get(key));
        }
        return row;
    }

    /** The page asked for ("pageSize", 1-based "page") of the rows, with the number of pages as total. */
    static JsonObject page(JsonArray rows, Map<String, String> params) {
        int size = Integer.parseInt(params.get("pageSize"));
        int page = Integer.parseInt(params.get("page"));
        JsonArray selected = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            selected.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("rows", selected);
        result.addProperty("total", (rows.size() + size - 1) / size);
        return result;
    }
}
