package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The company's finance figures, worked out from its account and its consumption records
 * (date "yyyy-MM-dd", goodsType "1" flight, "5" train, "4" hotel, "10" other, amount in yuan)
 * over the asked period; a record over the travel standard carries the amount over it as "exceed".
 */
class FinanceCalls {
    private static final String[] GOODS_TYPES = {"1", "5", "4", "10"};
    private static final String[] GOODS_NAMES = {"机票", "火车票", "酒店", "其他"};

    static void register(TmcServer server) {
        server.api("accountreport", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                JsonObject account = store.find("financeAccounts", "owner", params.get("owner"));
                if (account == null) {
                    throw new TmcServer.Refused("未找到该企业的账户");
                }
                BigDecimal pay = BigDecimal.ZERO;
                for (JsonObject record : consumptions(store, params)) {
                    pay = pay.add(record.get("amount").getAsBigDecimal());
                }
                JsonObject result = new JsonObject();
                result.addProperty("balance", money(account.get("balance").getAsBigDecimal()));
                result.addProperty("pay", money(pay));
                return result;
            }
        });
        server.api("financetravel", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                BigDecimal[] byType = new BigDecimal[GOODS_TYPES.length];
                BigDecimal pay = BigDecimal.ZERO;
                for (int i = 0; i < byType.length; i++) {
                    byType[i] = BigDecimal.ZERO;
                }
                for (JsonObject record : consumptions(store, params)) {
                    int i = typeIndex(record.get("goodsType").getAsString());
                    byType[i] = byType[i].add(record.get("amount").getAsBigDecimal());
                    pay = pay.add(record.get("amount").getAsBigDecimal());
                }
                JsonArray consumes = new JsonArray();
                for (int i = 0; i < byType.length; i++) {
                    JsonObject consume = new JsonObject();
                    consume.addProperty("goodsType", GOODS_NAMES[i]);
                    consume.addProperty("proportion", pay.signum() == 0 ? "0.00"
                            : byType[i].multiply(BigDecimal.valueOf(100)).divide(pay, 2, RoundingMode.HALF_UP).toPlainString());
                    consumes.add(consume);
                }
                JsonObject result = new JsonObject();
                result.addProperty("pay", money(pay));
                result.add("consumes", consumes);
                return result;
            }
        });
        server.api("financeconsumption", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                boolean average;
                if ("1".equals(params.get("techId"))) {
                    average = false;
                } else if ("2".equals(params.get("techId"))) {
                    average = true;
                } else {
                    throw new TmcServer.Refused("未知的统计方式");
                }
                Map<String, BigDecimal[]> sums = new TreeMap<>();
                Map<String, int[]> counts = new TreeMap<>();
                for (JsonObject record : consumptions(store, params)) {
                    String month = record.get("date").getAsString().substring(0, 7);
                    if (!sums.containsKey(month)) {
                        sums.put(month, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                        counts.put(month, new int[GOODS_TYPES.length]);
                    }
                    int i = typeIndex(record.get("goodsType").getAsString());
                    sums.get(month)[i] = sums.get(month)[i].add(record.get("amount").getAsBigDecimal());
                    counts.get(month)[i]++;
                }
                JsonArray result = new JsonArray();
                for (Map.Entry<String, BigDecimal[]> month : sums.entrySet()) {
                    JsonArray vos = new JsonArray();
                    for (int i = 0; i < GOODS_TYPES.length; i++) {
                        BigDecimal value = month.getValue()[i];
                        int count = counts.get(month.getKey())[i];
                        if (average && count > 0) {
                            value = value.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
                        }
                        JsonObject vo = new JsonObject();
                        vo.addProperty("goodsType", GOODS_TYPES[i]);
                        vo.addProperty("averageMoney", money(value));
                        vos.add(vo);
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("consumptionDate", month.getKey());
                    entry.add("consumptionVos", vos);
                    result.add(entry);
                }
                return result;
            }
        });
        server.api("financestandard", new TmcServer.Api() {
            @Override
            public JsonElement answer(Map<String, String> params, Store store) throws TmcServer.Refused {
                store.userByToken(params.get("token"));
                int[] orders = new int[GOODS_TYPES.length];
                int[] exceeds = new int[GOODS_TYPES.length];
                BigDecimal[] exceedMoney = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
                for (JsonObject record : consumptions(store, params)) {
                    int i = typeIndex(record.get("goodsType").getAsString());
                    orders[i]++;
                    if (record.has("exceed")) {
                        exceeds[i]++;
                        exceedMoney[i] = exceedMoney[i].add(record.get("exceed").getAsBigDecimal());
                    }
                }
                JsonArray result = new JsonArray();
                for (int i = 0; i < GOODS_TYPES.length; i++) {
                    JsonObject standard = new JsonObject();
                    standard.addProperty("goodsType", GOODS_NAMES[i]);
                    standard.addProperty("orderCount", orders[i]);
                    standard.addProperty("exceedCount", exceeds[i]);
                    standard.addProperty("exceedMoney", money(exceedMoney[i]));
                    result.add(standard);
                }
                return result;
            }
        });
    }

    /** The company's consumption records dated from start to end (both included). */
    private static List<JsonObject> consumptions(Store store, Map<String, String> params) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : store.list("consumptions")) {
            JsonObject record = element.getAsJsonObject();
            String date = record.get("date").getAsString();
            if (record.get("owner").getAsString().equals(params.get("owner"))
                    && date.compareTo(params.get("start")) >= 0 && date.compareTo(params.get("end")) <= 0) {
                records.add(record);
            }
        }
        return records;
    }

    private static int typeIndex(String goodsType) {
        for (int i = 0; i < GOODS_TYPES.length; i++) {
            if (GOODS_TYPES[i].equals(goodsType)) {
                return i;
            }
        }
        return GOODS_TYPES.length - 1;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
