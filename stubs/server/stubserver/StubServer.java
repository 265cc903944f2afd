/*
 * The stub server: a working stand-in for the app's server, which can't be had.
 * An HTTP server on 127.0.0.1 that takes the app's calls (a POST, or a GET, to any path, with the
 * form field paramStr holding JSON; a multipart form for uploads), hands each to the endpoint
 * registered for its path (the *Api files, one area each) and answers the app's JSON envelope
 * (see Reply). Its data is read from stubs/server/data.json at each start and kept in memory;
 * "{server}" in that file stands for this server's own address. Each request is logged in one line.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    static final Gson GSON = new Gson();
    /** Relative to the working directory, which is the project root. */
    static final String DATA_FILE = "stubs/server/data.json";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String[]> calls = new ArrayList<>();
    private final Map<String, String> rawReplies = new HashMap<>();
    private JsonObject data;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        reset();
    }

    /** (Re)reads data.json, so each test starts from the same data; forgets the calls seen. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{server}", "http://127.0.0.1:" + port())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        calls.clear();
        rawReplies.clear();
    }

    /**
     * For tests, until the next reset: each call to this path gets this body as it is (e.g. a
     * proxy's error page), or with null, a connection closed with no answer (a network failure).
     */
    public synchronized void replyRaw(String path, String body) {
        rawReplies.put(path, body);
    }

    /** For tests: the paramStr JSON of each call made to this path so far. */
    public synchronized List<JsonObject> calls(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] c : calls) {
            if (c[0].equals(path)) {
                out.add(c[1] == null ? new JsonObject() : JsonParser.parseString(c[1]).getAsJsonObject());
            }
        }
        return out;
    }

    /** Starts a server on 127.0.0.1 at port (0: a free one) with fresh data from data.json. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer s = new StubServer(http);
            AccountApi.register(s);
            CommonApi.register(s);
            WordsApi.register(s);
            VideoApi.register(s);
            QuestionApi.register(s);
            UserApi.register(s);
            PayApi.register(s);
            AnalyticsApi.register(s);
            http.createContext("/", s::serve);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server alone: java stubserver.StubServer [port], from the project root. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the endpoint of a path, e.g. "/login/phonePasswordLogin". */
    public void on(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    /** For tests: a copy of the state of the user with this phone number, or null. */
    public synchronized JsonObject user(String phoneNum) {
        JsonObject u = userByPhone(phoneNum);
        return u == null ? null : u.deepCopy();
    }

    /** The live data, for the endpoints. */
    JsonObject data() {
        return data;
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    int pageSize() {
        return data.get("pageSize").getAsInt();
    }

    JsonObject userByPhone(String phoneNum) {
        return find(list("users"), "phoneNum", phoneNum);
    }

    JsonObject userByToken(String token) {
        return find(list("users"), "token", token);
    }

    /** The first object of the list whose key holds this value as text, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.isJsonPrimitive() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        String paramStr = fields.get("paramStr");
        JsonObject params = new JsonObject();
        try {
            JsonElement p = paramStr == null ? null : JsonParser.parseString(paramStr);
            if (p != null && p.isJsonObject()) {
                params = p.getAsJsonObject();
            }
        } catch (RuntimeException notJson) {
            // kept as text in paramStr
        }
        Reply reply;
        synchronized (this) {
            calls.add(new String[]{path, params.size() > 0 ? params.toString() : null});
            if (rawReplies.containsKey(path)) {
                serveRaw(ex, path, rawReplies.get(path));
                return;
            }
            Endpoint e = endpoints.get(path);
            try {
                reply = e == null ? new Reply("404", "没有这个接口: " + path, null)
                        : e.handle(new Request(this, method, path, paramStr, params, files));
            } catch (Reply r) {
                reply = r;
            } catch (RuntimeException failure) {
                failure.printStackTrace();
                reply = new Reply("500", "服务器出错: " + failure, null);
            }
        }
        String shown = paramStr == null ? "" : paramStr.length() > 200 ? paramStr.substring(0, 200) + "..." : paramStr;
        System.out.println("[stub-server] " + method + " " + path + " " + shown + " -> " + reply.code + " " + reply.getMessage());
        byte[] out = GSON.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void serveRaw(HttpExchange ex, String path, String body) throws IOException {
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + (body == null ? "connection closed" : "raw: " + body));
        if (body == null) {
            ex.close();
            return;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> fields) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body into its text fields and its file fields (bytes kept as sent). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(sep < 0 ? "" : part.substring(0, sep));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(sep + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
                    .getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, sep).contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
