package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * The latest app version: appVersion is a version code in text, isForce whether the update is
 * required.
 */
public class VesionBean extends BaseModel {

    /**
     * appVersion is text, so parse it before comparing. As strings, "10" sorts before "9".
     */
    private String appVersion;
    /**
     * isForce is a String, not a boolean, so test its text.
     */
    private String isForce;

    public String getAppVersion() {
        return appVersion;
    }

    public String getIsForce() {
        return isForce;
    }
}
