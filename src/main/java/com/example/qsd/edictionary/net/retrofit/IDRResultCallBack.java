package com.example.qsd.edictionary.net.retrofit;

import com.google.gson.reflect.TypeToken;

import rx.Observable;

/**
 * 结果接口回调，供子类对结果进行统一处理及错误处理
 * 这是一个可选择实现的接口
 * 可参考 CustomerResultCallBack
 */
public interface IDRResultCallBack {
    /**
     * 异常的全局处理
     */
    void handleError(Throwable throwable);

    /**
     * 是否需要处理结果回调
     */
    <T> boolean isHandleResult(DRNetResponseModel response);

    /**
     * 结果回调处理
     */
    <T> Observable<T> handleResult(DRNetResponseModel response, TypeToken<T> token, Class<T> clazz);
}
