/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Analytics area: the upload endpoint of the in-house analytics library (/analytics/upload).
 * A packet is {"h": header {ak, dt, sys}, "b": [messages], "sid": current session}; each message
 * {id, uid, sid, ss, se, pvs: [{id, s, e}], evs: [{id, ts, ps, val}]} is folded into its session
 * in data "analyticsSessions": [{sid, ak, dt, uid, ss, se, pages: [...], events: [...]}].
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AnalyticsApi {

    static void register(StubServer s) {
        s.on("/analytics/upload", AnalyticsApi::upload);
    }

    /** For tests: a copy of the session with this id as the uploads left it, or null. */
    public static JsonObject session(StubServer s, String sid) {
        synchronized (s) {
            JsonObject found = StubServer.find(sessions(s), "sid", sid);
            return found == null ? null : found.deepCopy();
        }
    }

    static Reply upload(Request r) {
        JsonElement h = r.params.get("h");
        JsonElement b = r.params.get("b");
        if (h == null || !h.isJsonObject() || b == null || !b.isJsonArray()) {
            return r.fail("400", "统计数据包无法解析");
        }
        for (JsonElement m : b.getAsJsonArray()) {
            if (!m.isJsonObject() || !m.getAsJsonObject().has("sid")) {
                return r.fail("400", "统计消息无法解析");
            }
        }
        int pages = 0;
        int events = 0;
        for (JsonElement e : b.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            JsonObject session = session(r, h.getAsJsonObject(), m.get("sid").getAsString());
            for (String key : new String[]{"uid", "ss", "se"}) {
                if (m.has(key)) {
                    session.add(key, m.get(key));
                }
            }
            pages += addAll(session.getAsJsonArray("pages"), m.get("pvs"));
            events += addAll(session.getAsJsonArray("events"), m.get("evs"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("messages", b.getAsJsonArray().size());
        data.addProperty("pages", pages);
        data.addProperty("events", events);
        return r.ok(data);
    }

    private static JsonArray sessions(StubServer s) {
        if (!s.data().has("analyticsSessions")) {
            s.data().add("analyticsSessions", new JsonArray());
        }
        return s.list("analyticsSessions");
    }

    /** The session with this id, made on its first message, with the device of the packet's header. */
    private static JsonObject session(Request r, JsonObject header, String sid) {
        JsonObject session = StubServer.find(sessions(r.server()), "sid", sid);
        if (session == null) {
            session = new JsonObject();
            session.addProperty("sid", sid);
            session.add("ak", header.get("ak"));
            session.add("dt", header.get("dt"));
            session.add("pages", new JsonArray());
            session.add("events", new JsonArray());
            sessions(r.server()).add(session);
        }
        return session;
    }

    private static int addAll(JsonArray to, JsonElement list) {
        if (list == null || !list.isJsonArray()) {
            return 0;
        }
        to.addAll(list.getAsJsonArray());
        return list.getAsJsonArray().size();
    }
}
