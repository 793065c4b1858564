package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

/**
 * The organisation: departments ("depts": id, owner, name, parentId 0 = under the company,
 * leaderId), the staff ("staffs", whose rankId/rankName say their rank and whose userId is their
 * user id), the ranks ("ranks": id, owner, name, remark) and the traveller white list (the staff
 * whose user, or whose own record, has isWhiteUser 1).
 */
class OrganisationCalls {

    static void register(TmcServer server) {
        server.api("organizational", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                String deptId = params.get("deptId") == null ? "0" : params.get("deptId");
                JsonObject org = new JsonObject();
                if ("0".equals(deptId)) {
                    org.addProperty("id", 0);
                    org.addProperty("name", user.get("customerName").getAsString());
                } else {
                    JsonObject dept = dept(store, deptId);
                    org.addProperty("id", dept.get("id").getAsInt());
                    org.addProperty("name", dept.get("name").getAsString());
                }
                JsonArray depts = new JsonArray();
                for (JsonElement dept : store.list("depts")) {
                    if (dept.getAsJsonObject().get("parentId").getAsString().equals(deptId)) {
                        depts.add(dept);
                    }
                }
                JsonArray users = new JsonArray();
                for (JsonElement staff : store.list("staffs")) {
                    JsonElement in = staff.getAsJsonObject().get("deptId");
                    if ((in == null || in.isJsonNull() ? "0" : in.getAsString()).equals(deptId)) {
                        users.add(user(staff.getAsJsonObject()));
                    }
                }
                org.add("depts", depts);
                org.add("users", users);
                return org;
            }
        });
        server.api("deptList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                criteria.addProperty("parentId", "0".equals(params.get("parentId")) ? null : params.get("parentId"));
                JsonObject result = new JsonObject();
                result.add("deptBeanList", store.filter("depts", criteria, "owner", "parentId"));
                return result;
            }
        });
        server.api("saveDept", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                String name = params.get("name") == null ? "" : params.get("name").trim();
                if (name.isEmpty()) {
                    throw new TmcServer.Refused("请输入部门名称");
                }
                for (JsonElement other : store.list("depts")) {
                    JsonObject dept = other.getAsJsonObject();
                    if (dept.get("name").getAsString().equals(name) && dept.get("parentId").getAsString().equals(params.get("parentId"))
                            && !dept.get("id").getAsString().equals(params.get("id"))) {
                        throw new TmcServer.Refused("部门名称已存在");
                    }
                }
                JsonObject dept = params.get("id") == null ? new JsonObject() : dept(store, params.get("id"));
                if (params.get("id") == null) {
                    dept.addProperty("id", next(store.list("depts"), "id"));
                    dept.addProperty("owner", Integer.parseInt(params.get("owner")));
                    store.list("depts").add(dept);
                }
                dept.addProperty("name", name);
                dept.addProperty("parentId", Integer.parseInt(params.get("parentId")));
                JsonObject leader = params.get("leaderId") == null ? null : store.find("staffs", "userId", params.get("leaderId"));
                dept.add("leaderId", leader == null ? null : leader.get("userId"));
                dept.add("leaderName", leader == null ? null : leader.get("userName"));
                for (JsonElement staff : store.list("staffs")) {
                    if (staff.getAsJsonObject().get("deptId").getAsString().equals(dept.get("id").getAsString())) {
                        staff.getAsJsonObject().addProperty("deptName", name);
                    }
                }
                return new JsonPrimitive(params.get("id") == null ? "添加部门成功" : "修改部门成功");
            }
        });
        server.api("showDept", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                JsonObject dept = dept(store, params.get("deptId")).deepCopy();
                String parentId = dept.get("parentId").getAsString();
                dept.add("parentName", "0".equals(parentId) ? user.get("customerName") : dept(store, parentId).get("name"));
                return dept;
            }
        });
        server.api("delDept", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject dept = dept(store, params.get("id"));
                if (store.find("depts", "parentId", params.get("id")) != null) {
                    throw new TmcServer.Refused("请先删除该部门的下级部门");
                }
                if (store.find("staffs", "deptId", params.get("id")) != null) {
                    throw new TmcServer.Refused("该部门还有员工，不能删除");
                }
                store.list("depts").remove(dept);
                return new JsonPrimitive("删除成功");
            }
        });
        server.api("showUser", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                return user(staff(store, params.get("userId")));
            }
        });
        server.api("delUser", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(params.get("token"));
                if (user.get("id").getAsString().equals(params.get("userId"))) {
                    throw new TmcServer.Refused("不能关闭自己的账号");
                }
                store.list("staffs").remove(staff(store, params.get("userId")));
                return new JsonPrimitive("账号已关闭");
            }
        });
        server.api("rankList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject criteria = new JsonObject();
                criteria.addProperty("owner", params.get("owner"));
                return page(store.filter("ranks", criteria, "owner"), params);
            }
        });
        server.api("rankUserList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonArray rows = new JsonArray();
                for (JsonElement staff : store.list("staffs")) {
                    JsonElement rankId = staff.getAsJsonObject().get("rankId");
                    if (rankId != null && !rankId.isJsonNull() && rankId.getAsString().equals(params.get("rankId"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", staff.getAsJsonObject().get("userId").getAsString());
                        row.add("userName", staff.getAsJsonObject().get("userName"));
                        rows.add(row);
                    }
                }
                return page(rows, params);
            }
        });
        server.api("changeRankPerson", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject vo = JsonParser.parseString(params.get("data")).getAsJsonObject();
                JsonObject rank = rank(store, vo.get("id").getAsString());
                for (JsonElement element : store.list("staffs")) {
                    JsonObject staff = element.getAsJsonObject();
                    if (vo.getAsJsonArray("userIds").contains(new JsonPrimitive(staff.get("userId").getAsString()))) {
                        staff.add("rankId", rank.get("id"));
                        staff.add("rankName", rank.get("name"));
                    } else if (staff.has("rankId") && staff.get("rankId").getAsString().equals(rank.get("id").getAsString())) {
                        staff.remove("rankId");
                        staff.remove("rankName");
                    }
                }
                return done("保存成功");
            }
        });
        server.api("saveRank", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject vo = JsonParser.parseString(params.get("data")).getAsJsonObject();
                JsonObject rank = rank(store, vo.get("id").getAsString());
                if (!vo.has("name") || vo.get("name").getAsString().trim().isEmpty()) {
                    throw new TmcServer.Refused("请输入职级名称");
                }
                rank.add("name", vo.get("name"));
                rank.add("remark", vo.get("remark"));
                for (JsonElement staff : store.list("staffs")) {
                    JsonElement rankId = staff.getAsJsonObject().get("rankId");
                    if (rankId != null && rankId.getAsString().equals(rank.get("id").getAsString())) {
                        staff.getAsJsonObject().add("rankName", vo.get("name"));
                    }
                }
                return done("保存成功");
            }
        });
        server.api("deleteRank", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                store.list("ranks").remove(rank(store, params.get("rankId")));
                for (JsonElement staff : store.list("staffs")) {
                    JsonElement rankId = staff.getAsJsonObject().get("rankId");
                    if (rankId != null && rankId.getAsString().equals(params.get("rankId"))) {
                        staff.getAsJsonObject().remove("rankId");
                        staff.getAsJsonObject().remove("rankName");
                    }
                }
                return done("删除成功");
            }
        });
        server.api("whiteList", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonArray rows = new JsonArray();
                for (JsonElement element : store.list("staffs")) {
                    JsonObject staff = element.getAsJsonObject();
                    JsonObject user = store.find("users", "id", staff.get("userId").getAsString());
                    JsonObject white = user != null && user.has("isWhiteUser") ? user : staff;
                    if (white.has("isWhiteUser") && white.get("isWhiteUser").getAsInt() == 1) {
                        rows.add(staff);
                    }
                }
                return page(rows, params);
            }
        });
        server.channel("tmcnew_organizationaluseradd_svr", new TmcServer.Channel() {
            @Override
            public JsonElement answer(JsonObject body, Store store) throws TmcServer.Refused {
                JsonObject user = store.userByToken(body.get("token").getAsString());
                String name = text(body, "userName");
                String phone = text(body, "phone");
                if (name.isEmpty() || phone.isEmpty()) {
                    return failed(name.isEmpty() ? "请输入姓名" : "请输入手机号");
                }
                String id = body.has("id") ? body.get("id").getAsString() : null;
                JsonObject same = store.find("staffs", "phone", phone);
                if (same != null && !same.get("userId").getAsString().equals(id)) {
                    return failed("该手机号已被其他员工使用");
                }
                JsonObject staff = id == null ? new JsonObject() : staff(store, id);
                if (id == null) {
                    JsonArray all = new JsonArray();
                    all.addAll(store.list("staffs"));
                    all.addAll(store.list("users"));
                    staff.addProperty("id", next(store.list("staffs"), "id"));
                    staff.addProperty("userId", Math.max(next(all, "id"), next(all, "userId")));
                    staff.addProperty("owner", body.get("owner").getAsInt());
                    staff.addProperty("cardType", "NI");
                    staff.addProperty("headImg", "");
                    store.list("staffs").add(staff);
                }
                for (String key : new String[]{"userName", "phone", "cardNo", "email", "userType", "travelCharge", "rankId", "rankName"}) {
                    if (body.has(key)) {
                        staff.add(key, body.get(key));
                    }
                }
                int deptId = body.has("deptId") ? body.get("deptId").getAsInt() : 0;
                staff.addProperty("deptId", deptId);
                staff.add("deptName", deptId == 0 ? user.get("customerName") : dept(store, String.valueOf(deptId)).get("name"));
                JsonObject result = done("操作成功");
                if (staff.get("userId").getAsString().equals(user.get("id").getAsString())) {
                    user.addProperty("name", name);
                    user.addProperty("phone", phone);
                    JsonObject signedIn = user.deepCopy();
                    signedIn.remove("password");
                    result.add("users", signedIn);
                }
                return result;
            }
        });
    }

    /** A staff member as the organisation screens read it: the user id as its id. */
    private static JsonObject user(JsonObject staff) {
        JsonObject user = staff.deepCopy();
        user.add("id", staff.get("userId"));
        if (!user.has("email")) {
            user.addProperty("email", "");
        }
        return user;
    }

    private static JsonObject dept(Store store, String id) throws TmcServer.Refused {
        JsonObject dept = store.find("depts", "id", id);
        if (dept == null) {
            throw new TmcServer.Refused("部门不存在");
        }
        return dept;
    }

    private static JsonObject staff(Store store, String userId) throws TmcServer.Refused {
        JsonObject staff = store.find("staffs", "userId", userId);
        if (staff == null) {
            throw new TmcServer.Refused("员工不存在");
        }
        return staff;
    }

    private static JsonObject rank(Store store, String id) throws TmcServer.Refused {
        JsonObject rank = store.find("ranks", "id", id);
        if (rank == null) {
            throw new TmcServer.Refused("职级不存在");
        }
        return rank;
    }

    /** One past the largest value of the key among the records. */
    private static long next(JsonArray records, String key) {
        long max = 0;
        for (Iterator<JsonElement> it = records.iterator(); it.hasNext(); ) {
            JsonElement value = it.next().getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull()) {
                max = Math.max(max, value.getAsLong());
            }
        }
        return max + 1;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    /** The page of the rows the request asks for, and their number. */
    private static JsonObject page(JsonArray rows, Map<String, String> params) {
        int size = Integer.parseInt(params.get("pageSize"));
        int page = Math.max(1, Integer.parseInt(params.get("pageNum")));
        JsonArray selected = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            selected.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("rows", selected);
        result.addProperty("total", rows.size());
        return result;
    }

    private static JsonObject done(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject failed(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("message", message);
        return result;
    }
}
