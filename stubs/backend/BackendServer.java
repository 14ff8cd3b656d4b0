/*
 * Stand-in for the app's backend, whose hosts are placeholders (http://api.example,
 * https://api.server.example, http://backend.example, http://app.example, ...), and for WeChat's OAuth
 * server (the access_token and userinfo URLs of com.velderen.config.Api). It routes on the path
 * whatever the host: the app reaches it when the system property velderen.backend names its base
 * (net/OkHttpManager).
 *
 * Every /api/... endpoint the app calls takes a form POST (the fields plus a "signature", not checked
 * here; /api/User/upload is multipart with the file part "filename") and answers JSON in the shape the
 * caller's bean reads: {"status":200,"msg":"…","datas":…}. 1001 means the token is not valid. The
 * answers are computed from the request and from what earlier requests stored, in memory (Store); the
 * endpoints are grouped by area in AccountApi, DemandApi, UserApi and MoneyApi.
 *
 * SMS codes are "sent" by printing them ("SMS code for 13800000000: 123456"); lastSmsCode(phone) gives
 * a test in the same JVM the last one. Payments are billing: orders are made, never paid.
 * GET serves uploaded files (/upload/...), files held under another host's path (such as a picture
 * host's) and the version check's download (an APK-ish zip); any other path answers 404.
 *
 * Run by itself: java -cp <classes>:<gson.jar> backend.BackendServer [port]   (default 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 后台替身: the HTTP server, its routes and the request/answer plumbing.
 */
public class BackendServer {

    /** Last SMS code per phone, for tests in the same JVM. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** One endpoint: answers a request; me is the caller's account (null if none), tourist or user. */
    interface Api {
        Object call(Req req, Store.Account me);
    }

    /** A request: its path, form/query fields, the uploaded file if any, and this server's base as the app addressed it. */
    static final class Req {
        final String path, base;
        final Map<String, String> params;
        final Store.Upload upload;

        Req(String path, String base, Map<String, String> params, Store.Upload upload) {
            this.path = path;
            this.base = base;
            this.params = params;
            this.upload = upload;
        }

        /** The field's value, "" when it was not sent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    private static final class Route {
        final boolean login;
        final Api api;

        Route(boolean login, Api api) {
            this.login = login;
            this.api = api;
        }
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        AccountApi.register(this, store);
        DemandApi.register(this, store);
        UserApi.register(this, store);
        MoneyApi.register(this, store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080", the value for the system property velderen.backend */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastSmsCode(String phone) {
        return LAST_CODES.get(phone);
    }

    static void smsSent(String phone, String code) {
        LAST_CODES.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.base() + "  (run the app with -Dvelderen.backend=" + server.base() + ")");
    }

    /** Routes a path to an endpoint; login routes answer 1001 unless the field token names a logged-in user. */
    void on(String path, boolean login, Api api) {
        routes.put(path, new Route(login, api));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Store.Upload upload = null;
            if (contentType.startsWith("multipart/form-data")) {
                upload = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Req req = new Req(path, host == null ? base() : "http://" + host, params, upload);
            Route route = routes.get(path);
            if (route != null) {
                Object answer;
                synchronized (store) {
                    answer = call(route, req);
                }
                String json = gson.toJson(answer);
                System.out.println("[backend] " + path + " -> " + (answer instanceof Map ? ((Map<?, ?>) answer).get("status") : ""));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file;
            String type;
            synchronized (store) {
                Store.Upload up = store.uploads.get(path.startsWith("/upload/") ? path.substring(8) : path);
                file = up != null ? up.bytes : null;
                type = up != null ? up.type : null;
            }
            if (file == null && path.startsWith("/download/") && path.endsWith(".apk")) {
                file = apk(path.substring(10));
                type = "application/vnd.android.package-archive";
            }
            if (file != null) {
                send(ex, 200, type, file);
            } else {
                send(ex, 404, "application/json; charset=utf-8", "{\"status\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"status\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The caller: on login routes the logged-in user of the field token (else 1001); elsewhere that
     * user when a token is sent (an unknown one is 1001), else the tourist of t_token, else null.
     */
    private Object call(Route route, Req req) {
        String token = req.p("token");
        Store.Account me = store.login(token);
        if (me == null && (route.login || !token.isEmpty())) {
            return Store.fail(1001, "登录已过期,请重新登录");
        }
        if (me == null) me = store.tourists.get(req.p("t_token"));
        return route.api.call(req, me);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Puts the text parts into params and returns the file part (the app sends one, named "filename"). */
    private static Store.Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Store.Upload upload = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // skip CRLF (or "--" at the end)
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (filename != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
                }
                upload = new Store.Upload(filename, type, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return upload;
    }

    private static String headerParam(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An APK-ish file: a zip holding a manifest entry, enough for a download and an install attempt. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.velderen.view.activity\"><!-- " + name + " --></manifest>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
