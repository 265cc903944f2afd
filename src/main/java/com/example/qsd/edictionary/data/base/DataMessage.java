/*
 * Holds one page of list results. isDataEmpty treats null and empty data alike, while
 * hasNoNextData looks only at returnNum, so returnNum 0 ends paging even if data still holds
 * items.
 */
package com.example.qsd.edictionary.data.base;

import java.util.List;

/**
 * 一页列表数据的结果：status 状态，returnNum 本页返回条数，appendNum 实际新增条数，
 * totalNum 处理后的条数，data 本页数据
 */
public class DataMessage<T> {
    public int status;
    public int returnNum;
    public int appendNum;
    public int totalNum;
    public List<T> data;

    public boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * 本页没有返回数据，即没有下一页
     */
    public boolean hasNoNextData() {
        return returnNum == 0;
    }
}
