package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * A WeChat prepay order: what the app hands to the WeChat pay request, and the order number.
 */
public class WXbean extends BaseModel {

    /**
     * These values go to the WeChat pay request unchanged, and sign covers them, so altering one
     * breaks the request.
     */
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String out_trade_no;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The lowercase getter name differs from the field's other getters, and callers must use it as
     * written.
     */
    public String getout_trade_no() {
        return out_trade_no;
    }
}
