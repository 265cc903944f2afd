/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Pay area: order prices and orders, never paid: no payment service exists here (/pay/*).
 * An order is paid only by what the payment service's callback would do, paidByPaymentService,
 * which nothing but a test calls.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class PayApi {

    static void register(StubServer s) {
        s.on("/pay/getOrderSumPrice", PayApi::orderSumPrice);
        s.on("/pay/getOrderInfo", PayApi::orderInfo);
        s.on("/pay/alCreateOrder", r -> createOrder(r, "al"));
        s.on("/pay/wxCreateOrder", r -> createOrder(r, "wx"));
        s.on("/pay/alCreateOrderCheck", r -> checkOrder(r, "al"));
        s.on("/pay/wxCreateOrderCheck", r -> checkOrder(r, "wx"));
    }

    /**
     * What the payment service's callback does once it has been paid: the order (the trade number
     * the app got) is paid, and its buyer gets the book, lesson or video. Only tests call this.
     */
    public static void paidByPaymentService(StubServer s, String outTradeNo) {
        synchronized (s) {
            JsonObject order = StubServer.find(s.list("orders"), "out_trade_no", outTradeNo);
            order.addProperty("paid", true);
            JsonObject user = StubServer.find(s.list("users"), "userId", order.get("userId").getAsString());
            String key = new String[]{"paidBooks", "paidLessons", "paidVideos"}[order.get("type").getAsInt()];
            if (!user.has(key)) {
                user.add(key, new JsonArray());
            }
            user.getAsJsonArray(key).add(order.get("itemId"));
        }
    }

    /** The price of a whole lesson (memoryId = the lesson's id), as GetSubPriceBean reads it. */
    static Reply orderSumPrice(Request r) {
        r.user();
        JsonObject lesson = StubServer.find(r.server().list("memoryLessons"), "id", r.str("memoryId"));
        if (lesson == null) {
            return r.fail("105", "没有这个课程");
        }
        JsonObject o = new JsonObject();
        o.add("discountPrice", lesson.get("preferentialPrice"));
        o.add("full_price", lesson.get("full_price"));
        return r.ok(o);
    }

    /** Title, prices and counts of what payType (0 book, 1 lesson, else a video) and its id name, as GetOrderPriceBean reads it. */
    static Reply orderInfo(Request r) {
        JsonObject user = r.user();
        int type = r.num("payType", 0);
        JsonObject item = item(r.server(), type, type == 0 ? r.str("classId") : r.str("lessonId"));
        if (item == null) {
            return r.fail("105", "没有这个课程");
        }
        BigDecimal oldPrice = item.get("full_price").getAsBigDecimal();
        BigDecimal newPrice = item.get("preferentialPrice").getAsBigDecimal();
        JsonObject rules = r.server().data().getAsJsonObject("inviteRules");
        JsonObject o = new JsonObject();
        o.add("title", item.has("classTitle") ? item.get("classTitle") : item.get("title"));
        o.add("imgUrl", item.get("imgUrl"));
        o.addProperty("oldPrice", plain(oldPrice));
        o.addProperty("newPrice", plain(newPrice));
        o.addProperty("discountAmount", plain(oldPrice.subtract(newPrice)));
        o.addProperty("priceArea", plain(newPrice) + "-" + plain(oldPrice));
        o.addProperty("pointArea", plain(newPrice) + "-" + plain(oldPrice));
        o.addProperty("total_lessons", type == 0 ? item.getAsJsonArray("units").size()
                : type == 1 ? item.getAsJsonArray("videos").size() : 1);
        o.add("inviteCount", user.get("inviteNum"));
        o.add("friendLimited", rules.get("friendLimited"));
        o.add("minInviteCount", rules.get("minInviteCount"));
        o.add("minPrice", rules.get("minPrice"));
        return r.ok(o);
    }

    /**
     * A new unpaid order of the book (type 0, classId), lesson (type 1, memoryId) or video (type 2,
     * memoryId), answered with what the app hands to Alipay (al) or WeChat (wx).
     */
    static Reply createOrder(Request r, String channel) {
        JsonObject user = r.user();
        int type = r.num("type", -1);
        String itemId = type == 0 ? r.str("classId") : r.str("memoryId");
        JsonObject item = type < 0 || type > 2 ? null : item(r.server(), type, itemId);
        if (item == null) {
            return r.fail("105", "没有这个课程");
        }
        String tradeNo = channel + System.currentTimeMillis() + (r.server().list("orders").size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", tradeNo);
        order.addProperty("channel", channel);
        order.add("userId", user.get("userId"));
        order.addProperty("type", type);
        order.addProperty("itemId", itemId);
        order.add("price", item.get("preferentialPrice"));
        order.addProperty("paid", false);
        r.server().list("orders").add(order);

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", tradeNo);
        if (channel.equals("al")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.add("total_amount", item.get("preferentialPrice"));
            biz.add("subject", item.has("classTitle") ? item.get("classTitle") : item.get("title"));
            o.addProperty("app_id", "stub-alipay-app");
            o.addProperty("biz_content", biz.toString());
            o.addProperty("charset", "utf-8");
            o.addProperty("method", "alipay.trade.app.pay");
            o.addProperty("notify_url", "http://127.0.0.1:" + r.server().port() + "/pay/alNotify");
            // Alipay reads sign_type RSA2 as SHA256withRSA made with the merchant's private key
            // and sent Base64-encoded. The sign made below is only a hex SHA-256 of this JSON, so
            // no check against an Alipay key would pass it.
            o.addProperty("sign_type", "RSA2");
            o.addProperty("timestamp", timestamp);
            o.addProperty("version", "1.0");
            o.addProperty("sign", digest(o.toString()));
        } else {
            o.addProperty("partnerId", "stub-wx-partner");
            o.addProperty("prepayId", "wx" + tradeNo);
            o.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("timestamp", timestamp);
            o.addProperty("sign", digest(o.toString()));
        }
        return r.ok(o);
    }

    /** The state of the user's order outTradeNo made through channel: "200" paid, "105" not paid. */
    static Reply checkOrder(Request r, String channel) {
        JsonObject user = r.user();
        JsonObject order = StubServer.find(r.server().list("orders"), "out_trade_no", r.str("outTradeNo"));
        if (order == null || !order.get("channel").getAsString().equals(channel)
                || !order.get("userId").equals(user.get("userId"))) {
            return r.fail("105", "没有这个订单");
        }
        if (!order.get("paid").getAsBoolean()) {
            return r.fail("105", "订单未支付");
        }
        JsonObject o = new JsonObject();
        o.add("payType", order.get("type"));
        return r.ok(o);
    }

    /** The book (type 0), lesson (1) or video (2) of this id, or null. */
    private static JsonObject item(StubServer s, int type, String id) {
        if (type == 0) {
            return StubServer.find(s.list("books"), "classId", id);
        }
        if (type == 1) {
            return StubServer.find(s.list("memoryLessons"), "id", id);
        }
        JsonObject lesson = VideoApi.lessonOfVideo(s, id);
        return lesson == null ? null : StubServer.find(lesson.getAsJsonArray("videos"), "id", id);
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    /** A SHA-256 hex digest standing for the signature that a real server makes with its key. */
    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
