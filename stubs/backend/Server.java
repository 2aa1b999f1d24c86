// Stand-in for the app's own backend (not to be had here): main API /api/, world API /world/, files /files/, on loopback.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {

    public interface Handler {
        Object on(Req r) throws Exception;
    }

    /** Ends a call with an error envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Upload {
        String field, name, type;
        byte[] bytes;
    }

    /** One request: path after the prefix, parameters from query, form or multipart fields, files, JSON body. */
    static class Req {
        Server s;
        String method, path, tail = "";
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        JSONObject json = new JSONObject();

        String get(String k) {
            String v = p.get(k);
            if (v == null) v = json.getString(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !get(k).isEmpty();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The caller, who must be logged in. A guest (no token) is refused with a code the app
         * takes for no logout, so guests keep browsing; only a stale token logs out.
         */
        Accounts.User user() {
            Accounts.User u = s.accounts.byToken(token(), true);
            if (u == null) throw new Fail(30514, "请先登录");
            return u;
        }

        /** The caller if a token came; a stale token still ends in a logout. */
        Accounts.User optUser() {
            return s.accounts.byToken(token(), true);
        }

        String token() {
            return has("_token_") ? get("_token_") : get("token");
        }
    }

    static final String MSG_OK = "操作成功";

    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> failing = new HashSet<>();
    final JSONObject data;
    final Map<String, Handler> api = new HashMap<>();
    final Map<String, Handler> worldApi = new HashMap<>();
    final Accounts accounts;
    final Columns columns;
    final Pay pay;
    final World world;
    final Media media;

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend: listening on " + s.base());
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    Server(int port) throws IOException {
        try (InputStream in = Server.class.getResourceAsStream("/backend/data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        media = new Media(this);
        accounts = new Accounts(this);
        columns = new Columns(this);
        pay = new Pay(this);
        world = new World(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", ex -> serve(ex, "/api/", false));
        http.createContext("/world/", ex -> serve(ex, "/world/", true));
        // the world file service: uploads posted here, files read back
        http.createContext("/files/", ex -> {
            if ("POST".equals(ex.getRequestMethod())) serve(ex, "/files/", true);
            else {
                requests.incrementAndGet();
                media.serve(ex, ex.getRequestURI().getPath().substring("/files/".length()));
            }
        });
        http.createContext("/portal/", ex -> {
            requests.incrementAndGet();
            media.serve(ex, ex.getRequestURI().getPath().substring(1));
        });
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the root every URL the server hands out starts with. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The only way an order becomes paid: test code calls it (Alipay and WeChat Pay never answer paid here). */
    public synchronized boolean markPaid(String orderSn) {
        return pay.markPaid(orderSn);
    }

    /** Order numbers in creation order, for tests. */
    public synchronized List<String> orders() {
        return new ArrayList<>(pay.orders.keySet());
    }

    /** How many requests have come in, for tests that wait until the app has none left going. */
    public int requests() {
        return requests.get();
    }

    /** The query strings that the API's requests came with, in order, for tests. */
    public List<String> queries() {
        return new ArrayList<>(queries);
    }

    /** Whether an older study session with this sn is open, for tests. */
    public synchronized boolean studying(String sn) {
        return accounts.studyStarts.containsKey(sn);
    }

    /** Test code: the next request to this path fails as the server's own error does (HTTP 500). */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** The last SMS code sent to a mobile (it is also written to the log). */
    public synchronized String smsCode(String mobile) {
        return accounts.sms.get(mobile);
    }

    // ------------------------------------------------------------------ envelopes

    static JSONObject ok(Object data) {
        return ok(MSG_OK, data);
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "0");
        o.put("msg", msg);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    static JSONObject wok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("message", "success");
        o.put("result", result);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject list(List<?> items) {
        return obj("list", new JSONArray(new ArrayList<Object>(items)));
    }

    /** Page p (from 1) of ps items. */
    static <T> List<T> page(List<T> all, Req r, int defPs) {
        int p = Math.max(1, r.num("p", 1)), ps = Math.max(1, r.num("ps", defPs));
        int from = Math.min(all.size(), (p - 1) * ps);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static void log(String line) {
        System.out.println("backend: " + line);
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex, String prefix, boolean worldApi) throws IOException {
        requests.incrementAndGet();
        JSONObject out;
        int status = 200;
        try {
            Req r = parse(ex, prefix);
            Handler h = (worldApi ? this.worldApi : api).get(r.path);
            if (h == null && r.path.contains("/")) {
                // world paths carry a trailing parameter: interface/getHomeList/{token}
                r.tail = r.path.substring(r.path.lastIndexOf('/') + 1);
                h = (worldApi ? this.worldApi : api).get(r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            }
            if (h == null) {
                status = 404;
                out = worldApi ? obj("code", 404, "message", "接口不存在: " + r.path, "result", null)
                        : obj("code", "404", "msg", "接口不存在: " + r.path, "data", new JSONObject());
            } else {
                synchronized (this) {
                    try {
                        if (failing.remove(r.path)) throw new IllegalStateException("failing " + r.path);
                        out = (JSONObject) h.on(r);
                    } catch (Fail f) {
                        if (!worldApi) {
                            out = obj("code", String.valueOf(f.code), "msg", f.getMessage(), "data", new JSONObject());
                        } else if (r.path.startsWith("interface/getHomeList/")) {
                            // read through the main API's consumer, then its "result"
                            out = obj("code", String.valueOf(f.code), "msg", f.getMessage(), "data", new JSONObject(), "result", new JSONArray());
                        } else {
                            out = obj("code", f.code, "message", f.getMessage(), "result", null);
                        }
                    }
                }
            }
            // the older generation's GET form reads an integer code
            if (!worldApi && "GET".equals(r.method) && out.get("code") instanceof String) {
                out.put("code", Integer.parseInt(out.getString("code")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = obj("code", "500", "msg", String.valueOf(e), "message", String.valueOf(e), "data", new JSONObject());
        }
        byte[] json = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json;charset=utf-8", json);
    }

    private Req parse(HttpExchange ex, String prefix) throws IOException {
        Req r = new Req();
        r.s = this;
        r.method = ex.getRequestMethod();
        // the main API's {uri} is an unencoded @Path: "user/doRegister" arrives as "user%2FdoRegister"
        String path = ex.getRequestURI().getPath().substring(prefix.length());
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        r.path = path;
        queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.json = JSON.parseObject(text);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.field = name;
                u.name = file;
                u.bytes = content;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) u.type = line.substring(13).trim();
                }
                r.files.add(u);
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        String disposition = "";
        for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
        for (String part : disposition.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }
}
