package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server stand-in's records: every top-level member of every JSON file in the data folder, by
 * name (collections are arrays of objects; a collection that several files hold joins their records). Changes stay in memory while the server runs.
 */
public class Store {
    private final Map<String, JsonElement> data = new HashMap<>();

    public Store(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("No data folder " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                JsonObject content = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : content.entrySet()) {
                    JsonElement held = data.get(entry.getKey());
                    if (held != null && held.isJsonArray() && entry.getValue().isJsonArray()) {
                        held.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                    } else {
                        data.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        // The finance records move by whole years so that the latest of them lie in the current year;
        // those of this month that would come after today come today, so the year is filled up to now,
        // and those of later months are left out: none comes after today.
        int years = 0;
        for (JsonElement record : list("consumptions")) {
            years = Math.max(years, Integer.parseInt(record.getAsJsonObject().get("date").getAsString().substring(0, 4)));
        }
        years = Calendar.getInstance().get(Calendar.YEAR) - years;
        String today = LocalDate.now().toString();
        for (Iterator<JsonElement> records = list("consumptions").iterator(); records.hasNext(); ) {
            JsonObject record = records.next().getAsJsonObject();
            String date = record.get("date").getAsString();
            date = (Integer.parseInt(date.substring(0, 4)) + years) + date.substring(4);
            if (date.compareTo(today) > 0 && !date.startsWith(today.substring(0, 7))) {
                records.remove();
            } else {
                record.addProperty("date", date.compareTo(today) > 0 ? today : date);
            }
        }
    }

    /** A collection of records, changed in place by the calls. */
    public synchronized JsonArray list(String name) {
        JsonElement list = data.get(name);
        if (list == null) {
            list = new JsonArray();
            data.put(name, list);
        }
        return list.getAsJsonArray();
    }

    /** The records whose value of each given key equals the criteria's, where the criteria give one. */
    public synchronized JsonArray filter(String name, JsonObject criteria, String... keys) {
        JsonArray result = new JsonArray();
        for (JsonElement record : list(name)) {
            boolean match = true;
            for (String key : keys) {
                JsonElement wanted = criteria.get(key);
                if (wanted == null || wanted.isJsonNull() || wanted.getAsString().isEmpty()) {
                    continue;
                }
                JsonElement value = record.getAsJsonObject().get(key);
                if (value == null || value.isJsonNull() || !value.getAsString().equals(wanted.getAsString())) {
                    match = false;
                    break;
                }
            }
            if (match) {
                result.add(record);
            }
        }
        return result;
    }

    /** The first record whose key has the value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement record : list(name)) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user the token belongs to; a call with no valid token is refused. */
    public JsonObject userByToken(String token) throws TmcServer.Refused {
        JsonObject user = token == null ? null : find("users", "token", token);
        if (user == null) {
            throw new TmcServer.Refused("登录已失效，请重新登录");
        }
        return user;
    }
}
