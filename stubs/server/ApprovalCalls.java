package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Approvals over the trip applications ("travels", see ApplyCalls), the projects ("projects",
 * see ProjectCalls, which decides them) and the refund orders that wait for approval
 * ("refundOrders", see JourneyCalls), each with its approvers by level: the approver's lists, the ticket-change details, the live fare, the decisions and the
 * uploaded files (signatures, photos, logos), kept to be served at this server's "uploads/NAME". An approver's entry is met by its number {@code no}; one decision settles
 * its level; a rejection (status 4) or the last level's agreement (status 3) settles the
 * application.
 */
class ApprovalCalls {
    private static final String[] TITLES = {"机票出差申请", "火车票出差申请", "酒店出差申请", "机票改签申请", "火车票改签申请"};

    static void register(TmcServer server) {
        server.api("auditList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return auditList(store, store.userByToken(params.get("token")), params);
            }
        });
        server.api("deleteAudit", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject entry = entry(store, params.get("id"), user);
                if (isPending(apply(store, params.get("id")), entry)) {
                    throw new TmcServer.Refused("待审批不允许删除");
                }
                entry.addProperty("deleted", true);
                return new JsonPrimitive("删除成功");
            }
        });
        server.api("auditFlightPrice", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject apply = detail(store, params.get("id"), params.get("owner"), store.userByToken(params.get("token")));
                return price(apply, params.get("flightNo"));
            }
        });
        server.api("audit", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                decide(store, store.userByToken(params.get("token")), params.get("id"), params.get("resoult"), params.get("remark"), params.get("signUrl"));
                return new JsonPrimitive("审批成功");
            }
        });
        server.channel("tmcnew_audit_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                decide(store, store.userByToken(text(body, "token")), text(body, "id"), text(body, "resoult"), text(body, "remark"), text(body, "signUrl"));
                JsonObject result = new JsonObject();
                result.addProperty("msg", "审批成功");
                return result;
            }
        });
        TmcServer.Channel changeDetail = new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                return detail(store, text(body, "id"), text(body, "owner"), store.userByToken(text(body, "token")));
            }
        };
        server.channel("tmcnew_applyrccplandetail_svr", changeDetail);
        server.channel("tmcnew_applyrcctraindetail_svr", changeDetail);
        server.api("upload", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonArray uploads = store.list("uploads");
                JsonObject upload = new JsonObject();
                upload.addProperty("name", "sign" + (uploads.size() + 1) + ".png");
                upload.addProperty("file", params.get("file"));
                uploads.add(upload);
                return new JsonPrimitive(params.get("server") + "uploads/" + upload.get("name").getAsString());
            }
        });
    }

    /** The user's approvals of the asked kind and tab, newest first, one page. */
    private static JsonObject auditList(Store store, JsonObject user, Map<String, String> params) {
        String kind = params.get("type");
        String wanted = params.get("auditResult") == null ? "" : params.get("auditResult");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonElement> applies = new ArrayList<>();
        for (String list : "4".equals(kind) ? new String[]{"travels"} : new String[]{"projects", "refundOrders"}) {
            for (JsonElement element : store.list(list)) {
                JsonObject record = element.getAsJsonObject();
                if (record.has("approvers") || record.has("spprovalpersons")) {
                    applies.add(record);
                }
                if (record.has("changeDetalVos")) {
                    for (JsonElement c : record.getAsJsonArray("changeDetalVos")) {
                        JsonObject change = new JsonObject();
                        for (String key : new String[]{"id", "owner", "proName", "creater", "createTime"}) {
                            change.add(key, record.get(key));
                        }
                        change.add("status", c.getAsJsonObject().get("status"));
                        change.add("spprovalpersons", c.getAsJsonObject().get("spprovalpersons"));
                        change.addProperty("change", true);
                        applies.add(change);
                    }
                }
            }
        }
        for (JsonElement element : applies) {
            JsonObject apply = element.getAsJsonObject();
            if (!apply.get("owner").getAsString().equals(params.get("owner"))) {
                continue;
            }
            for (JsonElement a : approvers(apply)) {
                JsonObject entry = a.getAsJsonObject();
                if (entry.get("userId").getAsLong() != user.get("id").getAsLong() || entry.has("deleted") || !reached(apply, entry)) {
                    continue;
                }
                String result = isPending(apply, entry) ? "0" : "1";
                if (wanted.isEmpty() || wanted.equals(result)) {
                    rows.add(row(apply, entry, result));
                }
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
            }
        });
        int size = Integer.parseInt(params.get("pageSize"));
        int page = Integer.parseInt(params.get("pageIndex"));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("rows", pageRows);
        return answer;
    }

    private static JsonObject row(JsonObject apply, JsonObject entry, String result) {
        JsonObject row = new JsonObject();
        row.addProperty("id", entry.get("no").getAsLong());
        row.add("dataId", apply.get("id"));
        row.addProperty("result", result);
        row.addProperty("status", apply.get("status").getAsString());
        if (apply.has("travelWay")) {
            row.addProperty("type", "4");
            row.addProperty("travelWay", apply.get("travelWay").getAsInt());
            row.addProperty("title", TITLES[apply.get("travelWay").getAsInt()]);
            JsonObject first = apply.getAsJsonArray("travelFlights").get(0).getAsJsonObject();
            String from = first.get("depName").isJsonNull() ? "" : first.get("depName").getAsString() + "-";
            row.addProperty("content", from + first.get("arrName").getAsString() + " " + first.get("goDate").getAsString());
        } else if (apply.has("rno")) {
            row.add("dataId", apply.get("rno"));
            row.addProperty("type", "7");
            row.addProperty("title", "退票申请");
            row.addProperty("content", apply.get("departCityName").getAsString() + "-" + apply.get("arriveCityName").getAsString()
                    + " " + apply.get("flightNo").getAsString());
        } else {
            row.addProperty("type", apply.has("change") ? "101" : "10");
            row.addProperty("title", apply.has("change") ? "项目变更申请" : "项目申请");
            row.add("content", apply.get("proName"));
        }
        row.add("createName", apply.has("creater") ? apply.getAsJsonObject("creater").get("name") : null);
        row.add("createTime", apply.get("createTime"));
        return row;
    }

    /** Whether every lower level has agreed, so the entry's level has the application now. */
    private static boolean reached(JsonObject apply, JsonObject entry) {
        int level = entry.get("approverLevel").getAsInt();
        for (int lower = 1; lower < level; lower++) {
            if (!"y".equals(levelDecision(apply, lower))) {
                return false;
            }
        }
        return true;
    }

    /** "y" or "n" once someone of the level has decided, else "0". */
    private static String levelDecision(JsonObject apply, int level) {
        for (JsonElement a : approvers(apply)) {
            JsonObject entry = a.getAsJsonObject();
            if (entry.get("approverLevel").getAsInt() == level && !"0".equals(entry.get("resoult").getAsString())) {
                return entry.get("resoult").getAsString();
            }
        }
        return "0";
    }

    static boolean isPending(JsonObject apply, JsonObject entry) {
        return apply.get("status").getAsInt() < 3 && reached(apply, entry)
                && "0".equals(levelDecision(apply, entry.get("approverLevel").getAsInt()));
    }

    /** A trip application's approvers, or a project's (ProjectCalls). */
    private static JsonArray approvers(JsonObject apply) {
        return apply.getAsJsonArray(apply.has("approvers") ? "approvers" : "spprovalpersons");
    }

    /** The application or project whose approvers hold the entry number. */
    private static JsonObject apply(Store store, String no) throws TmcServer.Refused {
        for (String list : new String[]{"travels", "projects", "refundOrders"}) {
            for (JsonElement element : store.list(list)) {
                for (JsonElement a : approvers(element.getAsJsonObject())) {
                    if (a.getAsJsonObject().get("no").getAsString().equals(no)) {
                        return element.getAsJsonObject();
                    }
                }
            }
        }
        throw new TmcServer.Refused("未找到该审批");
    }

    /** Whether the user is one of the application's approvers. */
    static boolean approves(JsonObject apply, JsonObject user) {
        if (apply.has("approvers") || apply.has("spprovalpersons")) {
            for (JsonElement a : approvers(apply)) {
                if (a.getAsJsonObject().get("userId").getAsLong() == user.get("id").getAsLong()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's own approver entry of that number. */
    private static JsonObject entry(Store store, String no, JsonObject user) throws TmcServer.Refused {
        for (JsonElement a : approvers(apply(store, no))) {
            JsonObject entry = a.getAsJsonObject();
            if (entry.get("no").getAsString().equals(no) && entry.get("userId").getAsLong() == user.get("id").getAsLong()) {
                return entry;
            }
        }
        throw new TmcServer.Refused("您不是该申请的审批人");
    }

    /** An application of the company that the user made or approves. */
    static JsonObject detail(Store store, String id, String owner, JsonObject user) throws TmcServer.Refused {
        JsonObject apply = store.find("travels", "id", id);
        if (apply == null || !apply.get("owner").getAsString().equals(owner)) {
            throw new TmcServer.Refused("未找到该申请");
        }
        boolean concerned = apply.get("userId").getAsLong() == user.get("id").getAsLong();
        for (JsonElement a : approvers(apply)) {
            concerned |= a.getAsJsonObject().get("userId").getAsLong() == user.get("id").getAsLong();
        }
        if (!concerned) {
            throw new TmcServer.Refused("无权查看该申请");
        }
        return apply;
    }

    /** Records the approver's decision; a rejection or the last level's agreement settles the application. */
    private static void decide(Store store, JsonObject user, String no, String resoult, String remark, String signUrl)
            throws TmcServer.Refused {
        if (!"y".equals(resoult) && !"n".equals(resoult)) {
            throw new TmcServer.Refused("审批结果无效");
        }
        JsonObject apply = apply(store, no);
        JsonObject entry = entry(store, no, user);
        if (!isPending(apply, entry)) {
            throw new TmcServer.Refused("该申请已审批");
        }
        entry.addProperty("resoult", resoult);
        entry.addProperty("info", remark == null ? "" : remark);
        entry.addProperty("signUrl", signUrl == null ? "" : signUrl);
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if ("n".equals(resoult)) {
            apply.addProperty("status", 4);
            apply.addProperty("failureReason", remark == null ? "" : remark);
            settle(apply, "4", "审批未通过：" + (remark == null ? "" : remark));
            return;
        }
        int top = 0;
        for (JsonElement a : approvers(apply)) {
            top = Math.max(top, a.getAsJsonObject().get("approverLevel").getAsInt());
        }
        if ("y".equals(levelDecision(apply, top))) {
            apply.addProperty("status", 3);
            settle(apply, "5", "审批已通过，退票已提交航空公司办理。");
        }
    }

    /** A settled refund request: its refund state ("4" refused, "5" in progress) and what it says. */
    private static void settle(JsonObject apply, String rstatus, String description) {
        if (apply.has("rno")) {
            apply.addProperty("rstatus", rstatus);
            apply.addProperty("description", description);
        }
    }

    /** The fare of the application's flight now: its cabin and each traveller's price, tax and fuel. */
    private static JsonObject price(JsonObject apply, String flightNo) throws TmcServer.Refused {
        JsonObject trip = apply.getAsJsonArray("travelFlights").get(0).getAsJsonObject();
        if (!trip.get("flightNo").getAsString().equals(flightNo)) {
            throw new TmcServer.Refused("航班舱位数据查询失败");
        }
        JsonArray legs = trip.getAsJsonArray("flightInfos");
        double fare = trip.get("price").getAsDouble();
        double tax = 0;
        double fuel = 0;
        for (JsonElement leg : legs) {
            tax += leg.getAsJsonObject().get("taxFee").getAsDouble();
            fuel += leg.getAsJsonObject().get("fuelFee").getAsDouble();
        }
        JsonObject cabin = trip.getAsJsonObject("cabin");
        JsonObject answer = new JsonObject();
        answer.addProperty("showMX", true);
        answer.addProperty("searchNo", "S" + apply.get("id").getAsString());
        answer.addProperty("flightNo", flightNo);
        JsonObject priceCabin = new JsonObject();
        priceCabin.add("cabinNo", cabin.get("cabinNo"));
        priceCabin.add("discount", cabin.get("discount"));
        priceCabin.addProperty("fdPrice", cabin.get("fdPrice").getAsString());
        answer.add("cabin", priceCabin);
        JsonArray passengers = new JsonArray();
        for (JsonElement p : apply.getAsJsonArray("travelPersons")) {
            JsonObject passenger = new JsonObject();
            passenger.addProperty("productKey", flightNo + "-" + cabin.get("cabinNo").getAsString());
            passenger.add("name", p.getAsJsonObject().get("userName"));
            passenger.addProperty("salePrice", money(fare));
            passenger.addProperty("taxFee", money(tax));
            passenger.addProperty("fuelFee", money(fuel));
            passengers.add(passenger);
        }
        answer.add("bookPassengers", passengers);
        answer.addProperty("allPrice", money((fare + tax + fuel) * passengers.size()));
        return answer;
    }

    private static String money(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
