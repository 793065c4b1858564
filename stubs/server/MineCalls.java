/*
 * Registers the 我的 and 差旅 handlers on TmcServer, each first resolving the caller through
 * store.userByToken and then reading or changing the shared Store's JSON lists in place, so a
 * binding added here is what the binding-info and unbind calls later find. The criteria list is
 * paged by page and limit, and its total is a page count (11 rows at limit 10 give 2). Mileage
 * records use a fixed page of ten. Binding replies copy the binding and add status and msg.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The 我的 and 差旅 tabs' calls: the travel standards of a rank, the user's mileage footprint and
 * records, the user's WeChat binding, and the company's information and logo.
 */
class MineCalls {
    /** Mileage records per page. */
    private static final int RECORD_PAGE = 10;

    static void register(TmcServer server) {
        server.api("travelCriteriaList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                criteria.addProperty("rankId", params.get("rankId"));
                criteria.addProperty("status", params.get("status"));
                JsonArray all = store.filter("rankCriteria", criteria, "owner", "rankId", "status");
                int limit = Integer.parseInt(params.get("limit"));
                JsonObject result = new JsonObject();
                result.add("rows", page(all, Integer.parseInt(params.get("page")), limit));
                result.addProperty("total", (all.size() + limit - 1) / limit);
                return result;
            }
        });
        server.api("mileageFootPrint", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                return store.find("mileageFootprints", "userId", user.get("id").getAsString());
            }
        });
        server.api("mileageRecordList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject mine = new JsonObject();
                mine.add("userId", user.get("id"));
                return page(store.filter("mileageRecords", mine, "userId"), Integer.parseInt(params.get("page")), RECORD_PAGE);
            }
        });
        server.channel("tmcnew_wxbindingInfo_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                JsonObject binding = store.find("wxBindings", "userId", user.get("id").getAsString());
                return binding == null ? new JsonObject() : binding;
            }
        });
        server.channel("tmcnew_wxbinding_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                if (store.find("wxBindings", "userId", user.get("id").getAsString()) != null) {
                    return state(0, "您已绑定微信", null);
                }
                // The WeChat account an authorisation code stands for.
                JsonObject account = store.find("wxAccounts", "code", body.has("code") ? body.get("code").getAsString() : "");
                if (account == null) {
                    return state(0, "微信授权已失效，请重新授权", null);
                }
                JsonObject binding = new JsonObject();
                binding.add("userId", user.get("id"));
                binding.add("nickName", account.get("nickName"));
                binding.add("headImg", account.get("headImg"));
                store.list("wxBindings").add(binding);
                return state(1, "绑定成功", binding);
            }
        });
        server.channel("tmcnew_wxunbundle_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                JsonObject binding = store.find("wxBindings", "userId", user.get("id").getAsString());
                if (binding == null) {
                    return state(0, "您尚未绑定微信", null);
                }
                store.list("wxBindings").remove(binding);
                return state(1, "解绑成功", null);
            }
        });
        server.channel("tmcnew_querycustomer_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                return customer(body, store);
            }
        });
        server.channel("tmcnew_upcustomer_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                customer(body, store).add("logoUrl", body.get("logoUrl"));
                return null;
            }
        });
    }

    private static JsonArray page(JsonArray all, int page, int limit) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private static JsonObject state(int status, String msg, JsonObject binding) {
        JsonObject state = binding == null ? new JsonObject() : binding.deepCopy();
        state.addProperty("status", status);
        state.addProperty("msg", msg);
        return state;
    }

    private static JsonObject customer(JsonObject body, Store store) throws TmcServer.Refused {
        JsonObject customer = store.find("customers", "owner", body.get("owner").getAsString());
        if (customer == null) {
            throw new TmcServer.Refused("未找到该企业");
        }
        return customer;
    }
}
