/*
 * Holds one word record at top level. It has ids, display text, an image URL, descriptive strings
 * and three ints: collectionType, payType and allPayType. It extends BaseModel and only stores
 * values. Unlike the list beans it has no wrapper, and its accessors use the capitalised form,
 * such as getClass_id and getUnit_id.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

public class WordFlipBean extends BaseModel {

    /**
     * The same field name and getWordId accessor appear in SubwordsBean and LikeWordsBean.
     */
    private String wordId;
    private String word;
    private String class_id;
    private String unit_id;
    private String imgUrl;
    private String split;
    private String phonogram;
    private String associate;
    private String word_explain;
    /**
     * The three int fields default to 0 when never set. This class gives their values no meaning
     * and does not tie payType to allPayType.
     */
    private int collectionType;

    private int payType;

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

    /**
     * Capital C here, while SubwordsBean and LikeWordsBean spell it getclass_id, so code mapping
     * from those beans must switch spelling.
     */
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
