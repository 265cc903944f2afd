/*
 * Holds one word record as twelve plain mutable fields, ten strings and two ints, each with a
 * getter and setter that store or return the value unchanged, with no validation, copying or other
 * logic. Unset fields stay null or 0, so readers must handle missing values. Accessor names keep
 * each field's spelling, with mixed casing such as getclass_id, getwordID and getwordSplit, so
 * callers must use them exactly as written.
 */
package com.example.qsd.edictionary.utils;

/**
 * 单词数据bean
 */

public class GroupMemberBean {
    private String name;
    private String sortLetters;//排序用的首字母
    private String WordDetail;
    private String Phonogram;
    private String WordImgUrl;
    private String wordSplit;
    private String WordAssociate;
    /**
     * The word identifier is kept as a String, not a number.
     */
    private String wordID;
    /**
     * Stored as given; no range of values is enforced here.
     */
    private int PayType;
    /**
     * Class and unit ids are strings too, like wordID.
     */
    private String class_id;
    private String unit_id;
    /**
     * Stays 0 until setCollectionType is called.
     */
    private int collectionType;

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getclass_id() {
        return class_id;
    }

    public void setclass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    public String getwordID() {
        return wordID;
    }

    public void setwordID(String wordID) {
        this.wordID = wordID;
    }

    public String getWordAssociate() {
        return WordAssociate;
    }

    public void setWordAssociate(String WordAssociate) {
        this.WordAssociate = WordAssociate;
    }

    public String getwordSplit() {
        return wordSplit;
    }

    public void setwordSplit(String wordSplit) {
        this.wordSplit = wordSplit;
    }

    public String getWordImgUrl() {
        return WordImgUrl;
    }

    public void setWordImgUrl(String WordImgUrl) {
        this.WordImgUrl = WordImgUrl;
    }

    public String getPhonogram() {
        return Phonogram;
    }

    public void setPhonogram(String Phonogram) {
        this.Phonogram = Phonogram;
    }

    public String getWordDetail() {
        return WordDetail;
    }

    public void setWordDetail(String WordDetail) {
        this.WordDetail = WordDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
