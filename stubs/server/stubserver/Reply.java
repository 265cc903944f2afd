/*
 * Part of the stub server: a working stand-in for the app's server, which can't be had.
 * One answer in the app's envelope {"code":"200","message":"...","data":...}. The code is a
 * string: the hand-parsed callers compare it with "200", and Gson reads it into the int code of
 * the Retrofit envelope (DRNetResponseModel) as well. "data" is always present, because most
 * callers read it with JSONObject.getString("data") before they look at the code.
 * It is thrown as well as returned, so a helper deep in an endpoint can end the request.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply extends RuntimeException {

    public final String code;
    public final JsonElement data;

    Reply(String code, String message, JsonElement data) {
        super(message, null, false, false);
        this.code = code;
        this.data = data == null || data.isJsonNull() ? new JsonObject() : data;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", getMessage());
        o.add("data", data);
        return o;
    }
}
