/*
 * Static dispatcher that checks a request description and, when a callback is given, installs it
 * on the shared DRNetService. For POST, GET and DELETE it returns sendRequest's Observable. PUT
 * and any other type fail at call time with IllegalArgumentException instead of through the
 * Observable.
 */
package com.example.qsd.edictionary.net;

import com.example.qsd.edictionary.net.retrofit.DRNetService;
import com.example.qsd.edictionary.net.retrofit.DRRequestParams;
import com.example.qsd.edictionary.net.retrofit.IDRNetConfig;
import com.example.qsd.edictionary.net.retrofit.IDRResultCallBack;

import rx.Observable;

public class DRNetController {

    public static <T> Observable<T> requestUrl(IDRNetConfig netConfig, DRRequestParams<T> requestData) {
        // Passes a null callback, so any callback set earlier on the singleton stays in place.
        return requestUrl(netConfig, requestData, null);
    }

    public static <T> Observable<T> requestUrl(IDRNetConfig netConfig, DRRequestParams<T> requestData, IDRResultCallBack callBack) {
        if (null == requestData) {
            throw new NullPointerException("requestData must not null.....");
        }
        Observable<T> observable;
        if (null != callBack) {
            // The callback is stored on the singleton service, so it replaces the handler for
            // every later request, not just this one.
            DRNetService.getInstance(netConfig).setResultCallBack(callBack);
        }
        // A null request type throws NullPointerException here, because Java's switch on an enum
        // dereferences the value.
        switch (requestData.getRequestType()) {
            case POST:
                observable = DRNetService.getInstance(netConfig).sendRequest(requestData);
                break;
            case GET:
                observable = DRNetService.getInstance(netConfig).sendRequest(requestData);
                break;
            case PUT:
                throw new IllegalArgumentException("put operation not support now,contact architect please...");
            case DELETE:
                observable = DRNetService.getInstance(netConfig).sendRequest(requestData);
                break;
            default:
                throw new IllegalArgumentException("invalid operation...");
        }
        return observable;
    }
}
