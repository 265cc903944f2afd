/*
 * Holds a discount price and a full price as doubles on a BaseModel. Both default to 0.0 until
 * set, and nothing here relates one to the other.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

public class GetSubPriceBean extends BaseModel {

    private double discountPrice;
    private double full_price;

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getFull_price() {
        return full_price;
    }

    public void setFull_price(double full_price) {
        this.full_price = full_price;
    }
}
