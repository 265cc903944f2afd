/*
 * Wraps a list of saved word records. Each record is a flat set of strings: word identity and
 * text, an image URL, a grade name, a creation time, and class and unit ids. Both classes extend
 * BaseModel and only store values: getters return what was stored and setters overwrite it without
 * checks. A list that was never set reads as null.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class LikeWordsBean extends BaseModel {

    /**
     * Null until assigned. The getter returns the stored list itself, so edits made through it
     * change this bean.
     */
    private List<CollectionListBean> collectionList;

    public List<CollectionListBean> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionListBean> collectionList) {
        this.collectionList = collectionList;
    }

    public static class CollectionListBean extends BaseModel {

        private String wordId;
        private String associate;
        private String phonogram;
        private String split;
        private String imgUrl;
        private String gradeName;
        /**
         * Raw time string; it is not parsed or validated here.
         */
        private String create_time;
        private String word;
        private String word_explain;

        /**
         * class_id and unit_id use the lowercase accessors getclass_id and getunit_id.
         * SubwordsBean spells these getclass_id and getUnit_id, and WordFlipBean uses getClass_id
         * and getUnit_id, so code copying between these beans must call each one by its own
         * spelling.
         */
        private String class_id;
        private String unit_id;

        public String getunit_id() {
            return unit_id;
        }

        public void setunit_id(String unit_id) {
            this.unit_id = unit_id;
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

        public String getAssociate() {
            return associate;
        }

        public void setAssociate(String associate) {
            this.associate = associate;
        }

        public String getPhonogram() {
            return phonogram;
        }

        public void setPhonogram(String phonogram) {
            this.phonogram = phonogram;
        }

        public String getSplit() {
            return split;
        }

        public void setSplit(String split) {
            this.split = split;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getWord_explain() {
            return word_explain;
        }

        public void setWord_explain(String word_explain) {
            this.word_explain = word_explain;
        }
    }
}
