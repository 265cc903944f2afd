/*
 * Base for the request controllers; its helper wraps the whole parameter map as one JSON string
 * under the single key "paramStr".
 */
package com.example.qsd.edictionary.net.controller.base;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用获取数据请求时，需要继承此类
 */
public class BaseController {
    /**
     * 将参数Map转为JSON，放入paramStr字段
     */
    protected static Map getRequestParams(Map paramMap) {
        Map<String, String> requestMap = new HashMap<>();
        // An empty map yields "{}", and Gson.toJson(null) yields "null"; key order follows the
        // HashMap.
        requestMap.put("paramStr", new Gson().toJson(paramMap));
        return requestMap;
    }
}
