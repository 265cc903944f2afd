/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Question area: question lists, details, search and publishing (/question/*), and the students'
 * testimonials (/common/getStuTestimonial).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class QuestionApi {

    /** The key and vector of the app's utils.Des3Utils, with which it encodes the phone number it sends. */
    private static final String DES3_KEY = "edictionary-des3-key-24b";
    private static final String DES3_IV = "01234567";

    static void register(StubServer s) {
        s.on("/question/questionList", QuestionApi::questionList);
        s.on("/question/questionDetail", QuestionApi::questionDetail);
        s.on("/question/questionRelease", QuestionApi::questionRelease);
        s.on("/question/selQuestion", QuestionApi::selQuestion);
        s.on("/common/getStuTestimonial", QuestionApi::testimonials);
    }

    /**
     * A page of questions: with a token the user's own, with type "1" the most answered first,
     * else all of them; newest first otherwise. {questionList: [{id, content, createTime, answersCount}]}
     */
    static Reply questionList(Request r) {
        List<JsonObject> qs = newestFirst(r.server().list("questions"));
        if (r.str("token") != null) {
            String phone = r.user().get("phoneNum").getAsString();
            qs.removeIf(q -> !phone.equals(q.get("phone_num").getAsString()));
        } else if ("1".equals(r.str("type"))) {
            qs.sort(Comparator.comparingInt((JsonObject q) -> -q.getAsJsonArray("answers").size()));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject q : qs) {
            rows.add(summary(q));
        }
        JsonObject data = new JsonObject();
        data.add("questionList", r.page(rows));
        return r.ok(data);
    }

    /**
     * The question and a page of its answers, newest first; a question without answers gets an
     * empty first page. {question: {...}, questionList: [{id, content, createTime, likesCount, nickName, imgUrl}]}
     */
    static Reply questionDetail(Request r) {
        JsonObject q = question(r, "questionId");
        JsonArray answers = new JsonArray();
        for (JsonObject a : newestFirst(q.getAsJsonArray("answers"))) {
            JsonObject row = a.deepCopy();
            row.addProperty("answersCount", 0);
            answers.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("question", summary(q));
        data.add("questionList", answers.size() == 0 && r.num("pageIndex", 1) == 1 ? answers : r.page(answers));
        return r.ok(data);
    }

    /**
     * A new question, or with questionId an answer to it, from the user whose phone number
     * phone_num holds (3DES-encoded, as the app sends it).
     */
    static Reply questionRelease(Request r) {
        JsonObject user = r.server().userByPhone(decode(r.str("phone_num")));
        String content = r.str("content");
        if (user == null) {
            return r.fail("103", "登录已过期，请重新登录");
        }
        if (content == null || content.trim().isEmpty()) {
            return r.fail("105", "请填写内容");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject item = new JsonObject();
        if (r.str("questionId") != null) {
            JsonArray answers = question(r, "questionId").getAsJsonArray("answers");
            JsonArray all = new JsonArray();
            for (JsonElement q : r.server().list("questions")) {
                all.addAll(q.getAsJsonObject().getAsJsonArray("answers"));
            }
            item.addProperty("id", nextId(all));
            item.add("nickName", user.get("nickName"));
            item.add("imgUrl", user.get("headImg"));
            item.addProperty("content", content);
            item.addProperty("createTime", now);
            item.addProperty("likesCount", 0);
            answers.add(item);
        } else {
            JsonArray questions = r.server().list("questions");
            item.addProperty("id", nextId(questions));
            item.add("phone_num", user.get("phoneNum"));
            item.addProperty("content", content);
            item.addProperty("createTime", now);
            item.add("answers", new JsonArray());
            questions.add(item);
        }
        return r.ok(new JsonObject());
    }

    /** Questions whose text holds the searched words. {question: [{questionId, title, createTime, answersCount}]} */
    static Reply selQuestion(Request r) {
        String words = r.str("content");
        JsonArray found = new JsonArray();
        for (JsonObject q : newestFirst(r.server().list("questions"))) {
            if (words != null && q.get("content").getAsString().contains(words.trim())) {
                JsonObject row = new JsonObject();
                row.add("questionId", q.get("id"));
                row.add("title", q.get("content"));
                row.add("createTime", q.get("createTime"));
                row.addProperty("answersCount", q.getAsJsonArray("answers").size());
                found.add(row);
            }
        }
        if (found.size() == 0) {
            return r.fail("106", "没有找到相关问题");
        }
        JsonObject data = new JsonObject();
        data.add("question", found);
        return r.ok(data);
    }

    /** A page of the students' testimonials. {getStuTestimonial: [{n_title, n_content, create_time, imgUrl}]} */
    static Reply testimonials(Request r) {
        JsonObject data = new JsonObject();
        data.add("getStuTestimonial", r.page(r.server().list("testimonials")));
        return r.ok(data);
    }

    private static JsonObject question(Request r, String key) {
        JsonObject q = StubServer.find(r.server().list("questions"), "id", r.str(key));
        if (q == null) {
            throw r.fail("105", "问题不存在");
        }
        return q;
    }

    private static JsonObject summary(JsonObject q) {
        JsonObject row = new JsonObject();
        row.add("id", q.get("id"));
        row.add("content", q.get("content"));
        row.add("createTime", q.get("createTime"));
        row.addProperty("answersCount", q.getAsJsonArray("answers").size());
        return row;
    }

    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return out;
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The phone number the app encoded with its Des3Utils, or null when it can't be decoded. */
    static String decode(String encoded) {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
