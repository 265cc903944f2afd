/*
 * Holds a string code and an int freeCount on a BaseModel. freeCount defaults to 0 and code to
 * null until set.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

public class SearchBean extends BaseModel {

    private String code;
    private int freeCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }
}
