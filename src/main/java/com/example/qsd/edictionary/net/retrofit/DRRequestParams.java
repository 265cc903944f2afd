/*
 * Plain holder, filled through setters, that describes one request and the type its result should
 * take; nothing here validates the values.
 */
package com.example.qsd.edictionary.net.retrofit;

import com.example.qsd.edictionary.net.config.RequestType;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 一次请求的描述：请求方式、参数、接口路径、是否JSON请求体，以及返回data解析成的类型
 */
public class DRRequestParams<T> {
    private RequestType requestType;
    private Map<String, Object> params;
    private String method;
    /**
     * Marks whether the parameters travel as a JSON body rather than as form or query values.
     */
    private boolean postBodyJson;
    /**
     * The result type can be given as a Class for plain types or as a TypeToken for generic ones
     * such as a List of beans. Both may be set, and neither is checked here.
     */
    private Class<T> clazz;
    private TypeToken<T> typeToken;

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isPostBodyJson() {
        return postBodyJson;
    }

    public void setPostBodyJson(boolean postBodyJson) {
        this.postBodyJson = postBodyJson;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public TypeToken<T> getTypeToken() {
        return typeToken;
    }

    public void setTypeToken(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }
}
