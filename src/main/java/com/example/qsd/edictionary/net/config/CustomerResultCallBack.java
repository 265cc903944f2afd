/*
 * Result callback that opts out of custom result handling and does nothing with errors. Because
 * isHandleResult returns false, DRNetService.doNextCall never calls handleResult and uses its own
 * envelope parsing; handleResult throws if called directly.
 */
package com.example.qsd.edictionary.net.config;

import com.example.qsd.edictionary.net.retrofit.DRNetResponseModel;
import com.example.qsd.edictionary.net.retrofit.IDRResultCallBack;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class CustomerResultCallBack implements IDRResultCallBack {
    @Override
    public <T> boolean isHandleResult(DRNetResponseModel response) {
        return false;
    }

    @Override
    public <T> Observable<T> handleResult(DRNetResponseModel response, TypeToken<T> token, Class<T> clazz) {
        throw new RuntimeException("无此情况，暂未实现");
    }

    /**
     * 异常的全局处理
     */
    @Override
    public void handleError(Throwable throwable) {
    }
}
