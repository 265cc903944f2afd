package com.example.qsd.edictionary.net.retrofit;

import android.support.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * 接入网络框架前需要应用、组件首先进行配置
 * 配置例子可参考CustomerNetConfig
 */
public interface IDRNetConfig {
    /**
     * 默认为null 则采用 RxJavaCallAdapterFactory
     */
    CallAdapter.Factory createCallAdapterFactory();

    /**
     * 默认为null 则采用 GsonConverterFactory
     */
    Converter.Factory createConverterFactory();

    /**
     * 必须实现
     * 例：CustomerHeadInterceptor
     */
    @NonNull
    Interceptor createHeadInterceptor();

    /**
     * 必须实现
     * 示例: http://192.168.1.100:8080
     * @return baseUrl
     */
    @NonNull
    String getBaseUrl();

    /**
     * 是否开启调试
     * @return true 开启接口调试
     */
    boolean isDebug();

    /**
     * 连接超时时间（秒）
     * 默认为0,即为10s
     */
    int getConnectTimeout();

    /**
     * 连接响应超时时间（秒）
     * 默认为0,即为20s
     */
    int getReadTimeout();

    /**
     * Not read by DRNetService, which builds its own client.
     */
    OkHttpClient getClient();


}
