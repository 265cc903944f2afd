/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Video area: memory lessons, their videos and comments (/video/*).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VideoApi {

    static void register(StubServer s) {
        s.on("/video/getMemoryVideoDetail", VideoApi::videoDetail);
        s.on("/video/getMemoryList", VideoApi::memoryList);
        s.on("/video/getMemoryCommentList", VideoApi::commentList);
        s.on("/video/getMemoryVideo", VideoApi::myVideos);
    }

    /** One video (memoryId = its id) as VedioinfoBean reads it; only a free or bought one. */
    static Reply videoDetail(Request r) {
        JsonObject user = r.user();
        JsonObject lesson = lessonOfVideo(r.server(), r.str("memoryId"));
        if (lesson == null) {
            return r.fail("105", "没有这个视频");
        }
        JsonObject video = StubServer.find(lesson.getAsJsonArray("videos"), "id", r.str("memoryId"));
        if (!bought(user, lesson, video)) {
            return r.fail("105", "请先订阅这个视频");
        }
        JsonObject o = row(video);
        o.add("url", video.get("videoUrl"));
        return r.ok(o);
    }

    /** A page of the videos of lesson lessonId, each with payType 1 if the user may watch it, else 0. */
    static Reply memoryList(Request r) {
        JsonObject user = r.user();
        JsonObject lesson = StubServer.find(r.server().list("memoryLessons"), "id", r.str("lessonId"));
        if (lesson == null) {
            return r.fail("105", "没有这个课程");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : lesson.getAsJsonArray("videos")) {
            JsonObject row = row(e.getAsJsonObject());
            row.add("memoryId", lesson.get("id"));
            row.addProperty("payType", bought(user, lesson, e.getAsJsonObject()) ? 1 : 0);
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("getMemoryList", r.page(rows));
        return r.ok(o);
    }

    /** A page of the comments on the video memoryId. */
    static Reply commentList(Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : r.server().list("comments")) {
            if (e.getAsJsonObject().get("videoId").getAsString().equals(r.str("memoryId"))) {
                all.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("commentList", r.page(all));
        return r.ok(o);
    }

    /** A page of the user's videos: those of the lessons and the single videos the user bought. */
    static Reply myVideos(Request r) {
        JsonObject user = r.user();
        JsonArray mine = new JsonArray();
        for (JsonElement l : r.server().list("memoryLessons")) {
            for (JsonElement v : l.getAsJsonObject().getAsJsonArray("videos")) {
                if (has(user, "paidLessons", l.getAsJsonObject().get("id").getAsString())
                        || has(user, "paidVideos", v.getAsJsonObject().get("id").getAsString())) {
                    mine.add(row(v.getAsJsonObject()));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("getMyMemoryVideo", r.page(mine));
        return r.ok(o);
    }

    /** The lesson holding the video of this id, or null. */
    static JsonObject lessonOfVideo(StubServer s, String videoId) {
        for (JsonElement l : s.list("memoryLessons")) {
            if (StubServer.find(l.getAsJsonObject().getAsJsonArray("videos"), "id", videoId) != null) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** A free video, or one of a bought lesson, or a bought single video. */
    static boolean bought(JsonObject user, JsonObject lesson, JsonObject video) {
        return video.get("free").getAsBoolean() || has(user, "paidLessons", lesson.get("id").getAsString())
                || has(user, "paidVideos", video.get("id").getAsString());
    }

    /** Whether the user's list under key (absent: empty) holds the id. */
    static boolean has(JsonObject user, String key, String id) {
        JsonArray list = user.getAsJsonArray(key);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A video without its flag "free". */
    private static JsonObject row(JsonObject video) {
        JsonObject o = video.deepCopy();
        o.remove("free");
        return o;
    }
}
