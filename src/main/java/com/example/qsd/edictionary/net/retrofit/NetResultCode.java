package com.example.qsd.edictionary.net.retrofit;

/**
 * SUCCESS_CODE is compared with the envelope's code field, not the HTTP status.
 */
public interface NetResultCode {
    /**
     * http请求成功的结果码
     */
    int SUCCESS_CODE=200;

}
