/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * Pay area: order prices and orders, never paid: no payment service exists here (/pay/*).
 */
package stubserver;

import com.google.gson.JsonObject;

final class PayApi {

    static void register(StubServer s) {
        s.on("/pay/getOrderSumPrice", PayApi::orderSumPrice);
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
}
