/*
 * Wraps a list of records, each mixing text, URLs, counters, two double prices, a creation-time
 * string and an int payType. Both classes extend BaseModel and only store values: getters return
 * what was stored and setters overwrite it. Accessor spellings are irregular. getvideoUrl and
 * getcontent are lowercase after get, and the preferentialPrice field is exposed as
 * getPreferential_price, so callers must match these names exactly.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class GetMemoryListBean extends BaseModel {

    /**
     * The field name getMemoryList produces the accessor getGetMemoryList. It is null until
     * assigned.
     */
    private List<GetMemoryList> getMemoryList;

    public List<GetMemoryList> getGetMemoryList() {
        return getMemoryList;
    }

    public void setGetMemoryList(List<GetMemoryList> getMemoryList) {
        this.getMemoryList = getMemoryList;
    }

    public static class GetMemoryList extends BaseModel {

        private String imgUrl;
        private String videoUrl;
        private String title;
        private String id;
        private String memoryId;
        /**
         * Counters are plain ints that default to 0 when never set, and the setters accept any
         * value, including negatives.
         */
        private int likes;
        private int orders;
        private String content;
        /**
         * The field is camel case, unlike full_price below, but its getter and setter use the
         * underscore form Preferential_price.
         */
        private double preferentialPrice;
        /**
         * Prices are doubles, so sums or comparisons of them carry binary rounding; for example,
         * 0.1 + 0.2 is not exactly 0.3.
         */
        private double full_price;
        /**
         * Kept as a raw string; no date parsing happens in this class.
         */
        private String create_time;
        private int payType;
        private int views;

        public String getvideoUrl() {
            return videoUrl;
        }

        public void setvideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getcontent() {
            return content;
        }

        public void setcontent(String content) {
            this.content = content;
        }

        public String getMemoryId() {
            return memoryId;
        }

        public void setMemoryId(String memoryId) {
            this.memoryId = memoryId;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getOrders() {
            return orders;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getPreferential_price() {
            return preferentialPrice;
        }

        public void setPreferential_price(double preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public double getFull_price() {
            return full_price;
        }

        public void setFull_price(double full_price) {
            this.full_price = full_price;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
