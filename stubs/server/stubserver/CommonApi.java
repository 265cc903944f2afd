/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Common area: notices, schools, testimonials, shares, likes and play counts (/common/*), app version and feedback (/system/*).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CommonApi {

    static void register(StubServer s) {
        s.on("/common/updateShare", CommonApi::updateShare);
        s.on("/system/getAppVersion", r -> r.ok(r.server().data().get("appVersion")));
    }

    /** A finished share (userPhone, shareId): kept in the user's "shares", answered with their count. */
    static Reply updateShare(Request r) {
        JsonObject user = r.server().userByPhone(r.str("userPhone"));
        String shareId = r.str("shareId");
        if (user == null || shareId == null || shareId.isEmpty()) {
            return r.fail("105", "没有这个用户或分享");
        }
        if (!user.has("shares")) {
            user.add("shares", new JsonArray());
        }
        user.getAsJsonArray("shares").add(shareId);
        JsonObject o = new JsonObject();
        o.addProperty("shareCount", user.getAsJsonArray("shares").size());
        return r.ok(o);
    }
}
