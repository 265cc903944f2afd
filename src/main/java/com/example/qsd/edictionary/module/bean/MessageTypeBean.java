/*
 * Wraps a list of notice records. Each record has a creation time, a notice type and its name, a
 * title, and two ints, newType and noticeCount. Both classes extend BaseModel and only store
 * values, with no checks on what is set.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

public class MessageTypeBean extends BaseModel {

    /**
     * Null until assigned. The getter returns the stored list itself.
     */
    private List<NoticeListBean> noticeList;

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }

    public static class NoticeListBean extends BaseModel {

        private String create_time;
        /**
         * noticeType is a String while newType is an int, so the two cannot be compared without
         * conversion.
         */
        private String noticeType;
        private String n_title;
        private String noticeTypeName;
        /**
         * Defaults to 0 when never set; this class gives its values no meaning.
         */
        private int newType;
        private int noticeCount;

        public int getNewType() {
            return newType;
        }

        public void setNewType(int newType) {
            this.newType = newType;
        }

        /**
         * Lowercase n after get, unlike getNewType above, so callers must use getnoticeCount
         * exactly.
         */
        public int getnoticeCount() {
            return noticeCount;
        }

        public void setnoticeCount(int noticeCount) {
            this.noticeCount = noticeCount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getN_title() {
            return n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getNoticeTypeName() {
            return noticeTypeName;
        }

        public void setNoticeTypeName(String noticeTypeName) {
            this.noticeTypeName = noticeTypeName;
        }
    }
}
