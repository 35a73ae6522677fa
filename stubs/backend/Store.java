// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. The in-memory store: named tables of JSON rows, seeded from seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every table is an ordered map id -> row (a Gson JsonObject). Rows keep what the app posted plus
 * the seed. Uploaded file bodies live beside the tables, keyed by their storage key.
 */
public final class Store {
    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Non-table parts of the seed (app version, apk body ...). */
    JsonObject config = new JsonObject();

    public Store() { reset(); }

    /** Drops everything and loads the seed again. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        JsonObject seed = loadSeed();
        long now = System.currentTimeMillis();
        config = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) { config.add(e.getKey(), e.getValue()); continue; }
            for (JsonElement r : e.getValue().getAsJsonArray()) insert(e.getKey(), relativeTimes(r.getAsJsonObject(), now));
        }
    }

    /** Seed rows may say "daysAgo" (createTime/upTime), "startDaysAgo" (a plan's startDate) or "<field>DaysAgo" (that field, in epoch ms). */
    private static JsonObject relativeTimes(JsonObject r, long now) {
        if (r.has("daysAgo")) {
            long t = now - (long) (r.remove("daysAgo").getAsDouble() * Api.DAY);
            r.addProperty("createTime", t);
            r.addProperty("upTime", t);
        }
        if (r.has("startDaysAgo"))
            r.addProperty("startDate", Api.today().minusDays(r.remove("startDaysAgo").getAsLong()).toString());
        for (String k : new ArrayList<>(r.keySet()))
            if (k.endsWith("DaysAgo") && !k.equals("daysAgo"))
                r.addProperty(k.substring(0, k.length() - 7), now - (long) (r.remove(k).getAsDouble() * Api.DAY));
        if (!r.has("createTime")) r.addProperty("createTime", now - 90 * Api.DAY);
        return r;
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/seed.json", e);
        }
        try {
            return JsonParser.parseString(Files.readString(Path.of("stubs/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not on the classpath nor at stubs/backend/seed.json", e);
        }
    }

    private LinkedHashMap<String, JsonObject> table(String table) {
        return tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    /** All rows of a table, in insertion order (a copy of the list; the rows are live). */
    public synchronized List<JsonObject> rows(String table) { return new ArrayList<>(table(table).values()); }

    /** The row with that id, or null. */
    public synchronized JsonObject row(String table, Object id) { return id == null ? null : table(table).get(String.valueOf(id)); }

    /** Rows whose field equals the value (compared as text). */
    public synchronized List<JsonObject> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        return Api.filter(rows(table), r -> Api.present(r, key) && Api.str(r, key).equals(v));
    }

    public synchronized JsonObject first(String table, String key, Object value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds the row, giving it the next numeric id when it has none; returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!Api.present(row, "id")) row.addProperty("id", nextId(table));
        if (!row.has("createTime")) row.addProperty("createTime", System.currentTimeMillis());
        table(table).put(Api.str(row, "id"), row);
        return row;
    }

    public synchronized boolean delete(String table, Object id) { return table(table).remove(String.valueOf(id)) != null; }

    synchronized int nextId(String table) {
        int max = 0;
        for (String k : table(table).keySet()) max = Math.max(max, Api.toInt(k, 0));
        return max + 1;
    }

    // ---------------------------------------------------------------- conveniences for tests

    public synchronized JsonObject doctorByMobile(String mobile) { return first("doctors", "mobile", mobile); }

    /** The newest verification code sent to that phone (any codeType), or null. */
    public synchronized String lastCode(String phone) {
        JsonObject best = null;
        for (JsonObject c : where("codes", "phone", phone))
            if (best == null || Api.lng(c, "createTime") >= Api.lng(best, "createTime")) best = c;
        return best == null ? null : Api.str(best, "code");
    }

    /** The newest live session token of that doctor, or null. */
    public synchronized String tokenOf(int doctorId) {
        List<JsonObject> l = where("sessions", "doctorId", doctorId);
        return l.isEmpty() ? null : Api.str(l.get(l.size() - 1), "token");
    }

    public synchronized JsonObject doctorByToken(String token) {
        JsonObject s = token == null || token.isEmpty() ? null : first("sessions", "token", token);
        return s == null ? null : row("doctors", Api.str(s, "doctorId"));
    }

    /** Body of an uploaded file by storage key ("img/origin/....png"), or null. */
    public synchronized byte[] file(String key) { return files.get(key); }

    public synchronized void putFile(String key, byte[] body) { files.put(key, body); }
}
