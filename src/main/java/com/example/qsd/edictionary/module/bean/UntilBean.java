package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The units of a book and whether the user has paid for the book (payType 0: not paid).
 */
public class UntilBean extends BaseModel {

    /**
     * As an int, a missing payType reads 0, which is the same as not paid.
     */
    private int payType;
    private List<UnitListBean> unitList;

    public int getPayType() {
        return payType;
    }

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    /**
     * A unit and its number of words ("wrodNum" is the key as the server spells it).
     */
    public static class UnitListBean extends BaseModel {

        private String unitId;
        private String unitName;
        /**
         * A missing count reads 0, not null.
         */
        private int wrodNum;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getWrodNum() {
            return wrodNum;
        }
    }
}
