// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. Shared plumbing for the area files: request, router, replies, JSON helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Api {
    private Api() {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86_400_000L;

    /** One app request: form fields, uploaded parts, the caller's doctor row when the token is valid. */
    static final class Req {
        final Store db;
        final Map<String, String> p;
        final Map<String, byte[]> files;
        final Map<String, String> headers;
        String pathId = "";
        JsonObject me;

        Req(Store db, Map<String, String> p, Map<String, byte[]> files, Map<String, String> headers) {
            this.db = db; this.p = p; this.files = files; this.headers = headers;
        }

        /** Form field; absent, blank and the literal "null" all read as "". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k) { return toInt(s(k), 0); }
        long l(String k) { try { return Long.parseLong(s(k)); } catch (Exception e) { return 0; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        int page() { return Math.max(1, i("page")); }
        int myId() { return me == null ? 0 : num(me, "id"); }
        String header(String k) { return headers.getOrDefault(k.toLowerCase(), ""); }
        /** JSON field sent as text (docBasic, team, messageBoard ...). */
        JsonObject json(String k) {
            try { return JsonParser.parseString(s(k)).getAsJsonObject(); } catch (Exception e) { throw fail("A100", "参数格式错误"); }
        }
    }

    /** Thrown by handlers for a business error; becomes {resCode, resDesc}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String desc) { super(desc); this.code = code; }
    }

    static Fail fail(String code, String desc) { return new Fail(code, desc); }

    interface Handler { JsonObject handle(Req q) throws Exception; }

    static final class Route {
        final Handler handler; final boolean auth;
        Route(Handler handler, boolean auth) { this.handler = handler; this.auth = auth; }
    }

    /** Exact paths win over the "doctor/customer/{id}"-style prefix routes. */
    static final class Router {
        final Map<String, Route> exact = new HashMap<>();
        final Map<String, Route> prefix = new LinkedHashMap<>();
        void post(String path, Handler h) { exact.put(path, new Route(h, true)); }
        void open(String path, Handler h) { exact.put(path, new Route(h, false)); }
        void param(String prefixPath, Handler h) { prefix.put(prefixPath, new Route(h, true)); }

        Route find(String path, Req q) {
            Route r = exact.get(path);
            if (r != null) return r;
            for (Map.Entry<String, Route> e : prefix.entrySet())
                if (path.startsWith(e.getKey()) && path.indexOf('/', e.getKey().length()) < 0) {
                    q.pathId = path.substring(e.getKey().length());
                    return e.getValue();
                }
            return null;
        }
    }

    // ---------------------------------------------------------------- replies

    static JsonObject ok() { return ok("操作成功"); }

    static JsonObject ok(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", "0000");
        o.addProperty("resDesc", desc);
        return o;
    }

    static JsonObject model(Object m) {
        JsonObject o = ok();
        o.add("model", tree(m));
        return o;
    }

    /** A whole list on one page. */
    static JsonObject list(List<JsonObject> items) { return page(items, 1, Math.max(1, items.size())); }

    /** One page of items (1-based), with currentPage, pageCount (at least 1) and total. */
    static JsonObject page(List<JsonObject> items, int page, int size) {
        size = Math.max(1, size);
        int pageCount = Math.max(1, (items.size() + size - 1) / size);
        JsonArray arr = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(items.size(), page * size); k++) arr.add(items.get(k));
        JsonObject o = ok();
        o.add("resultList", arr);
        o.addProperty("currentPage", page);
        o.addProperty("pageCount", pageCount);
        o.addProperty("total", items.size());
        return o;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** Builds an object from key/value pairs: o("id", 1, "name", "x"). Null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) if (kv[k + 1] != null) o.add((String) kv[k], tree(kv[k + 1]));
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static boolean present(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

    static String str(JsonObject o, String k) {
        if (!present(o, k)) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { return toInt(str(o, k), 0); }

    static long lng(JsonObject o, String k) {
        try { return (long) Double.parseDouble(str(o, k)); } catch (Exception e) { return 0; }
    }

    static double dbl(JsonObject o, String k) {
        try { return Double.parseDouble(str(o, k)); } catch (Exception e) { return 0; }
    }

    static boolean bool(JsonObject o, String k) {
        String v = str(o, k);
        return v.equals("true") || v.equals("1");
    }

    static int toInt(String v, int def) {
        try { return (int) Double.parseDouble(v.trim()); } catch (Exception e) { return def; }
    }

    static JsonArray arrOf(JsonObject o, String k) {
        return present(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arrOf(o, k)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** Shallow copy without the given keys. */
    static JsonObject copy(JsonObject src, String... drop) {
        JsonObject c = new JsonObject();
        outer:
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            for (String d : drop) if (d.equals(e.getKey())) continue outer;
            c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    /** "12,34", "[12, 34]" or "12" to a list of trimmed non-empty ids. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").replace("\"", "").split(","))
            if (!part.trim().isEmpty() && !part.trim().equals("null")) out.add(part.trim());
        return out;
    }

    static boolean idIn(List<String> ids, JsonObject row, String key) { return ids.contains(str(row, key)); }

    static <T> List<T> filter(List<T> in, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : in) if (p.test(t)) out.add(t);
        return out;
    }

    static List<JsonObject> byTimeDesc(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(lng(b, "createTime"), lng(a, "createTime")));
        return out;
    }

    // ---------------------------------------------------------------- dates

    static final ZoneId ZONE = ZoneId.systemDefault();

    static LocalDate today() { return LocalDate.now(ZONE); }

    static LocalDate dateOfMillis(long ms) { return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate(); }

    static long millisOf(LocalDate d) { return d.atStartOfDay(ZONE).toInstant().toEpochMilli(); }

    /** "2024-05-01", "2024-05-01 00:00:00" or epoch millis; null when unreadable. */
    static LocalDate parseDate(String v) {
        if (v == null || v.isEmpty()) return null;
        try {
            if (v.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
                String[] p = v.substring(0, Math.min(v.length(), 10)).trim().split("-");
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].replaceAll("\\D.*", "")));
            }
            return dateOfMillis(Long.parseLong(v));
        } catch (Exception e) {
            return null;
        }
    }
}
