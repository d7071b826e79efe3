package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend server (HttpUrls.ROOT_URL, reached through HttpService and the
 * bizs layer), its crash/error report host (HttpUrls.BUG_URL, logs/insert) and the bank-card
 * lookup (HttpUrls.BANK_INFO, validateAndCacheCardInfo.json), all served from one port on
 * 127.0.0.1. Keeps an in-memory store loaded at start from seed.json beside this file; the
 * endpoints themselves are in Api.
 */
public final class Server {
    /** One endpoint: whether it needs a logged-in user, and what it does. */
    interface H { Object run(Req q) throws Exception; }

    static final class Route {
        final boolean auth; final H h;
        Route(boolean auth, H h) { this.auth = auth; this.h = h; }
    }

    /** An envelope reply: code 200 with data, or a business error with a message. */
    static final class Res {
        int code = 200; String msg = "操作成功"; Object data, data2, page;
        Res(Object data) { this.data = data; }
        Res d2(Object o) { data2 = o; return this; }
        Res pg(Object o) { page = o; return this; }
        Res m(String m) { msg = m; return this; }
    }

    /** A business error, sent as HTTP 200 with another code. */
    static final class Fail extends RuntimeException {
        final Res res;
        Fail(int code, String msg) { super(msg); res = new Res(null); res.code = code; res.msg = msg; }
    }

    /** A reply sent as it is, without the envelope (the bank lookup). */
    static final class Raw { final JsonElement e; Raw(JsonElement e) { this.e = e; } }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static volatile Server current;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, List<JsonObject>> db = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject settings;
    long seq = 10000;
    private final HttpServer http;

