package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Base config and sign-in. */
class AccountCalls {

    static void register(TmcServer server) {
        server.api("baseconfig", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject config = store.find("configs", "owner", params.get("owner"));
                if (config == null) {
                    throw new TmcServer.Refused("未找到该企业的配置");
                }
                return config;
            }
        });
        server.api("login", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.find("users", "phone", params.get("phone"));
                if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                    throw new TmcServer.Refused("手机号或密码错误");
                }
                JsonObject signedIn = user.deepCopy();
                signedIn.remove("password");
                return signedIn;
            }
        });
    }
}
