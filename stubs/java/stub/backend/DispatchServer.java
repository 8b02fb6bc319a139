package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the dispatch backend (the company's mobile_dispatch and media servers), which
 * can't be had here. It answers the app's Retrofit APIs (ConfigApi, LoginApi, MediaApi) with
 * ApiResult JSON {code, msg, data} computed from each request and its own small data in
 * /backend/data.json (users and the latest app version), and serves the placeholder APK.
 * The SMS gateway is replaced by the console and {@link #lastCode(String)}.
 * Plain JDK HttpServer + Gson, bound to 127.0.0.1 only; it can run inside a test JVM.
 */
public class DispatchServer {

    private static final int OK = 0;
    private static final int CODE_ERROR = 1;
    private static final int BAD_REQUEST = 400;
    private static final int TOKEN_ERROR = 5;
    private static final int NOT_FOUND = 404;
    private static final String JSON = "application/json; charset=utf-8";
    private static final TimeZone SHANGHAI = TimeZone.getTimeZone("Asia/Shanghai");

    /** Handles one API call: the parsed JSON body and the user of the request's token (null if none). */
    private interface Api {
        JsonObject answer(JsonObject body, JsonObject user, String token);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonObject version;
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Api> publicApis = new HashMap<>();
    private final Map<String, Api> loginApis = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private DispatchServer() {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                resource("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("phoneNo").getAsString(), e.getAsJsonObject());
        }
        version = data.getAsJsonObject("version");
        publicApis.put("/mobile_dispatch/v1/get_server_router", (b, u, t) -> serverRouter(b));
        publicApis.put("/mobile_dispatch/v1/get_verify_code", (b, u, t) -> verifyCode(b));
        publicApis.put("/mobile_dispatch/v1/login_by_phone", (b, u, t) -> login(b));
        loginApis.put("/mobile_dispatch/v1/logout", (b, u, t) -> {
            sessions.remove(t);
            return result(OK, "已退出登录", null);
        });
        loginApis.put("/mobile_dispatch/version/v1/get", (b, u, t) -> checkVersion(b));
        loginApis.put("/media/sys_media_center/hikvision/realtime/list", (b, u, t) -> media(b, false));
        loginApis.put("/media/sys_media_center/hikvision/playback/list", (b, u, t) -> media(b, true));
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static DispatchServer start(int port) throws IOException {
        DispatchServer s = new DispatchServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dispatch-backend");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the base URL for Retrofit. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The stand-in's view of the SMS outbox: the last verification code "sent" to this phone
     * (also printed on the console), or null if none was sent.
     */
    public String lastCode(String phoneNo) {
        return phoneNo == null ? null : outbox.get(phoneNo);
    }

    public static void main(String[] args) throws Exception {
        DispatchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Dispatch backend stand-in listening on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api api = publicApis.containsKey(path) ? publicApis.get(path) : loginApis.get(path);
            if (api != null) {
                byte[] raw = readAll(ex.getRequestBody());
                JsonObject answer;
                if (!"POST".equals(ex.getRequestMethod())) {
                    answer = result(BAD_REQUEST, "请使用POST请求", null);
                } else {
                    answer = call(api, path, raw, ex.getRequestHeaders().getFirst("token"));
                }
                send(ex, 200, JSON, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/" + version.get("apk").getAsString())
                    && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/vnd.android.package-archive",
                        readAll(resource(version.get("apk").getAsString())));
            } else {
                send(ex, 404, "text/plain; charset=utf-8",
                        ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject call(Api api, String path, byte[] raw, String token) {
        JsonObject body;
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return result(BAD_REQUEST, "请求格式错误", null);
        }
        JsonObject user = token == null ? null : sessions.get(token);
        if (loginApis.containsKey(path) && user == null) {
            return result(TOKEN_ERROR, "登录已失效，请重新登录", null);
        }
        return api.answer(body, user, token);
    }

    private JsonObject serverRouter(JsonObject body) {
        JsonObject user = users.get(str(body, "phoneNo"));
        if (user == null) return result(NOT_FOUND, "用户不存在，请联系系统管理员", null);
        JsonObject route = new JsonObject();
        route.addProperty("phoneNo", user.get("phoneNo").getAsString());
        route.addProperty("serverUrl", getBaseUrl());
        route.addProperty("webSocketUrl", "ws://127.0.0.1:" + getPort() + "/ws");
        route.add("tenantId", user.get("tenantId"));
        return result(OK, "成功", route);
    }

    private JsonObject verifyCode(JsonObject body) {
        String phone = str(body, "phoneNo");
        if (!users.containsKey(phone)) return result(NOT_FOUND, "用户不存在，请联系系统管理员", null);
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        outbox.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return result(OK, "验证码已发送", null);
    }

    private JsonObject login(JsonObject body) {
        String phone = str(body, "phoneNo");
        String code = str(body, "verifyCode");
        // The code is used up only by a successful login.
        if (phone == null || code == null || !pendingCodes.remove(phone, code)) {
            return result(CODE_ERROR, "验证码错误", null);
        }
        JsonObject user = users.get(phone).deepCopy();
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        user.addProperty("serverUrl", getBaseUrl());
        user.addProperty("webSocketUrl", "ws://127.0.0.1:" + getPort() + "/ws");
        sessions.put(token, users.get(phone));
        return result(OK, "登录成功", user);
    }

    private JsonObject checkVersion(JsonObject body) {
        String sent = str(body, "version");
        String latest = version.get("versionNew").getAsString();
        JsonObject v = new JsonObject();
        v.addProperty("versionNew", latest);
        v.addProperty("client", str(body, "platform"));
        if (sent != null && compareVersions(latest, sent) > 0) {
            v.addProperty("status", 1);
            v.addProperty("url", getBaseUrl() + "download/" + version.get("apk").getAsString());
            v.addProperty("versionOld", sent);
            v.add("describe", version.get("describe").deepCopy());
            v.add("type", version.get("type"));
        } else {
            v.addProperty("status", 0);
        }
        return result(OK, "成功", v);
    }

    /** Compares "1.7.0" with "V1.6.0" part by part as numbers; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().replaceFirst("^[vV]", "").split("\\.");
        String[] y = b.trim().replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JsonObject media(JsonObject body, boolean playback) {
        JsonElement codes = body.get("cameraIndexCodes");
        if (codes == null || !codes.isJsonArray() || codes.getAsJsonArray().size() == 0) {
            return result(BAD_REQUEST, "监控点编号不能为空", null);
        }
        String query = "";
        if (playback) {
            String begin = isoTime(str(body, "beginTime"));
            String end = isoTime(str(body, "endTime"));
            if (begin == null || end == null) {
                return result(BAD_REQUEST, "回放开始时间和结束时间格式应为yyyy-MM-dd HH:mm:ss", null);
            }
            query = "?beginTime=" + encode(begin) + "&endTime=" + encode(end);
        }
        JsonArray list = new JsonArray();
        int channel = 1;
        for (JsonElement c : codes.getAsJsonArray()) {
            String code = c.isJsonNull() ? "" : c.getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("cameraIndexCode", code);
            m.addProperty("channelNum", channel++);
            m.addProperty("url", "rtsp://127.0.0.1:554/openUrl/" + encode(code) + query);
            list.add(m);
        }
        return result(OK, "成功", list);
    }

    /** "2018-08-20  22:50:01 " -> "2018-08-20T22:50:01.000+08:00"; null if missing or malformed. */
    private static String isoTime(String time) {
        if (time == null || time.trim().isEmpty()) return null;
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        in.setLenient(false);
        in.setTimeZone(SHANGHAI);
        out.setTimeZone(SHANGHAI);
        try {
            Date date = in.parse(time.trim().replaceAll("\\s+", " "));
            return out.format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Query encoding that Uri.getQueryParameter reverses exactly ('+' as %2B, ':' kept). */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%3A", ":");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static InputStream resource(String name) {
        InputStream in = DispatchServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IllegalStateException("missing class path resource /backend/" + name);
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
