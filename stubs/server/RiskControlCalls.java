package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Lifting a 12306 account's risk control: the account's phone ("riskControls": mobile, code) must
 * come with the code 12306 sent it; once lifted, the record is gone.
 */
class RiskControlCalls {

    static void register(TmcServer server) {
        server.channel("trainnew_smsverification_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                JsonObject result = new JsonObject();
                JsonObject risk = body.has("mobile") ? store.find("riskControls", "mobile", body.get("mobile").getAsString()) : null;
                if (risk == null) {
                    result.addProperty("state", false);
                    result.addProperty("failMsg", "该手机号的12306账号未被风控");
                } else if (!body.has("code") || !risk.get("code").getAsString().equals(body.get("code").getAsString())) {
                    result.addProperty("state", false);
                    result.addProperty("failMsg", "验证码错误");
                } else {
                    store.list("riskControls").remove(risk);
                    result.addProperty("state", true);
                }
                return result;
            }
        });
    }
}
