/*
 * Passes each request on unchanged, adding no headers.
 */
package com.example.qsd.edictionary.net.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求头拦截器：本应用的接口不带自定义请求头（token等放在paramStr参数里），请求原样发出
 */
public class CustomerHeadInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Proceeding with the original request leaves the URL, headers and body exactly as built.
        return chain.proceed(chain.request());
    }
}
