// Part of the back-end stand-in: a small working replacement of the app's HTTP service, which
// cannot be had here. The HTTP front: app API under /api/, web pages under /h5/, the Qiniu form upload on "/", files.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POST /api/&lt;path&gt; with a form (or multipart) body runs the app endpoint and always answers
 * HTTP 200 with the JSON envelope. GET /h5/&lt;name&gt; serves the web pages (Pages), POST / is the Qiniu
 * form upload, GET /qiniu/&lt;key&gt; serves uploaded files and GET /apk/&lt;name&gt; the update package.
 */
public final class BackendServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Api.Router router = new Api.Router();

    private BackendServer(int port) throws IOException {
        AccountApi.routes(router);
        DictApi.routes(router);
        CustomerApi.routes(router);
        TemplateApi.routes(router);
        TeamApi.routes(router);
        ChatApi.routes(router);
        ProjectApi.routes(router);
        MiscApi.routes(router);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1 on that port (0 = any free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot bind port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public Store store() { return store; }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/qiniu/")) serveFile(ex, path.substring(7));
            else if (method.equals("GET") && path.startsWith("/apk/")) send(ex, 200, "application/vnd.android.package-archive",
                    apk(Api.str(store.config.getAsJsonObject("appVersion"), "apkBody").getBytes(StandardCharsets.UTF_8)), null);
            else if (method.equals("GET") && path.startsWith("/h5/")) page(ex, path.substring(4));
            else if (method.equals("POST") && path.startsWith("/api/")) api(ex, path.substring(5));
            else if (method.equals("POST") && path.equals("/")) qiniuUpload(ex);
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** The seed's package body, padded with zeros to a package's size (64 KB at least). */
    private static byte[] apk(byte[] body) {
        return java.util.Arrays.copyOf(body, Math.max(body.length, 65536));
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Api.Req q = read(ex);
        JsonObject reply;
        synchronized (store) {
            reply = run(path, q);
        }
        String base = "http://" + host(ex);
        String body = Api.GSON.toJson(reply).replace("http://{host}", base);
        send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), null);
    }

    private void page(HttpExchange ex, String name) throws IOException {
        Api.Req q = read(ex);
        String html;
        synchronized (store) {
            q.me = store.doctorByToken(q.s("token"));
            html = Pages.render(name, q);
        }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private JsonObject run(String path, Api.Req q) {
        try {
            Api.Route r = router.find(path, q);
            if (r == null) throw Api.fail("404", "接口不存在：" + path);
            q.me = store.doctorByToken(q.s("token"));
            if (r.auth && q.me == null) throw Api.fail("A002", "登录已失效，请重新登录");
            return r.handler.handle(q);
        } catch (Api.Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("resCode", f.code);
            o.addProperty("resDesc", f.getMessage());
            if (path.equals("common/chat/list")) { o.addProperty("currentPage", 1); o.addProperty("pageCount", 1); }
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("resCode", "9999");
            o.addProperty("resDesc", "服务器开小差了，请稍后再试");
            return o;
        }
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
    }

    // ---------------------------------------------------------------- Qiniu emulation

    /** Qiniu form upload: fields token, key, file, x:type, x:duration (crc32 ignored). */
    private void qiniuUpload(HttpExchange ex) throws IOException {
        Api.Req q = read(ex);
        String reqId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        byte[] body = q.files.get("file");
        JsonObject reply;
        int status = 200;
        synchronized (store) {
            // Here a token counts as valid only if its string is in the uploadTokens table. Qiniu
            // also checks the token's signature and deadline, so an expired or forged token that
            // Qiniu would refuse passes here once it is stored.
            JsonObject tok = store.first("uploadTokens", "token", q.s("token"));
            if (tok == null || body == null) {
                status = tok == null ? 401 : 400;
                reply = Api.o("error", tok == null ? "invalid upload token" : "file is missing");
            } else {
                String key = q.has("key") ? q.s("key") : "file/" + System.currentTimeMillis() + reqId.substring(0, 5);
                store.putFile(key, body);
                JsonObject media = store.insert("media", Api.o("key", key, "url", "http://{host}/qiniu/" + key,
                        "type", q.i("x:type"), "duration", q.d("x:duration"), "size", body.length,
                        "doctorId", Api.num(tok, "doctorId")));
                reply = Api.o("resCode", "0000", "resDesc", "上传成功",
                        "model", Api.o("id", Api.num(media, "id"), "url", Api.str(media, "url"), "key", key));
            }
        }
        String text = Api.GSON.toJson(reply).replace("http://{host}", "http://" + host(ex));
        send(ex, status, "application/json", text.getBytes(StandardCharsets.UTF_8), reqId);
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        key = URLDecoder.decode(key, StandardCharsets.UTF_8).replaceAll("-img[0-9x]+$", "");
        byte[] body = store.file(key);
        // A missing .png, .jpg or .jpeg key gets the placeholder PIXEL in this stub, whereas Qiniu
        // answers 404 for a key it does not hold.
        if (body == null && key.matches(".*\\.(png|jpg|jpeg)$")) body = PIXEL;
        if (body == null) { send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8), null); return; }
        String type = key.endsWith(".amr") ? "audio/amr" : key.endsWith(".mp4") ? "video/mp4"
                : key.matches(".*\\.(jpg|jpeg)$") ? "image/jpeg" : key.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, body, null);
    }

    /** A 1x1 grey PNG for seeded pictures (avatars, banners) that were never uploaded. */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mO8/x8AAwMCAO+ip1sAAAAASUVORK5CYII=");

    // ---------------------------------------------------------------- request reading

    private Api.Req read(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String ctype = headers.getOrDefault("content-type", "");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, p);
        if (ctype.toLowerCase().startsWith("multipart/")) parseMultipart(body, ctype, p, files);
        else parseForm(new String(body, StandardCharsets.UTF_8), p);
        return new Api.Req(store, p, files, headers);
    }

    private static void parseForm(String text, Map<String, String> out) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Minimal multipart/form-data reader: parts with a filename go to files, others to fields. */
    private static void parseMultipart(byte[] body, String ctype, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : ctype.split(";"))
            if (part.trim().startsWith("boundary=")) boundary = part.trim().substring(9).replace("\"", "");
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headEnd + 4, next - 2); // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) files.put(name, data);
                else fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String reqId) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (reqId != null) ex.getResponseHeaders().set("X-Reqid", reqId);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
