package com.example.qsd.edictionary.net.config;

/**
 * HTTP verb of a request; PUT is rejected by DRNetController.
 */
public enum RequestType {

    /**
     * POST请求
     */
    POST,

    /**
     * GET请求
     */
    GET,

    /**
     * PUT 请求，暂未实现
     */
    PUT,

    /**
     * DELETE 请求
     */
    DELETE
}
