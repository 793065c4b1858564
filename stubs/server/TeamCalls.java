package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Team fare applications ("teamApplies"): the user applies (status "1", waiting), sees them by
 * state in my orders' team tab, opens one, cancels a waiting one ("6") or removes one from the list.
 */
class TeamCalls {

    static void register(TmcServer server) {
        server.api("saveTeamTravel", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                long id = 1;
                for (JsonElement element : store.list("teamApplies")) {
                    id = Math.max(id, element.getAsJsonObject().get("id").getAsLong() + 1);
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("id", String.valueOf(id));
                apply.add("userId", user.get("id"));
                apply.addProperty("status", "1");
                apply.addProperty("createTime", OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                for (String key : new String[]{"owner", "customerNo", "adtSum", "chdSum", "infSum", "budget", "fromCity", "toCity",
                        "fromDate", "toDate", "linkName", "linkPhone", "remark"}) {
                    apply.addProperty(key, params.containsKey(key) ? params.get(key) : "");
                }
                store.list("teamApplies").add(apply);
                return new JsonPrimitive("提交成功");
            }
        });
        server.api("teamApplyList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                String status = params.get("status");
                JsonArray rows = new JsonArray();
                for (JsonElement element : store.list("teamApplies")) {
                    JsonObject apply = element.getAsJsonObject();
                    String state = apply.get("status").getAsString();
                    if (apply.get("userId").getAsLong() == user.get("id").getAsLong()
                            && ("0".equals(status) || state.equals(status) || "1".equals(status) && "2".equals(state))) {
                        rows.add(apply);
                    }
                }
                // the page asked for, newest first (an empty page past the end)
                int size = Integer.parseInt(params.get("pageSize"));
                int from = (Integer.parseInt(params.get("pageIndex")) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = rows.size() - 1 - from; i >= 0 && page.size() < size; i--) {
                    page.add(rows.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("rows", page);
                result.addProperty("total", rows.size());
                return result;
            }
        });
        server.api("teamApplyDetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return own(params, store);
            }
        });
        server.api("cancelTeamApply", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject apply = own(params, store);
                String state = apply.get("status").getAsString();
                if (!"1".equals(state) && !"2".equals(state)) {
                    throw new TmcServer.Refused("该申请已受理，不能取消");
                }
                apply.addProperty("status", "6");
                return new JsonPrimitive("取消成功");
            }
        });
        server.api("deleteTeamApply", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.list("teamApplies").remove(own(params, store));
                return new JsonPrimitive("删除成功");
            }
        });
    }

    /** The user's application with the request's id. */
    private static JsonObject own(Map<String, String> params, Store store) throws TmcServer.Refused {
        JsonObject user = store.userByToken(params.get("token"));
        JsonObject apply = store.find("teamApplies", "id", params.get("id"));
        if (apply == null || apply.get("userId").getAsLong() != user.get("id").getAsLong()) {
            throw new TmcServer.Refused("该申请不存在");
        }
        return apply;
    }
}