    private Server(HttpServer http) { this.http = http; }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 picks a free port). */
    public static Server start(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Server s = new Server(h);
        s.load();
        Api.install(s);
        h.createContext("/", x -> s.serve(x));
        h.start();
        current = s;
        System.out.println("[server] listening on " + s.url());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); if (current == this) current = null; }

    /** Reloads the seed: a fresh store on the same port (logins, carts, orders and codes are gone). */
    public synchronized void reset() throws IOException {
        db.clear(); tokens.clear(); codes.clear(); files.clear(); seq = 10000;
        load();
    }

    /** The server started last, or null. */
    public static Server current() { return current; }

    /** The last SMS code any server sent to this phone (also printed to stdout). */
    public static String lastSmsCode(String phone) { return SMS.get(phone); }

    /** Completes a pending WeChat/Alipay payment of the order with this number or id, as its channel would. */
    public synchronized boolean confirmPayment(String orderNo) {
        JsonObject p = get("payments", "orderNum", orderNo);
        if (p == null) { JsonObject o = order(orderNo); p = o == null ? null : get("payments", "orderNum", s(o, "orderNum")); }
        if (p == null || s(p, "state").equals("1")) return false;
        p.addProperty("state", "1");
        Api.settle(this, order(s(p, "orderNum")));
        return true;
    }

    /** A copy of the rows of one table of the store (users, orders, ledger, bugs, ...). */
    public synchronized List<JsonObject> rows(String table) {
        return t(table).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** The bug and error reports received on logs/insert. */
    public List<JsonObject> bugReports() { return rows("bugs"); }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    // ---- seed ------------------------------------------------------------------------------

    private void load() throws IOException {
        String text;
        try (InputStream in = Server.class.getResourceAsStream("/server/seed.json")) {
            text = in != null ? new String(readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(text.replace("@/", url())).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = t(e.getKey());
                for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            }
        }
        settings = seed.getAsJsonObject("settings");
        long now = System.currentTimeMillis();
        for (JsonObject c : t("collages")) {
            c.addProperty("activitiesStartTime", now - 86400000L);
            c.addProperty("activitiesEndTime", now + 30 * 86400000L);
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void serve(HttpExchange x) throws IOException {
        byte[] out = null; int status = 200; String type = "application/json;charset=UTF-8";
        try {
            java.net.URI u = x.getRequestURI();
            String path = URLDecoder.decode((u.getRawAuthority() != null ? u.getRawAuthority() : "") + u.getRawPath(), "UTF-8").replaceFirst("^/+", "");
            Object r = null;
            if (path.startsWith("img/") || path.startsWith("files/") || path.startsWith("h5/")) {
                byte[] f = files.get(path);
                out = f != null ? f : path.startsWith("img/") ? PNG : path.startsWith("h5/")
                        ? ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8) : new byte[16];
                type = path.startsWith("img/") ? "image/png" : path.startsWith("h5/") ? "text/html;charset=UTF-8" : "application/octet-stream";
            } else synchronized (this) {
                Req q = new Req(this, x, path);
                Route rt = routes.get(path);
                if (rt == null) for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String k = e.getKey();
                    if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) { rt = e.getValue(); q.tail = path.substring(k.length() - 1); }
                }
                if (rt == null) {
                    status = 404; r = new Fail(404, "no such path: " + path).res;
                    System.out.println("[server] 404 " + x.getRequestMethod() + " /" + path);
                } else try {
                    if (rt.auth && q.user == null) throw new Fail(501, "请先登录");
                    r = rt.h.run(q);
                } catch (Fail f) { r = f.res; }
            }
            if (out == null) {
                JsonElement body;
                if (r instanceof Raw) body = ((Raw) r).e;
                else {
                    Res res = r instanceof Res ? (Res) r : new Res(r);
                    JsonObject env = new JsonObject();
                    env.addProperty("code", res.code);
                    env.addProperty("message", res.msg);
                    env.addProperty("msg", res.msg);
                    env.add("data", j(res.data));
                    if (res.data2 != null) env.add("data2", j(res.data2));
                    if (res.page != null) env.add("page", j(res.page));
                    body = env;
                }
                out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500; out = GSON.toJson(o("code", 500, "message", String.valueOf(e), "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        try (OutputStream os = x.getResponseBody()) { os.write(out); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** One request: its parameters (query, form, multipart fields), JSON body, uploaded file and user. */
    static final class Req {
        final Server s; final HttpExchange x; final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        JsonObject body, user; byte[] file; String tail = "", token;

        Req(Server s, HttpExchange x, String path) throws IOException {
            this.s = s; this.x = x; this.path = path;
            form(x.getRequestURI().getRawQuery());
            byte[] raw = readAll(x.getRequestBody());
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/json") && raw.length > 0)
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            else if (ct.startsWith("multipart/")) multipart(raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else form(new String(raw, StandardCharsets.UTF_8));
            token = x.getRequestHeaders().getFirst("token");
            String uid = token == null ? null : s.tokens.get(token);
            user = uid == null ? null : s.get("users", "uid", uid);
        }

        private void form(String f) throws IOException {
            if (f == null || f.isEmpty()) return;
            for (String kv : f.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                if (head.contains("filename=")) file = val.getBytes(StandardCharsets.ISO_8859_1);
                else p.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String uid() { return Server.s(user, "uid"); }
        boolean owns(JsonObject row) { return Server.s(row, "uid").equals(uid()); }
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        String s(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        int i(String k, int def) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw new Fail(400, "缺少参数" + k); return v; }
        void header(String k, String v) { x.getResponseHeaders().add(k, v); }
    }

    // ---- JSON helpers ----------------------------------------------------------------------

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object o : (Collection<?>) v) a.add(j(o)); return a; }
        return GSON.toJsonTree(v);
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) r.add((String) kv[i], j(kv[i + 1]));
        return r;
    }

    /** Sets key, value pairs on a (null values too) and returns a. */
    static JsonObject put(JsonObject a, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) a.add((String) kv[i], j(kv[i + 1]));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) { try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; } }

    static long l(JsonObject o, String k) { return (long) d(o, k); }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** Yuan with two decimals, as the String money fields show it. */
    static String yuan(double v) { return String.format("%.2f", v); }

    static String date(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    static String now(String pattern) { return date(System.currentTimeMillis(), pattern); }

    // ---- store -----------------------------------------------------------------------------

    List<JsonObject> t(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

    JsonObject get(String table, String field, Object v) {
        String sv = String.valueOf(v);
        for (JsonObject o : t(table)) if (sv.equals(s(o, field))) return o;
        return null;
    }

    JsonObject need(String table, String field, Object v, String what) {
        JsonObject o = get(table, field, v);
        if (o == null || v == null || String.valueOf(v).isEmpty()) throw new Fail(404, what + "不存在");
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    List<JsonObject> where(String table, String field, Object v) {
        String sv = String.valueOf(v);
        return where(table, o -> sv.equals(s(o, field)));
    }

    /** Adds a row at the head (newest first) and returns it. */
    JsonObject add(String table, JsonObject o) { t(table).add(0, o); return o; }

    long id() { return ++seq; }

    /** An order by its id or its number. */
    JsonObject order(String key) {
        for (JsonObject o : t("orders")) if (key.equals(s(o, "id")) || key.equals(s(o, "orderNum"))) return o;
        return null;
    }

    /** Offset paging: pn is the number of rows the client already holds. */
    List<JsonObject> off(Req q, List<JsonObject> l) {
        return sub(l, Math.max(0, q.i("pn", 0)), i(settings, "pageSize"));
    }

    /** Page paging: pn is 1-based, ps the page size. */
    List<JsonObject> page(Req q, List<JsonObject> l, int ps) {
        int size = q.i("ps", ps) > 0 ? q.i("ps", ps) : ps;
        return sub(l, (Math.max(1, q.i("pn", 1)) - 1) * size, size);
    }

    static List<JsonObject> sub(List<JsonObject> l, int from, int size) {
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Issues an SMS code for (phone, purpose), keeps it and logs it. */
    String sendCode(String phone, String type) {
        String code = String.format("%06d", Math.abs((phone + type + System.nanoTime()).hashCode() % 1000000));
        codes.put(phone + "|" + type, code);
        SMS.put(phone, code);
        System.out.println("[server] SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    void checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) throw new Fail(400, "验证码错误");
        codes.remove(phone + "|" + type);
    }

    /** Logs the user in: a new token, sent as the token response header. */
    void login(Req q, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "uid"));
        q.header("token", token);
        q.user = u;
    }
}
