/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Words area: books, units, words, word details, collections and free words (/study/*,
 * /user/getCollectionList). A book is open to a user when it is in the user's paidBooks; a word
 * of a closed book is open once a free word was spent on it (freeWords). Collections hold word ids.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class WordsApi {

    static void register(StubServer s) {
        s.on("/study/getWordIndex", WordsApi::getWordIndex);
        s.on("/study/getWodeBook", WordsApi::getWodeBook);
        s.on("/study/getEnglishBook", WordsApi::getEnglishBook);
        s.on("/study/getUnitList", WordsApi::getUnitList);
        s.on("/study/getUnitWordList", r -> unitWords(r, "unitWordList", false));
        s.on("/study/subWordList", r -> unitWords(r, "subWordList", true));
        s.on("/study/freeWord", WordsApi::freeWord);
        s.on("/study/wordFlip", WordsApi::wordFlip);
        s.on("/study/getWordDetail", WordsApi::getWordDetail);
        s.on("/study/selectWord", WordsApi::selectWord);
        s.on("/study/collectionWord", WordsApi::collectionWord);
        s.on("/study/cancelCollectionWord", WordsApi::cancelCollectionWord);
        s.on("/user/getCollectionList", WordsApi::getCollectionList);
    }

    /** The book browser's header: semesters, the grades of grade_type, versions, and its books. */
    static Reply getWordIndex(Request r) {
        JsonObject user = r.user();
        String gradeType = r.str("grade_type");
        JsonObject o = new JsonObject();
        o.add("getSemesterList", r.server().list("semesters"));
        JsonArray grades = new JsonArray();
        for (JsonElement g : r.server().list("grades")) {
            if (matches(g.getAsJsonObject(), "grade_type", gradeType)) {
                grades.add(g);
            }
        }
        o.add("gradeList", grades);
        o.add("versionNameList", r.server().list("versions"));
        o.add("versionList", books(r, user, null, null, r.str("version"), gradeType));
        return r.ok(o);
    }

    /** The books of a grade, semester and version (each may be null: any), a page of them. */
    static Reply getWodeBook(Request r) {
        JsonObject user = r.user();
        JsonObject o = new JsonObject();
        o.add("versionList", r.page(books(r, user, r.str("gradeId"), r.str("semesterId"), r.str("version"), r.str("gradeType"))));
        return r.ok(o);
    }

    /** My courses: the books the user (named by userPhone, the screen sends no token) has bought. */
    static Reply getEnglishBook(Request r) {
        JsonObject user = r.server().userByPhone(r.str("userPhone"));
        if (user == null) {
            return r.fail("103", "登录已过期，请重新登录");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server().list("books")) {
            JsonObject b = e.getAsJsonObject();
            if (bought(user, b)) {
                JsonObject o = new JsonObject();
                o.add("classId", b.get("classId"));
                o.add("url", b.get("imgUrl"));
                o.add("classTitle", b.get("classTitle"));
                o.addProperty("className", name(r, "grades", "gradeId", b, "grade_name") + name(r, "semesters", "semesterId", b, "semesterName"));
                o.addProperty("total_lessons", b.getAsJsonArray("units").size());
                o.add("orders", b.get("orders"));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("englisBookList", r.page(out));
        return r.ok(o);
    }

    /** The units of a book with their word counts; payType 1 when the user has bought the book. */
    static Reply getUnitList(Request r) {
        JsonObject user = r.user();
        JsonObject book = book(r, r.str("classId"));
        JsonArray units = new JsonArray();
        for (JsonElement e : book.getAsJsonArray("units")) {
            JsonObject u = new JsonObject();
            u.add("unitId", e.getAsJsonObject().get("unitId"));
            u.add("unitName", e.getAsJsonObject().get("unitName"));
            u.addProperty("wrodNum", e.getAsJsonObject().getAsJsonArray("words").size());
            units.add(u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("payType", bought(user, book) ? 1 : 0);
        o.add("unitList", units);
        return r.ok(o);
    }

    /** A page of a unit's words: all of them, or (onlyOpen) those the user may study. */
    static Reply unitWords(Request r, String key, boolean onlyOpen) {
        JsonObject user = r.user();
        JsonObject book = book(r, r.str("classId"));
        JsonArray out = new JsonArray();
        for (JsonElement w : unit(r, book, r.str("unitId")).getAsJsonArray("words")) {
            if (!onlyOpen || open(user, book, w.getAsJsonObject())) {
                out.add(word(user, book, r.str("unitId"), w.getAsJsonObject()));
            }
        }
        JsonObject o = new JsonObject();
        o.add(key, r.page(out));
        return r.ok(o);
    }

    /** Spends one of the user's free words on a word of a book not bought; answers the count left. */
    static Reply freeWord(Request r) {
        JsonObject user = r.user();
        JsonObject[] found = find(r, r.str("wordId"));
        int left = user.get("freeCount").getAsInt();
        if (!open(user, found[0], found[2])) {
            if (left <= 0) {
                return r.fail("105", "免费次数已用完");
            }
            left--;
            user.addProperty("freeCount", left);
            user.getAsJsonArray("freeWords").add(found[2].get("wordId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("freeCount", left);
        return r.ok(o);
    }

    /** The word at pageIndex (from 1) of a unit of a bought book. */
    static Reply wordFlip(Request r) {
        JsonObject user = r.user();
        JsonObject book = book(r, r.str("classId"));
        if (!bought(user, book)) {
            return r.fail("105", "课本尚未订阅");
        }
        JsonArray words = unit(r, book, r.str("unitId")).getAsJsonArray("words");
        int i = r.num("pageIndex", 0) - 1;
        if (i < 0 || i >= words.size()) {
            return r.fail("106", "没有更多数据了");
        }
        return r.ok(word(user, book, r.str("unitId"), words.get(i).getAsJsonObject()));
    }

    static Reply getWordDetail(Request r) {
        JsonObject user = r.user();
        JsonObject[] found = find(r, r.str("wordId"));
        return r.ok(word(user, found[0], found[1].get("unitId").getAsString(), found[2]));
    }

    /** The words of a book whose spelling or meaning holds the text searched for. */
    static Reply selectWord(Request r) {
        r.user();
        String key = r.str("content") == null ? "" : r.str("content").trim().toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement u : book(r, r.str("classId")).getAsJsonArray("units")) {
            for (JsonElement e : u.getAsJsonObject().getAsJsonArray("words")) {
                JsonObject w = e.getAsJsonObject();
                if (!key.isEmpty() && (w.get("word").getAsString().toLowerCase().contains(key)
                        || w.get("word_explain").getAsString().contains(key))) {
                    JsonObject o = new JsonObject();
                    o.add("id", w.get("wordId"));
                    o.add("title", w.get("word"));
                    o.add("content", w.get("word_explain"));
                    out.add(o);
                }
            }
        }
        if (out.size() == 0) {
            return r.fail("106", "没有找到相关单词");
        }
        JsonObject o = new JsonObject();
        o.add("result", out);
        return r.ok(o);
    }

    static Reply collectionWord(Request r) {
        JsonObject user = r.user();
        JsonObject[] found = find(r, r.str("wordId"));
        if (!bought(user, found[0])) {
            return r.fail("105", "课本尚未订阅");
        }
        JsonArray collections = user.getAsJsonArray("collections");
        if (!collections.contains(found[2].get("wordId"))) {
            collections.add(found[2].get("wordId"));
        }
        return r.ok(null);
    }

    static Reply cancelCollectionWord(Request r) {
        JsonObject user = r.user();
        user.getAsJsonArray("collections").remove(new JsonPrimitive(String.valueOf(r.str("wordId"))));
        return r.ok(null);
    }

    /** A page of the user's collected words, the latest collected first. */
    static Reply getCollectionList(Request r) {
        JsonObject user = r.user();
        JsonArray ids = user.getAsJsonArray("collections");
        JsonArray out = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject[] found = find(r, ids.get(i).getAsString());
            JsonObject w = word(user, found[0], found[1].get("unitId").getAsString(), found[2]);
            w.addProperty("gradeName", name(r, "grades", "gradeId", found[0], "grade_name"));
            out.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("collectionList", r.page(out));
        return r.ok(o);
    }

    /** A word as the screens read it (the keys of AllWordsBean, SubwordsBean, WordFlipBean, LikeWordsBean). */
    private static JsonObject word(JsonObject user, JsonObject book, String unitId, JsonObject w) {
        boolean open = open(user, book, w);
        JsonObject o = new JsonObject();
        o.add("wordId", w.get("wordId"));
        o.add("id", w.get("wordId"));
        for (String k : new String[]{"word", "phonogram", "word_explain", "split", "associate", "imgUrl"}) {
            o.add(k, w.get(k));
        }
        o.add("img_id", w.get("imgUrl"));
        o.add("class_id", book.get("classId"));
        o.addProperty("unit_id", unitId);
        o.addProperty("payType", open ? 1 : 0);
        o.addProperty("allPayType", bought(user, book) ? 1 : 0);
        o.addProperty("collectionType", !open ? 2 : user.getAsJsonArray("collections").contains(w.get("wordId")) ? 1 : 0);
        return o;
    }

    /** The books of the given grade, semester, version and grade type (null: any), with payType. */
    private static JsonArray books(Request r, JsonObject user, String gradeId, String semesterId, String version, String gradeType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server().list("books")) {
            JsonObject b = e.getAsJsonObject();
            if (matches(b, "gradeId", gradeId) && matches(b, "semesterId", semesterId)
                    && matches(b, "class_type", version) && matches(b, "grade_type", gradeType)) {
                JsonObject o = new JsonObject();
                o.add("classId", b.get("classId"));
                o.add("class_name", b.get("classTitle"));
                o.addProperty("grade_name", name(r, "grades", "gradeId", b, "grade_name"));
                o.add("imgurl", b.get("imgUrl"));
                o.add("orders", b.get("orders"));
                o.addProperty("total_lessons", b.getAsJsonArray("units").size());
                o.addProperty("payType", bought(user, b) ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || value.equals(o.get(key).getAsString());
    }

    /** The name field of the entry of list whose key equals the book's value of that key. */
    private static String name(Request r, String list, String key, JsonObject book, String field) {
        JsonObject o = StubServer.find(r.server().list(list), key, book.get(key).getAsString());
        return o == null ? "" : o.get(field).getAsString();
    }

    private static boolean bought(JsonObject user, JsonObject book) {
        return user.getAsJsonArray("paidBooks").contains(book.get("classId"));
    }

    private static boolean open(JsonObject user, JsonObject book, JsonObject word) {
        return bought(user, book) || user.getAsJsonArray("freeWords").contains(word.get("wordId"));
    }

    private static JsonObject book(Request r, String classId) {
        JsonObject b = StubServer.find(r.server().list("books"), "classId", classId);
        if (b == null) {
            throw r.fail("106", "没有这本书");
        }
        return b;
    }

    private static JsonObject unit(Request r, JsonObject book, String unitId) {
        JsonObject u = StubServer.find(book.getAsJsonArray("units"), "unitId", unitId);
        if (u == null) {
            throw r.fail("106", "没有这个单元");
        }
        return u;
    }

    /** {book, unit, word} of a word id; an unknown word ends the request with a "106" answer. */
    private static JsonObject[] find(Request r, String wordId) {
        for (JsonElement b : r.server().list("books")) {
            for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject w = StubServer.find(u.getAsJsonObject().getAsJsonArray("words"), "wordId", wordId);
                if (w != null) {
                    return new JsonObject[]{b.getAsJsonObject(), u.getAsJsonObject(), w};
                }
            }
        }
        throw r.fail("106", "没有找到该单词");
    }
}
