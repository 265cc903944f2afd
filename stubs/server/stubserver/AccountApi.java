/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Accounts area: logins, SMS codes, binding of accounts, passwords (/login/*, /sms/*, /user/binding*,
 * /user/findPassword, /user/modifyPassword).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class AccountApi {

    static void register(StubServer s) {
        s.on("/login/phonePasswordLogin", AccountApi::phonePasswordLogin);
    }

    /** Phone number and password: a new token for the user, answered with the user. */
    static Reply phonePasswordLogin(Request r) {
        JsonObject user = r.server().userByPhone(r.str("phoneNum"));
        String password = r.str("password");
        if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
            return r.fail("105", "手机号或密码错误");
        }
        return r.ok(login(user));
    }

    /** Gives the user a new token; the answer {token, user} is what LoginBean reads. */
    static JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("user", profile(user));
        return o;
    }

    /** The user as the app sees it: every plain value but the password and the token. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password") && !e.getKey().equals("token")) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }
}
