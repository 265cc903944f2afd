/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * One request as an endpoint sees it: the JSON of the form field paramStr (how the app sends
 * every call), the uploaded files of a multipart form, and helpers to answer it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Request {

    public final String method;
    public final String path;
    /** paramStr as given (null if absent), and parsed: an empty object unless it was a JSON object. */
    public final String paramStr;
    public final JsonObject params;
    private final Map<String, byte[]> files;
    private final StubServer server;

    Request(StubServer server, String method, String path, String paramStr, JsonObject params,
            Map<String, byte[]> files) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.paramStr = paramStr;
        this.params = params;
        this.files = files;
    }

    public StubServer server() {
        return server;
    }

    /** A parameter as text, or null when it is absent or null. */
    public String str(String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A parameter as a number (sent as a number or as text), or def when absent or not a number. */
    public int num(String key, int def) {
        try {
            String s = str(key);
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The bytes of an uploaded file field of a multipart form, or null. */
    public byte[] file(String field) {
        return files.get(field);
    }

    /** The user whose token the app sent (the "token" key of paramStr); else a "103" answer is thrown. */
    public JsonObject user() {
        JsonObject u = server.userByToken(str("token"));
        if (u == null) {
            throw fail("103", "登录已过期，请重新登录");
        }
        return u;
    }

    /**
     * The page "pageIndex" (from 1) of a list, pageSize items a page (data.json); past the end, or
     * on an empty list, a "106" answer is thrown.
     */
    public JsonArray page(JsonArray all) {
        int size = server.pageSize();
        int from = (num("pageIndex", 1) - 1) * size;
        if (from < 0 || from >= all.size()) {
            throw fail("106", "没有更多数据了");
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A "200" answer carrying data (a JsonElement as is, anything else through Gson). */
    public Reply ok(Object data) {
        JsonElement json = data instanceof JsonElement ? (JsonElement) data : StubServer.GSON.toJsonTree(data);
        return new Reply("200", "成功", json);
    }

    public Reply fail(String code, String message) {
        return new Reply(code, message, null);
    }
}
