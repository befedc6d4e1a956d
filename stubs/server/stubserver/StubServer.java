// Stand-in backend for the app (test/run support), not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * The frame: tables loaded from the seed, the HTTP side (form POSTs answered with
 * {"result","message","data","other"}, uploads stored and served under /upload/..., seed pictures
 * under /upload/seed/...), and the chat socket (see {@link Chat}). Endpoints live in
 * {@link Housing}, {@link Shop}, {@link Chat} and {@link Pages}.
 */
public class StubServer {

    /** An endpoint: returns a {@link Reply} (JSON) or a String (an HTML page). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** The request: query and form fields (first value wins), path and Host header. */
    static final class Req {
        final Map<String, List<String>> p = new HashMap<>();
        String path = "", host = "";

        /** The first non-empty value among the given field names, else "". */
        String s(String... keys) {
            for (String k : keys) {
                List<String> v = p.get(k);
                if (v != null && !v.isEmpty() && v.get(0) != null && !v.get(0).isEmpty()) return v.get(0);
            }
            return "";
        }

        int i(String key, int def) {
            try { return Integer.parseInt(s(key).trim()); } catch (Exception e) { return def; }
        }
    }

    static final class Reply {
        boolean ok;
        String message = "";
        Object data, other;
    }

    static Reply ok(String message, Object data) {
        Reply r = new Reply();
        r.ok = true;
        r.message = message;
        r.data = data;
        return r;
    }

    static Reply ok(Object data) { return ok("", data); }

    static Reply fail(String message) {
        Reply r = new Reply();
        r.message = message;
        return r;
    }

    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    File imgDir;
    private HttpServer http;
    private ExecutorService pool;
    Chat chat;

    /** Loads the seed afresh and listens on both ports; returns once both listen. */
    public static StubServer start(int httpPort, int chatPort) throws IOException {
        StubServer s = new StubServer();
        File seed = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        s.imgDir = new File(seed.getAbsoluteFile().getParentFile(), "img");
        JSONObject all = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        for (String name : all.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : all.getJSONArray(name)) rows.add((JSONObject) o);
            s.tables.put(name, rows);
        }
        Housing.register(s);
        Shop.register(s);
        Chat.register(s);
        Pages.register(s);
        s.pool = Executors.newCachedThreadPool();
        s.http = HttpServer.create(address(httpPort), 50);
        s.http.createContext("/", s::exchange);
        s.http.setExecutor(s.pool);
        s.http.start();
        try {
            s.chat = new Chat(s, chatPort);
        } catch (IOException e) {
            s.http.stop(0);
            s.pool.shutdownNow();
            throw e;
        }
        return s;
    }

    /** The port on the address the app is pointed at (system property ant.hostname), else on all. */
    static InetSocketAddress address(int port) {
        String host = System.getProperty("ant.hostname");
        return host == null ? new InetSocketAddress(port) : new InetSocketAddress(host, port);
    }

    /** Closes both ports and every chat connection. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        chat.close();
    }

    public static void main(String[] args) throws IOException {
        start(1010, 9991);
        System.out.println("stand-in backend: HTTP " + address(1010) + ", chat socket " + address(9991));
    }

    /** Whether a chat connection is bound to the user now. */
    public synchronized boolean online(String user) {
        return chat.connections(user) > 0;
    }

    /** The rows of a table as they stand (live rows: change them only under synchronized(server)). */
    public synchronized List<JSONObject> table(String name) {
        return new ArrayList<>(t(name));
    }

    /** Adds a row to a table (for setting up a test). */
    public synchronized void add(String table, JSONObject row) {
        t(table).add(row);
    }

    // ---- helpers for the endpoint files (callers hold the server lock) ----

    void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    List<JSONObject> t(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : t(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject o : t(table)) if (eq(o, key, value)) return o;
        return null;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JSONObject o : t(table)) max = Math.max(max, num(o.get(key)));
        return max + 1;
    }

    static boolean eq(JSONObject o, String key, Object value) {
        return value != null && String.valueOf(value).equals(str(o.get(key)));
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        try { return (int) Double.parseDouble(str(o).trim()); } catch (Exception e) { return 0; }
    }

    static double dbl(Object o) {
        try { return Double.parseDouble(str(o).trim()); } catch (Exception e) { return 0; }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One page of rows: pageIndex/PageIndex 1-based, pageSize/PageSize default 10. */
    static JSONArray page(List<? extends Object> rows, Req r) {
        int size = Math.max(1, r.i("pageSize", r.i("PageSize", 10)));
        int index = Math.max(1, r.i("pageIndex", r.i("PageIndex", 1)));
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) out.add(rows.get(i));
        return out;
    }

    /** A copy of the row without the named fields. */
    static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>(o));
        for (String d : drop) c.remove(d);
        return c;
    }

    /** Stores an uploaded Base64 file and returns the path it is served under. */
    String store(String dir, String fileName, String base64, String owner) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        int dot = fileName.lastIndexOf('.');
        String ext = dot >= 0 ? fileName.substring(dot).toLowerCase() : ".bin";
        String path = "/upload/" + dir + "/" + nextId("uploads", "FileID") + ext;
        files.put(path, bytes);
        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
        row.put("FileID", nextId("uploads", "FileID"));
        row.put("Path", path);
        row.put("FileName", fileName);
        row.put("Size", bytes.length);
        row.put("UserID", owner);
        row.put("PostDate", now());
        t("uploads").add(row);
        return path;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            parseForm(ex.getRequestURI().getRawQuery(), r);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || !type.toLowerCase().startsWith("multipart")) parseForm(new String(body, StandardCharsets.ISO_8859_1), r);
            if (r.path.startsWith("/upload/")) {
                serveFile(ex, r.path);
                return;
            }
            Handler h = routes.get(r.path.trim().toLowerCase());
            Object out;
            if (h == null) {
                out = fail("未知接口 " + r.path);
            } else {
                synchronized (this) {
                    out = h.handle(r);
                }
            }
            if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                Reply rep = (Reply) out;
                JSONObject j = new JSONObject(new LinkedHashMap<String, Object>());
                j.put("result", rep.ok ? "true" : "false");
                j.put("message", rep.message == null ? "" : rep.message);
                j.put("data", rep.data == null ? new JSONArray() : rep.data);
                j.put("other", rep.other == null ? "" : rep.other);
                send(ex, h == null ? 404 : 200, "application/json; charset=utf-8", JSON.toJSONString(j, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", ("{\"result\":\"false\",\"message\":\"服务器错误\",\"data\":[],\"other\":\"\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Parses a=b&c=d (the raw text is ASCII; the decoded bytes are UTF-8). */
    private static void parseForm(String raw, Req r) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(path);
        }
        if (b == null && path.startsWith("/upload/seed/") && !path.contains("..")) {
            File f = new File(imgDir, path.substring("/upload/seed/".length()));
            if (f.isFile()) b = Files.readAllBytes(f.toPath());
        }
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String p = path.toLowerCase();
        String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".amr") ? "audio/amr"
                : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
