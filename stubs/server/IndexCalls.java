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
 * The old home screen's calls: its shortcuts ("indexShows"), notices ("notices", newest first),
 * banners ("banners") and the user's pending items, which are the applications, projects and
 * refunds now waiting for the user's decision, and the approved projects the user may travel under.
 */
class IndexCalls {

    static void register(TmcServer server) {
        server.api("indexShows", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return ofCompany(store, "indexShows", params);
            }
        });
        server.api("bannerList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                return ofCompany(store, "banners", params);
            }
        });
        server.api("noticeList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                List<JsonElement> notices = new ArrayList<>();
                for (JsonElement notice : ofCompany(store, "notices", params)) {
                    notices.add(notice);
                }
                Collections.sort(notices, new Comparator<JsonElement>() {
                    @Override
                    public int compare(JsonElement a, JsonElement b) {
                        return b.getAsJsonObject().get("createTime").getAsString().compareTo(a.getAsJsonObject().get("createTime").getAsString());
                    }
                });
                int size = Integer.parseInt(params.get("pageSize"));
                int page = Math.max(1, Integer.parseInt(params.get("pageNum")));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < notices.size() && i < page * size; i++) {
                    rows.add(notices.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("rows", rows);
                result.addProperty("total", notices.size());
                return result;
            }
        });
        server.api("waitList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonArray items = new JsonArray();
                pending(store, user, "travels", "approvers", "1", "id", "提交的出差申请", items);
                pending(store, user, "projects", "spprovalpersons", "2", "id", "提交的项目申请", items);
                pending(store, user, "refundOrders", "approvers", "4", "rno", "提交的退票申请", items);
                for (JsonElement element : store.list("projects")) {
                    JsonObject project = element.getAsJsonObject();
                    int status = project.get("status").getAsInt();
                    if ((status == 3 || status == 6) && ProjectCalls.takesPart(project, user.get("id").getAsLong())) {
                        JsonObject item = new JsonObject();
                        item.add("id", project.get("id"));
                        item.add("dataId", project.get("id"));
                        item.addProperty("type", "3");
                        item.add("name", project.get("proName"));
                        items.add(item);
                    }
                }
                return items;
            }
        });
    }

    private static JsonArray ofCompany(Store store, String name, Map<String, String> params) throws TmcServer.Refused {
        store.userByToken(params.get("token"));
        JsonObject criteria = new JsonObject();
        criteria.addProperty("owner", params.get("owner"));
        return store.filter(name, criteria, "owner");
    }

    /** The records of the list whose entry for the user now waits for the user's decision. */
    private static void pending(Store store, JsonObject user, String list, String approvers, String type, String id,
                                String title, JsonArray items) {
        for (JsonElement element : store.list(list)) {
            JsonObject record = element.getAsJsonObject();
            if (!record.has(approvers) || !record.has("status")) {
                continue;
            }
            for (JsonElement a : record.getAsJsonArray(approvers)) {
                JsonObject entry = a.getAsJsonObject();
                if (entry.get("userId").getAsLong() == user.get("id").getAsLong() && ApprovalCalls.isPending(record, entry)) {
                    JsonObject item = new JsonObject();
                    item.add("id", entry.get("no"));
                    item.add("dataId", record.get(id));
                    item.addProperty("type", type);
                    item.addProperty("name", record.getAsJsonObject("creater").get("name").getAsString() + title);
                    items.add(item);
                }
            }
        }
    }
}
