package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Small working replacement of zhy okhttputils' StringCallback (not served): what
 * OkHttpUtils.RequestCall.execute reports on the main thread: onBefore with the request before
 * it is sent, then onResponse with the body text, or onError.
 */
public abstract class StringCallback {

    public void onBefore(Request request) {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
