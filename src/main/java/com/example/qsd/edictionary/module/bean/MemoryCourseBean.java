/*
 * Wraps a list of records, each with a title, content, image and link URLs, two double prices, int
 * counters for views, likes, orders and lessons, and an int payType. Both classes extend BaseModel
 * and only store values. Several accessors are lowercase after get: gettotal_lessons,
 * getpreferentialPrice, getorders, getlikes and getviews. Callers must match each spelling
 * exactly.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class MemoryCourseBean extends BaseModel {

    /**
     * Null until assigned. The getter hands back the stored list itself, so changes made through
     * it alter this bean.
     */
    private List<IndexMemoryBean> indexMemory;

    public List<IndexMemoryBean> getIndexMemory() {
        return indexMemory;
    }

    public void setIndexMemory(List<IndexMemoryBean> indexMemory) {
        this.indexMemory = indexMemory;
    }

    public static class IndexMemoryBean extends BaseModel {

        private int payType;
        private String id;
        private String title;
        private String content;
        /**
         * Both prices are doubles that default to 0.0. This class keeps them independent, so any
         * relation between them is up to whoever sets them.
         */
        private double full_price;
        private double preferentialPrice;
        private String imgUrl;
        /**
         * Counters are plain ints that default to 0, and the setters accept negative values as
         * given.
         */
        private int views;
        private int total_lessons;
        private int likes;
        private int orders;
        /**
         * A plain string; this class does not check that it is a URL.
         */
        private String url;

        public int gettotal_lessons() {
            return total_lessons;
        }

        public void settotal_lessons(int total_lessons) {
            this.total_lessons = total_lessons;
        }

        public double getpreferentialPrice() {
            return preferentialPrice;
        }

        public void setpreferentialPrice(double preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getorders() {
            return orders;
        }

        public void setorders(int orders) {
            this.orders = orders;
        }

        public int getlikes() {
            return likes;
        }

        public void setlikes(int likes) {
            this.likes = likes;
        }

        public int getviews() {
            return views;
        }

        public void setviews(int views) {
            this.views = views;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getFull_price() {
            return full_price;
        }

        public void setFull_price(double full_price) {
            this.full_price = full_price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}
