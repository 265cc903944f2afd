package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * An Alipay order as the server signs it (the fields of the order string), and the answer of the
 * order check, which is read from the whole reply (code, msg, payType).
 */
public class PayBean extends BaseModel {

    /**
     * These fields, from app_id to timestamp, are covered by sign. Changing any of them after
     * signing makes sign no longer match.
     */
    private String app_id;
    private String biz_content;
    private String charset;
    private String method;
    private String notify_url;
    private String sign_type;
    private String timestamp;
    private String version;
    private String sign;
    private String out_trade_no;
    /**
     * code, msg and payType belong to the check answer, so they stay unset on a bean that holds
     * only an order.
     */
    private String code;
    private String msg;
    private String payType;

    public String getApp_id() {
        return app_id;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getMethod() {
        return method;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    /**
     * These getters keep lowercase names (getcode, getmsg, getpayType), and callers must use
     * exactly these.
     */
    public String getcode() {
        return code;
    }

    public String getmsg() {
        return msg;
    }

    public String getpayType() {
        return payType;
    }
}
