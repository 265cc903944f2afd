/*
 * Wraps a list of word records carrying ids, display text, an image URL, several descriptive
 * strings and an int collectionType. Both classes extend BaseModel and only store values. Accessor
 * case is mixed: getcollectionType and getclass_id start lowercase, while getUnit_id and getWordId
 * do not.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class SubwordsBean extends BaseModel {


    /**
     * Null until assigned. The getter returns the stored list itself, so edits made through it
     * change this bean.
     */
    private List<SubWordListBean> subWordList;

    public List<SubWordListBean> getSubWordList() {
        return subWordList;
    }

    public void setSubWordList(List<SubWordListBean> subWordList) {
        this.subWordList = subWordList;
    }

    public static class SubWordListBean extends BaseModel {

        private String word;
        private String unit_id;
        /**
         * A plain string id that is not checked here. LikeWordsBean uses the same getclass_id
         * spelling, but its unit_id accessor differs.
         */
        private String class_id;
        private String imgUrl;
        private String split;
        private String phonogram;
        private String associate;
        private String wordId;
        private String word_explain;
        /**
         * Defaults to 0 when never set. WordFlipBean holds a field of the same name behind
         * getCollectionType with a capital C, so copying between the two needs both spellings.
         */
        private int collectionType;

        public int getcollectionType() {
            return collectionType;
        }

        public void setcollectionType(int collectionType) {
            this.collectionType = collectionType;
        }

        public String getclass_id() {
            return class_id;
        }

        public void setclass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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
