/*
 * Holds one word's data as mutable fields, each with a getter and setter pair. No method checks or
 * transforms a value, so each getter returns what was last set, or null for the String fields and
 * 0 for the int fields when nothing was set.
 */
package com.example.qsd.edictionary.module.bean;

public class WordsDetail {
    /**
     * The id is kept as a String, not a number, so compare ids with equals rather than ==.
     */
    private String  wordId;
    private String  word;
    /**
     * The underscores stay in the accessor names too, so code that reaches these by name must use
     * getClass_id, getUnit_id and getWord_explain as written.
     */
    private String  class_id;
    private String  unit_id;
    private String  split;
    private String  phonogram;
    private String  associate;
    private String  word_explain;
    /**
     * These three ints default to 0, so 0 cannot be told apart from a value that was never set.
     */
    private int  payType;
    private String imgUrl;
    private int collectionType;
    private int allPayType;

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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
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

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public int getAllPayType() {
        return allPayType;
    }

    public void setAllPayType(int allPayType) {
        this.allPayType = allPayType;
    }
}
