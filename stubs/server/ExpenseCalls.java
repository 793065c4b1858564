package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Expense reports ("expenseReports", by travelId): submit one with its photos and linked orders,
 * its detail, and the applicant's urge and withdrawal and the approvers' decisions (type 9).
 */
class ExpenseCalls {

    static void register(TmcServer server) {
        server.channel("tmcnew_reimburseapple_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                JsonObject report = body.deepCopy();
                long travelId = 7001 + store.list("expenseReports").size();
                report.remove("token");
                report.addProperty("travelId", travelId);
                report.addProperty("userId", user.get("id").getAsLong());
                report.addProperty("status", 1);
                report.addProperty("isurgeAudit", true);
                JsonObject staff = store.find("staffs", "userId", user.get("id").getAsString());
                report.addProperty("deptName", staff == null ? "" : staff.get("deptName").getAsString());
                JsonObject creater = new JsonObject();
                creater.addProperty("userId", user.get("id").getAsLong());
                creater.addProperty("name", user.get("name").getAsString());
                creater.addProperty("time", ProjectCalls.now());
                creater.addProperty("headImg", "");
                report.add("creater", creater);
                JsonArray approvers = new JsonArray();
                for (JsonElement element : store.list("auditChains")) {
                    JsonObject chain = element.getAsJsonObject();
                    if (chain.get("type").getAsInt() == 17 && chain.get("owner").getAsString().equals(report.get("owner").getAsString())) {
                        for (JsonElement a : chain.getAsJsonArray("approvers")) {
                            JsonObject entry = new JsonObject();
                            entry.addProperty("no", String.valueOf(8001 + store.list("auditEntries").size()));
                            store.list("auditEntries").add(entry.get("no"));
                            entry.addProperty("userId", a.getAsJsonObject().get("userId").getAsLong());
                            entry.addProperty("name", a.getAsJsonObject().get("auditUserName").getAsString());
                            entry.addProperty("headImg", "");
                            entry.addProperty("approverLevel", a.getAsJsonObject().get("level").getAsString());
                            entry.addProperty("resoult", "0");
                            entry.addProperty("info", "");
                            entry.addProperty("time", "");
                            approvers.add(entry);
                        }
                    }
                }
                report.add("approvers", approvers);
                store.list("expenseReports").add(report);
                JsonObject result = new JsonObject();
                result.addProperty("travelId", travelId);
                return result;
            }
        });
        server.channel("tmcnew_reimbursedetail_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                store.userByToken(body.get("token").getAsString());
                return report(store, body.get("travelId").getAsString());
            }
        });
        server.api("urgeAudit#9", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                JsonObject report = report(store, params.get("id"));
                ProjectCalls.urge(report, report.get("userId").getAsLong() == userId, report.get("status").getAsInt());
                return new JsonPrimitive("催审成功");
            }
        });
        server.channel("tmcnew_travecancel_svr#9", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(body.get("token").getAsString()).get("id").getAsLong();
                JsonObject report = report(store, body.get("id").getAsString());
                return ProjectCalls.withdraw(report, report.get("userId").getAsLong() == userId, report.getAsJsonArray("approvers"));
            }
        });
        server.api("audit#9", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                for (JsonElement element : store.list("expenseReports")) {
                    JsonObject report = element.getAsJsonObject();
                    if (ProjectCalls.decide(report, report.getAsJsonArray("approvers"), userId, params) != 0) {
                        return new JsonPrimitive("审批成功");
                    }
                }
                throw new TmcServer.Refused("没有待您审批的报销单");
            }
        });
    }

    private static JsonObject report(Store store, String travelId) throws TmcServer.Refused {
        JsonObject report = store.find("expenseReports", "travelId", travelId);
        if (report == null) {
            throw new TmcServer.Refused("报销单不存在");
        }
        return report;
    }
}
