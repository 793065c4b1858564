package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The home screen's calls: the system upgrade switch, the latest app version, the company's trip settings and the home numbers. */
class HomeCalls {

    static void register(TmcServer server) {
        server.api("systemupgrade", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return store.find("upgrades", "sourceApp", params.get("sourceApp"));
            }
        });
        server.api("version", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return store.find("versions", "appType", params.get("type"));
            }
        });
        server.api("tripsetting", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject setting = store.find("tripSettings", "owner", params.get("owner"));
                if (setting == null) {
                    throw new TmcServer.Refused("未找到该企业的差旅配置");
                }
                return setting;
            }
        });
        server.api("indexcount", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject mine = new JsonObject();
                mine.add("userId", user.get("id"));
                mine.addProperty("isSee", 0);
                JsonObject counts = new JsonObject();
                counts.addProperty("messageCount", store.filter("messages", mine, "userId", "isSee").size());
                return counts;
            }
        });
    }
}
