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
 * The user's notifications ("messages": owner, userId, isSee 0 unread / 1 read, createTime
 * "yyyy-MM-dd HH:mm", and what the app reads of a row): the list, newest first, a page at a time;
 * delete; mark one read or, with id 0, all of them.
 */
class MessageCalls {

    static void register(TmcServer server) {
        server.api("messageList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                List<JsonObject> mine = mine(store, store.userByToken(params.get("token")), params.get("owner"));
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
                    }
                });
                int size = Integer.parseInt(params.get("pageSize"));
                int page = Integer.parseInt(params.get("pageNum"));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
                    rows.add(mine.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("rows", rows);
                result.addProperty("total", mine.size());
                return result;
            }
        });
        server.api("deleteMessage", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                for (JsonObject message : mine(store, user, params.get("owner"))) {
                    if (message.get("id").getAsString().equals(params.get("id"))) {
                        store.list("messages").remove(message);
                        return new JsonPrimitive("删除成功");
                    }
                }
                throw new TmcServer.Refused("未找到该消息");
            }
        });
        server.channel("tmcnew_readmessage_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                long id = body.get("id").getAsLong();
                for (JsonObject message : mine(store, user, body.get("owner").getAsString())) {
                    if (id == 0 || message.get("id").getAsLong() == id) {
                        message.addProperty("isSee", 1);
                    }
                }
                return null;
            }
        });
    }

    private static List<JsonObject> mine(Store store, JsonObject user, String owner) {
        JsonObject criteria = new JsonObject();
        criteria.add("userId", user.get("id"));
        criteria.addProperty("owner", owner);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement message : store.filter("messages", criteria, "userId", "owner")) {
            mine.add(message.getAsJsonObject());
        }
        return mine;
    }
}
