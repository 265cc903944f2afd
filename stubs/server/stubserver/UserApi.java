/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * User area: profile, avatar, points, invitations and collection list (/user/* but binding and password);
 * with the user centre's schools, invite share, notices and feedback (/common/selSchool, /common/getShare,
 * /common/getNoticeType, /common/getNoticeTypeList, /system/fedBack).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

final class UserApi {

    static void register(StubServer s) {
        s.on("/user/updateUser", UserApi::updateUser);
        s.on("/user/updateUserImg", UserApi::updateUserImg);
        s.on("/common/selSchool", UserApi::selSchool);
        s.on("/user/pointsList", UserApi::pointsList);
        s.on("/user/invitationList", UserApi::invitationList);
        s.on("/common/getShare", UserApi::getShare);
        s.on("/common/getNoticeType", UserApi::getNoticeType);
        s.on("/common/getNoticeTypeList", UserApi::getNoticeTypeList);
        s.on("/system/fedBack", UserApi::fedBack);
    }

    /** The profile screen sends no token, only the phone number: the user of that phone, or "105". */
    private static JsonObject byPhone(Request r) {
        JsonObject user = r.server().userByPhone(r.str("userPhone"));
        if (user == null) {
            throw r.fail("105", "用户不存在");
        }
        return user;
    }

    /** Saves the profile: nickname, sex, class, school (id and name) and real name; absent values stay. */
    static Reply updateUser(Request r) {
        JsonObject user = byPhone(r);
        String[][] keys = {{"newNickName", "nickName"}, {"sex", "genter"}, {"gradeName", "grade"},
                {"ID", "schoolId"}, {"name", "name"}, {"defined", "school"}};
        for (String[] k : keys) {
            if (r.str(k[0]) != null) {
                user.addProperty(k[1], k[0].equals("sex") ? String.valueOf(r.num("sex", 1)) : r.str(k[0]));
            }
        }
        return r.ok(AccountApi.profile(user));
    }

    /** Stores the uploaded avatar (file field posterFile) under a new address, which becomes headImg. */
    static Reply updateUserImg(Request r) {
        JsonObject user = byPhone(r);
        byte[] image = r.file("posterFile");
        if (image == null || image.length == 0) {
            return r.fail("105", "没有上传图片");
        }
        JsonObject uploads = r.server().data().getAsJsonObject("uploads");
        if (uploads == null) {
            uploads = new JsonObject();
            r.server().data().add("uploads", uploads);
        }
        String path = "/img/upload/" + user.get("userId").getAsString() + "-" + (uploads.size() + 1) + ".png";
        uploads.addProperty(path, Base64.getEncoder().encodeToString(image));
        String url = "http://127.0.0.1:" + r.server().port() + path;
        user.addProperty("headImg", url);
        JsonObject o = new JsonObject();
        o.addProperty("headImg", url);
        return r.ok(o);
    }

    /** The schools whose name holds the typed text. */
    static Reply selSchool(Request r) {
        String content = r.str("content") == null ? "" : r.str("content");
        JsonArray found = new JsonArray();
        for (JsonElement e : r.server().list("schools")) {
            if (e.getAsJsonObject().get("school_name").getAsString().contains(content)) {
                found.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("schoolList", found);
        return r.ok(o);
    }

    /** A page of the user's points records, with the user's points total. */
    static Reply pointsList(Request r) {
        JsonObject user = r.user();
        JsonObject o = new JsonObject();
        o.add("pointsList", r.page(user.getAsJsonArray("pointsList")));
        o.add("countPoints", user.get("points"));
        return r.ok(o);
    }

    /** A page of the friends the user invited, with their number. */
    static Reply invitationList(Request r) {
        JsonArray all = r.user().getAsJsonArray("invitationList");
        JsonObject o = new JsonObject();
        o.add("invitationList", r.page(all));
        o.addProperty("invitationCount", all.size());
        return r.ok(o);
    }

    /** The invite share of data.json, its "{phone}" filled with the user's phone as the invitation code. */
    static Reply getShare(Request r) {
        String phone = r.user().get("phoneNum").getAsString();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.server().data().getAsJsonObject("inviteShare").entrySet()) {
            o.addProperty(e.getKey(), e.getValue().getAsString().replace("{phone}", phone));
        }
        return r.ok(o);
    }

    /** The notice types, each with its number of notices and its newest notice's title and time. */
    static Reply getNoticeType(Request r) {
        JsonArray types = new JsonArray();
        for (JsonElement t : r.server().list("noticeTypes")) {
            JsonObject type = t.getAsJsonObject().deepCopy();
            JsonArray notices = notices(r, type.get("noticeType").getAsString());
            type.addProperty("noticeCount", notices.size());
            if (notices.size() > 0) {
                JsonObject newest = notices.get(notices.size() - 1).getAsJsonObject();
                type.add("n_title", newest.get("n_title"));
                type.add("create_time", newest.get("create_time"));
            }
            types.add(type);
        }
        JsonObject o = new JsonObject();
        o.add("noticeList", types);
        return r.ok(o);
    }

    /** The notices of one type. */
    static Reply getNoticeTypeList(Request r) {
        JsonObject o = new JsonObject();
        o.add("noticeList", notices(r, r.str("noticeType")));
        return r.ok(o);
    }

    private static JsonArray notices(Request r, String noticeType) {
        JsonArray out = new JsonArray();
        for (JsonElement n : r.server().list("notices")) {
            if (n.getAsJsonObject().get("noticeType").getAsString().equals(noticeType)) {
                out.add(n);
            }
        }
        return out;
    }

    /** Keeps the user's feedback text. */
    static Reply fedBack(Request r) {
        JsonObject user = r.user();
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) {
            return r.fail("105", "反馈内容不能为空");
        }
        JsonArray list = user.getAsJsonArray("feedbacks");
        if (list == null) {
            list = new JsonArray();
            user.add("feedbacks", list);
        }
        list.add(content);
        return r.ok(new JsonObject());
    }
}
