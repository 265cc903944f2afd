/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Accounts area: logins, SMS codes, binding of accounts, passwords (/login/*, /sms/*, /user/binding*,
 * /user/findPassword, /user/modifyPassword).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class AccountApi {

    private static final Random RANDOM = new Random();
    /** The third-party account keys, in the order of the app's bindingType (1 QQ, 2 WeChat, 3 Weibo). */
    private static final String[] THIRD_PARTY = {"associatedQq", "associatedWx", "associatedWb"};

    static void register(StubServer s) {
        s.on("/login/phonePasswordLogin", AccountApi::phonePasswordLogin);
        s.on("/sms/sendCode", AccountApi::sendCode);
        s.on("/login/phoneVerifyLogin", AccountApi::phoneVerifyLogin);
        s.on("/login/qqLogin", r -> thirdPartyLogin(r, "associatedQq"));
        s.on("/login/weixinLogin", r -> thirdPartyLogin(r, "associatedWx"));
        s.on("/login/weiboLogin", r -> thirdPartyLogin(r, "associatedWb"));
        s.on("/user/bindingPhone", AccountApi::bindingPhone);
        s.on("/user/bindingQq", r -> bindThirdParty(r, "associatedQq"));
        s.on("/user/bindingWeixin", r -> bindThirdParty(r, "associatedWx"));
        s.on("/user/bindingWeibo", r -> bindThirdParty(r, "associatedWb"));
        s.on("/user/modifyPassword", AccountApi::modifyPassword);
    }

    /** The last code sent to this phone and not yet used, as its owner reads it off the SMS (the log). */
    public static String sentCode(StubServer s, String phoneNum) {
        synchronized (s) {
            JsonElement code = codes(s).get(phoneNum);
            return code == null ? null : code.getAsString();
        }
    }

    /** A new 6-digit code for the phone, printed to the log as the SMS gateway would send it. */
    static Reply sendCode(Request r) {
        String phone = r.str("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return r.fail("105", "手机号填写有误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(r.server()).addProperty(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": 您的验证码是" + code);
        return r.ok(null);
    }

    /** Phone number and SMS code: logs the user in, creating the account on the first login. */
    static Reply phoneVerifyLogin(Request r) {
        String phone = useCode(r);
        JsonObject user = r.server().userByPhone(phone);
        if (user == null) {
            user = newUser(r);
            user.addProperty("phoneNum", phone);
        }
        return r.ok(login(user));
    }

    /** A QQ, WeChat or Weibo account id: logs its user in, creating the account on the first login. */
    static Reply thirdPartyLogin(Request r, String key) {
        String id = r.str(key);
        if (id == null || id.isEmpty()) {
            return r.fail("105", "授权信息不全");
        }
        JsonObject user = StubServer.find(r.server().list("users"), key, id);
        if (user == null) {
            user = newUser(r);
            user.addProperty(key, id);
            for (String field : new String[]{"nickName", "headImg"}) {
                if (r.str(field) != null) {
                    user.addProperty(field, r.str(field));
                }
            }
        }
        return r.ok(login(user));
    }

    /** Binds a checked phone number to the third-party account the app signed in with. */
    static Reply bindingPhone(Request r) {
        String phone = useCode(r);
        JsonObject user = null;
        for (String key : THIRD_PARTY) {
            String id = r.str(key);
            if (user == null && id != null && !id.isEmpty()) {
                user = StubServer.find(r.server().list("users"), key, id);
            }
        }
        if (user == null) {
            return r.fail("105", "请先用第三方账号登录");
        }
        JsonObject owner = r.server().userByPhone(phone);
        if (owner != null && owner != user) {
            return r.fail("105", "该手机号已绑定其他账号");
        }
        user.addProperty("phoneNum", phone);
        return r.ok(login(user));
    }

    /** Binds a QQ, WeChat or Weibo account id to the logged-in user. */
    static Reply bindThirdParty(Request r, String key) {
        JsonObject user = r.user();
        String id = r.str(key);
        if (id == null || id.isEmpty()) {
            return r.fail("105", "授权信息不全");
        }
        JsonObject owner = StubServer.find(r.server().list("users"), key, id);
        if (owner != null && owner != user) {
            return r.fail("105", "该账号已绑定其他用户");
        }
        user.addProperty(key, id);
        return r.ok(profile(user));
    }

    /** The old password checked, the new one stored. */
    static Reply modifyPassword(Request r) {
        JsonObject user = r.user();
        String newPassword = r.str("newPassword");
        if (!hasPassword(user, r.str("password"))) {
            return r.fail("105", "原密码错误");
        }
        if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 15) {
            return r.fail("105", "密码长度6至15位");
        }
        user.addProperty("password", newPassword);
        return r.ok(null);
    }

    /** The phone whose last sent code the request carries (verifyCode); the code is used up. */
    private static String useCode(Request r) {
        String phone = r.str("phoneNum");
        String code = phone == null ? null : sentCode(r.server(), phone);
        if (code == null || !code.equals(r.str("verifyCode"))) {
            throw r.fail("105", "验证码错误");
        }
        codes(r.server()).remove(phone);
        return phone;
    }

    private static JsonObject codes(StubServer s) {
        if (!s.data().has("smsCodes")) {
            s.data().add("smsCodes", new JsonObject());
        }
        return s.data().getAsJsonObject("smsCodes");
    }

    /** A new account from the data's "newUser" template, added to the users. */
    private static JsonObject newUser(Request r) {
        JsonObject user = r.server().data().getAsJsonObject("newUser").deepCopy();
        user.addProperty("userId", String.valueOf(10001 + r.server().list("users").size()));
        r.server().list("users").add(user);
        return user;
    }

    private static boolean hasPassword(JsonObject user, String password) {
        JsonElement stored = user.get("password");
        return password != null && stored != null && password.equals(stored.getAsString());
    }

    /** Phone number and password: a new token for the user, answered with the user. */
    static Reply phonePasswordLogin(Request r) {
        JsonObject user = r.server().userByPhone(r.str("phoneNum"));
        String password = r.str("password");
        if (user == null || !hasPassword(user, password)) {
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
