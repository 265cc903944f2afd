/*
 * Carries the pricing and invitation figures for an order, along with a title, an image URL and an
 * int lesson total. It extends BaseModel and only stores values. Every amount and count except
 * total_lessons is a String, so a caller doing arithmetic must parse it and handle null or
 * non-numeric text itself.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

public class GetOrderPriceBean extends BaseModel {

    /**
     * newPrice 实际价格
     * oldPrice 原始价格
     */

    private String newPrice;

    private String title;

    private String imgUrl;
    /**
     * Like the other amount and count fields here, it is a String; nothing in this class checks
     * that it holds a number.
     */
    private String friendLimited;
    private String priceArea;
    private String pointArea;
    /**
     * inviteCount and minInviteCount are both strings, so comparing them needs parsing first.
     * Compared as strings, "10" sorts before "9".
     */
    private String inviteCount;
    private String oldPrice;
    private String minPrice;
    private String discountAmount;
    private String minInviteCount;
    /**
     * The only int field; it defaults to 0 when never set.
     */
    private int total_lessons;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFriendLimited() {
        return friendLimited;
    }

    public void setFriendLimited(String friendLimited) {
        this.friendLimited = friendLimited;
    }

    public String getPriceArea() {
        return priceArea;
    }

    public void setPriceArea(String priceArea) {
        this.priceArea = priceArea;
    }

    public String getPointArea() {
        return pointArea;
    }

    public void setPointArea(String pointArea) {
        this.pointArea = pointArea;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getMinInviteCount() {
        return minInviteCount;
    }

    public void setMinInviteCount(String minInviteCount) {
        this.minInviteCount = minInviteCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lowercase n after get, unlike the other accessors, so callers must use getnewPrice exactly.
     */
    public String getnewPrice() {
        return newPrice;
    }

    public void setnewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public int getTotal_lessons() {
        return total_lessons;
    }

    public void setTotal_lessons(int total_lessons) {
        this.total_lessons = total_lessons;
    }
}
