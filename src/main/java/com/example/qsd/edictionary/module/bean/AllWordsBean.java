/*
 * Wraps a list of per-word records, each a flat set of strings plus one int payType. Both classes
 * extend BaseModel and only store values: getters hand back the stored reference and setters
 * overwrite it with no checks, so a list that was never set reads as null.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class AllWordsBean extends BaseModel {

    /**
     * Null until something assigns it. The getter returns the same list object, so changes made
     * through it alter this bean.
     */
    private List<UnitWordListBean> unitWordList;

    public List<UnitWordListBean> getUnitWordList() {
        return unitWordList;
    }

    public void setUnitWordList(List<UnitWordListBean> unitWordList) {
        this.unitWordList = unitWordList;
    }

    public static class UnitWordListBean extends BaseModel {

        private String id;
        private String word;
        /**
         * Named img_id, while the sibling beans use imgUrl. It is a plain string whose format is
         * not checked here.
         */
        private String img_id;
        private String split;
        private String phonogram;
        private String associate;
        private String word_explain;
        /**
         * Defaults to 0 when never set. This class gives its values no meaning.
         */
        private int payType;

        /**
         * Spelled with a lowercase p after get, so callers must use getpayType exactly.
         */
        public int getpayType() {
            return payType;
        }

        public void setpayType(int payType) {
            this.payType = payType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getImg_id() {
            return img_id;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getSplit() {
            return split;
        }

        public void setSplit(String split) {
            this.split = split;
        }

        public String getPhonogram() {
            return phonogram;
        }

        public void setPhonogram(String phonogram) {
            this.phonogram = phonogram;
        }

        public String getAssociate() {
            return associate;
        }

        public void setAssociate(String associate) {
            this.associate = associate;
        }

        public String getWord_explain() {
            return word_explain;
        }

        public void setWord_explain(String word_explain) {
            this.word_explain = word_explain;
        }
    }
}
