/*
 * Application config for DRNetService. It supplies the base URL and debug flag from PropertyUtils,
 * a custom header interceptor and a custom Gson converter factory. The zero timeouts and null
 * adapter and client let DRNetService fall back to RxJavaCallAdapterFactory, a 10 s connect
 * timeout and a 20 s read timeout.
 */
package com.example.qsd.edictionary.net.config;

import android.support.annotation.NonNull;

import com.example.qsd.edictionary.net.retrofit.IDRNetConfig;
import com.example.qsd.edictionary.utils.PropertyUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public class CustomerNetConfig implements IDRNetConfig {
    @NonNull
    @Override
    public String getBaseUrl() {
        // Retrofit needs a base URL that ends in "/" so relative paths such as
        // "login/phonePasswordLogin" resolve under it.
        return PropertyUtils.getApiBaseUrl()+"/";
    }

    @NonNull
    @Override
    public Interceptor createHeadInterceptor() {
        // Returns a new instance on each call; DRNetService calls this once when validating and
        // again when building its client.
        return new CustomerHeadInterceptor();
    }

    @Override
    public CallAdapter.Factory createCallAdapterFactory() {
        return null;
    }

    @Override
    public Converter.Factory createConverterFactory() {
        return CustomerGsonConverterFactory.create();
    }

    @Override
    public boolean isDebug() {
        return PropertyUtils.isDebugOpen();
    }

    @Override
    public int getConnectTimeout() {
        return 0;
    }

    @Override
    public int getReadTimeout() {
        return 0;
    }

    @Override
    public OkHttpClient getClient() {
        return null;
    }
}
