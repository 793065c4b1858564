package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Projects ("projects": a project with its members userVos, its approvers spprovalpersons and its
 * change requests changeDetalVos, newest first), the company's staff and the approver chains.
 * Status 1 submitted, 2 under approval, 3 approved, 4 rejected, 6 approved after a change,
 * 7 withdrawn, 9 finished. An approver's entry is met by its number {@code no}.
 */
class ProjectCalls {

    static void register(TmcServer server) {
        server.api("proList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                int status = Integer.parseInt(params.get("status"));
                String keyword = params.get("keyword") == null ? "" : params.get("keyword");
                List<JsonObject> selected = new ArrayList<>();
                for (JsonElement element : store.list("projects")) {
                    JsonObject project = element.getAsJsonObject();
                    int state = project.get("status").getAsInt();
                    if (("2".equals(params.get("type")) ? isCreator(project, userId) : takesPart(project, userId))
                            && (status == 0 || (status == 1 ? state < 3 : state >= 3))
                            && project.get("proName").getAsString().contains(keyword)) {
                        selected.add(project);
                    }
                }
                Collections.sort(selected, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
                    }
                });
                int size = Integer.parseInt(params.get("pageSize"));
                int page = Math.max(1, Integer.parseInt(params.get("page")));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < selected.size() && i < page * size; i++) {
                    rows.add(selected.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("rows", rows);
                result.addProperty("total", selected.size());
                return result;
            }
        });
        server.api("proDetail", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return project(store, params.get("id"));
            }
        });
        server.api("proApply", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject vo = JsonParser.parseString(params.get("data")).getAsJsonObject();
                JsonObject result = new JsonObject();
                result.addProperty("id", has(vo, "id") ? change(store, vo) : create(store, user, vo));
                return result;
            }
        });
        server.api("finishProject", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                JsonObject project = project(store, params.get("projectId"));
                int status = project.get("status").getAsInt();
                if (!isCreator(project, userId) && project.get("charge").getAsLong() != userId) {
                    throw new TmcServer.Refused("只有项目负责人可以完结项目");
                }
                if (status != 3 && status != 6) {
                    throw new TmcServer.Refused("项目未审批通过，不能完结");
                }
                project.addProperty("status", 9);
                return new JsonPrimitive("项目已完结");
            }
        });
        server.api("urgeAudit#10", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                JsonObject project = project(store, params.get("id"));
                JsonArray changes = project.getAsJsonArray("changeDetalVos");
                int status = changes.size() > 0 ? changes.get(0).getAsJsonObject().get("status").getAsInt() : project.get("status").getAsInt();
                urge(project, isCreator(project, userId), status);
                return new JsonPrimitive("催审成功");
            }
        });
        server.channel("tmcnew_travecancel_svr#2", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(body.get("token").getAsString()).get("id").getAsLong();
                JsonObject project = project(store, body.get("id").getAsString());
                return withdraw(project, isCreator(project, userId), project.getAsJsonArray("spprovalpersons"));
            }
        });
        server.channel("tmcnew_travecancel_svr#4", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(body.get("token").getAsString()).get("id").getAsLong();
                for (JsonElement element : store.list("projects")) {
                    for (JsonElement change : element.getAsJsonObject().getAsJsonArray("changeDetalVos")) {
                        if (change.getAsJsonObject().get("id").getAsString().equals(body.get("id").getAsString())) {
                            return withdraw(change.getAsJsonObject(), isCreator(element.getAsJsonObject(), userId),
                                    change.getAsJsonObject().getAsJsonArray("spprovalpersons"));
                        }
                    }
                }
                throw new TmcServer.Refused("变更申请不存在");
            }
        });
        server.api("audit#10", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                long userId = store.userByToken(params.get("token")).get("id").getAsLong();
                for (JsonElement element : store.list("projects")) {
                    JsonObject project = element.getAsJsonObject();
                    JsonArray changes = project.getAsJsonArray("changeDetalVos");
                    JsonObject change = changes.size() > 0 ? changes.get(0).getAsJsonObject() : null;
                    JsonObject approved = change != null && change.get("status").getAsInt() < 3 ? change : project;
                    int status = decide(approved, approved.getAsJsonArray("spprovalpersons"), userId, params);
                    if (status == 0) {
                        continue;
                    }
                    if (approved == change && status == 3) {
                        project.addProperty("status", 6);
                        for (JsonElement member : project.getAsJsonArray("userVos")) {
                            if (member.getAsJsonObject().get("proChangeId").getAsLong() == change.get("id").getAsLong()) {
                                member.getAsJsonObject().addProperty("status", 1);
                            }
                        }
                    }
                    return new JsonPrimitive("n".equals(params.get("resoult")) ? "已驳回" : "审批成功");
                }
                throw new TmcServer.Refused("没有待您审批的项目");
            }
        });
        server.api("auditusers", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return chain(store, params.get("owner"), params.get("type"), params.get("deptId"));
            }
        });
        server.api("deptUserList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                criteria.addProperty("deptId", "0".equals(params.get("deptId")) ? null : params.get("deptId"));
                JsonObject result = new JsonObject();
                result.add("rows", store.filter("staffs", criteria, "owner", "deptId"));
                return result;
            }
        });
    }

    static JsonObject project(Store store, String id) throws TmcServer.Refused {
        JsonObject project = store.find("projects", "id", id);
        if (project == null) {
            throw new TmcServer.Refused("项目不存在");
        }
        return project;
    }

    /** A new project: members and approvers from the company's records; type 1 needs no approval. */
    private static long create(Store store, JsonObject user, JsonObject vo) throws TmcServer.Refused {
        JsonObject project = vo.deepCopy();
        long id = 5001 + store.list("projects").size();
        project.remove("userIds");
        project.remove("token");
        project.addProperty("id", id);
        project.addProperty("status", vo.get("type").getAsInt() == 1 ? 3 : 1);
        project.addProperty("isurgeAudit", true);
        project.addProperty("failureReason", "");
        project.addProperty("proBudget", has(vo, "proBudget") ? vo.get("proBudget").getAsString() : "0");
        project.addProperty("name", user.get("name").getAsString());
        project.addProperty("createTime", now());
        JsonObject dept = store.find("staffs", "deptId", vo.get("deptId").getAsString());
        project.addProperty("deptName", dept == null ? "" : dept.get("deptName").getAsString());
        JsonObject charge = store.find("staffs", "userId", vo.get("charge").getAsString());
        project.addProperty("chargeName", charge == null ? user.get("name").getAsString() : charge.get("userName").getAsString());
        JsonObject creater = new JsonObject();
        creater.addProperty("userId", user.get("id").getAsString());
        creater.addProperty("name", user.get("name").getAsString());
        creater.addProperty("time", now());
        creater.addProperty("headImg", "");
        project.add("creater", creater);
        project.add("userVos", members(store, vo.getAsJsonArray("userIds"), new JsonArray(), 0));
        project.add("spprovalpersons", vo.get("type").getAsInt() == 1 ? new JsonArray()
                : approvers(store, vo.get("owner").getAsString(), vo.get("deptId").getAsString()));
        project.add("changeDetalVos", new JsonArray());
        store.list("projects").add(project);
        return id;
    }

    /** A change of an approved project: the new end date and members wait for the approvers. */
    private static long change(Store store, JsonObject vo) throws TmcServer.Refused {
        JsonObject project = project(store, vo.get("id").getAsString());
        int status = project.get("status").getAsInt();
        JsonArray changes = project.getAsJsonArray("changeDetalVos");
        if ((status != 3 && status != 6) || (changes.size() > 0 && changes.get(0).getAsJsonObject().get("status").getAsInt() < 3)) {
            throw new TmcServer.Refused("该项目当前不能变更");
        }
        long id = 9001;
        for (JsonElement element : store.list("projects")) {
            id += element.getAsJsonObject().getAsJsonArray("changeDetalVos").size();
        }
        JsonObject change = new JsonObject();
        change.addProperty("id", id);
        change.addProperty("status", 1);
        change.addProperty("proEndDate", has(vo, "proEndDate") ? vo.get("proEndDate").getAsString() : project.get("proEndDate").getAsString());
        change.add("spprovalpersons", approvers(store, project.get("owner").getAsString(), project.get("deptId").getAsString()));
        JsonArray newest = new JsonArray();
        newest.add(change);
        newest.addAll(changes);
        project.add("changeDetalVos", newest);
        project.getAsJsonArray("userVos").addAll(members(store, vo.getAsJsonArray("userIds"), project.getAsJsonArray("userVos"), id));
        return id;
    }

    /** The staff of the given user ids not yet among the members, as members of the change. */
    private static JsonArray members(Store store, JsonArray userIds, JsonArray present, long changeId) {
        JsonArray members = new JsonArray();
        for (JsonElement userId : userIds == null ? new JsonArray() : userIds) {
            boolean known = false;
            for (JsonElement member : present) {
                known |= member.getAsJsonObject().get("userId").getAsLong() == userId.getAsLong();
            }
            JsonObject staff = store.find("staffs", "userId", userId.getAsString());
            if (!known && staff != null) {
                JsonObject member = new JsonObject();
                member.addProperty("userId", userId.getAsLong());
                member.addProperty("userName", staff.get("userName").getAsString());
                member.addProperty("status", 0);
                member.addProperty("proChangeId", changeId);
                members.add(member);
            }
        }
        return members;
    }

    /** The approver chain of a project of the department, as fresh entries with their numbers. */
    private static JsonArray approvers(Store store, String owner, String deptId) {
        JsonArray entries = new JsonArray();
        for (JsonElement element : chain(store, owner, "11", deptId)) {
            JsonObject approver = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("no", String.valueOf(6101 + store.list("auditEntries").size()));
            store.list("auditEntries").add(entry.get("no"));
            entry.addProperty("userId", approver.get("userId").getAsLong());
            entry.addProperty("name", approver.get("auditUserName").getAsString());
            entry.addProperty("headImg", approver.get("headImg").getAsString());
            entry.addProperty("approverLevel", approver.get("level").getAsString());
            entry.addProperty("resoult", "0");
            entry.addProperty("info", "");
            entry.addProperty("time", "");
            entries.add(entry);
        }
        return entries;
    }

    /** The selectable approvers of a kind (11 project, 17 expense) for a department, or the kind's default. */
    private static JsonArray chain(Store store, String owner, String type, String deptId) {
        JsonArray fallback = new JsonArray();
        for (JsonElement element : store.list("auditChains")) {
            JsonObject chain = element.getAsJsonObject();
            if (chain.get("owner").getAsString().equals(owner) && chain.get("type").getAsString().equals(type)) {
                if (chain.get("deptId").getAsString().equals(deptId)) {
                    return chain.getAsJsonArray("approvers");
                }
                if (chain.get("deptId").getAsInt() == 0) {
                    fallback = chain.getAsJsonArray("approvers");
                }
            }
        }
        return fallback;
    }

    /** Reminds the approvers of a pending application once; only its applicant may. */
    static void urge(JsonObject application, boolean applicant, int status) throws TmcServer.Refused {
        if (!applicant || status >= 3 || !application.get("isurgeAudit").getAsBoolean()) {
            throw new TmcServer.Refused("当前不能催审");
        }
        application.addProperty("isurgeAudit", false);
    }

    /** Withdraws a pending application while no approver of its first level has decided. */
    static JsonObject withdraw(JsonObject application, boolean applicant, JsonArray approvers) {
        boolean untouched = true;
        for (JsonElement element : approvers) {
            JsonObject entry = element.getAsJsonObject();
            untouched &= !"1".equals(entry.get("approverLevel").getAsString()) || "0".equals(entry.get("resoult").getAsString());
        }
        JsonObject result = new JsonObject();
        if (!applicant || !untouched || application.get("status").getAsInt() >= 3) {
            result.addProperty("status", 0);
            result.addProperty("msg", "该申请不能撤回");
            return result;
        }
        application.addProperty("status", 7);
        result.addProperty("status", 1);
        result.addProperty("msg", "撤回成功");
        return result;
    }

    /**
     * The user's decision on their pending entry (params id = its number): a rejection settles the
     * application (4), the last level's agreement approves it (3), an earlier one leaves it under
     * approval (2). Answers the new status, or 0 when the entry is not among these approvers.
     */
    static int decide(JsonObject application, JsonArray approvers, long userId, Map<String, String> params) throws TmcServer.Refused {
        JsonObject entry = null;
        int last = 0;
        for (JsonElement element : approvers) {
            JsonObject approver = element.getAsJsonObject();
            last = Math.max(last, approver.get("approverLevel").getAsInt());
            if (approver.get("no").getAsString().equals(params.get("id"))) {
                entry = approver;
            }
        }
        if (entry == null) {
            return 0;
        }
        if (entry.get("userId").getAsLong() != userId || !"0".equals(entry.get("resoult").getAsString())
                || application.get("status").getAsInt() >= 3) {
            throw new TmcServer.Refused("该审批已处理");
        }
        entry.addProperty("resoult", params.get("resoult"));
        entry.addProperty("info", params.get("remark"));
        entry.addProperty("signUrl", params.get("signUrl"));
        entry.addProperty("time", now());
        int status = "n".equals(params.get("resoult")) ? 4 : entry.get("approverLevel").getAsInt() == last ? 3 : 2;
        application.addProperty("status", status);
        if (status == 4) {
            application.addProperty("failureReason", params.get("remark"));
        }
        return status;
    }

    private static boolean isCreator(JsonObject project, long userId) {
        return project.getAsJsonObject("creater").get("userId").getAsLong() == userId;
    }

    static boolean takesPart(JsonObject project, long userId) {
        boolean member = false;
        for (JsonElement element : project.getAsJsonArray("userVos")) {
            member |= element.getAsJsonObject().get("userId").getAsLong() == userId;
        }
        return member || isCreator(project, userId) || project.get("charge").getAsLong() == userId;
    }

    private static boolean has(JsonObject vo, String key) {
        return vo.has(key) && !vo.get(key).isJsonNull() && !vo.get(key).getAsString().isEmpty() && !"0".equals(vo.get(key).getAsString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
