/*
 * Process-wide entry point that turns a parameter map, an endpoint path and a result type into a
 * DRRequestParams and passes it to DRNetController. Each post, get and delete overload ends in
 * getReqObservable, which supplies the same config and result-callback instances every time, so
 * the shared DRNetService callback is set again on each request. POST defaults to a JSON body,
 * while GET and DELETE never use one.
 */
package com.example.qsd.edictionary.net;

import com.example.qsd.edictionary.net.config.CustomerNetConfig;
import com.example.qsd.edictionary.net.config.CustomerResultCallBack;
import com.example.qsd.edictionary.net.config.RequestType;
import com.example.qsd.edictionary.net.retrofit.DRNetService;
import com.example.qsd.edictionary.net.retrofit.DRRequestParams;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import rx.Observable;

public class CustomerNetController {
    private CustomerNetConfig netConfig = new CustomerNetConfig();
    private CustomerResultCallBack resultCallBack = new CustomerResultCallBack();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile CustomerNetController mInstance;

    private CustomerNetController() {
    }

    public static CustomerNetController getInstance() {
        if (mInstance == null) {
            // Locks on DRNetService's class object, the same monitor that DRNetService.getInstance
            // uses.
            synchronized (DRNetService.class) {
                if (mInstance == null) {
                    mInstance = new CustomerNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Defaults isJson to true, so the map is sent through docRabPostJson as a converter-serialized
     * body.
     */
    public <T> Observable<T> post(Map<String, Object> paramMap, String method, Class<T> clazz) {
        return post(paramMap, method, true, clazz);
    }

    public <T> Observable<T> post(Map<String, Object> paramMap, String method, boolean isJson, Class<T> clazz) {
        return post(paramMap, method, isJson, clazz, null);
    }

    /**
     * When token is non-null, DRNetService.doNextCall parses with it and ignores clazz.
     */
    public <T> Observable<T> post(Map<String, Object> paramMap, String method, boolean isJson, Class<T> clazz, TypeToken<T> token) {
        return getReqObservable(paramMap, method, true, isJson, clazz, token);
    }

    /**
     * The raw map is passed through and sent as query parameters.
     */
    public <T> Observable<T> get(Map params, String method, Class<T> clazz) {
        return getReqObservable(params, method, false, false, clazz, null);
    }

    public <T> Observable<T> get(Map params, String method, TypeToken<T> typeToken) {
        return getReqObservable(params, method, false, false, null, typeToken);
    }

    /**
     * DELETE uses the RequestType overload directly, because the boolean overload can only express
     * POST or GET.
     */
    public <T> Observable<T> delete(Map params, String method, Class<T> clazz) {
        return getReqObservable(params, method, RequestType.DELETE, false, clazz, null);
    }

    /**
     * isPost true maps to POST and false maps to GET.
     */
    private <T> Observable<T> getReqObservable(Map<String, Object> paramMap, String method, boolean isPost, boolean isJson, Class<T> clazz, TypeToken<T> token) {
        return getReqObservable(paramMap, method, isPost ? RequestType.POST : RequestType.GET, isJson, clazz, token);
    }

    private <T> Observable<T> getReqObservable(Map<String, Object> paramMap, String method, RequestType requestType, boolean isJson, Class<T> clazz, TypeToken<T> token) {
        DRRequestParams<T> requestData = new DRRequestParams<>();
        requestData.setRequestType(requestType);
        requestData.setParams(paramMap);
        requestData.setMethod(method);
        requestData.setPostBodyJson(isJson);
        requestData.setClazz(clazz);
        requestData.setTypeToken(token);

        // The Observable is cold: the HTTP call starts only on subscription, although a PUT type
        // throws at once in DRNetController.
        return DRNetController.requestUrl(netConfig, requestData, resultCallBack);
    }
}
