/*
 * Holds a list of notices, each with a title, a page address, a creation time as text and an image
 * address. There are getters only, so getNoticeList returns null until the field is filled from
 * outside.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The notices of one notice type. n_content is the address of the notice's page.
 */
public class MessageBean extends BaseModel {

    private List<NoticeListBean> noticeList;

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    /**
     * StudentGanyanBean's testimonial entries extend this class and so share these four fields.
     */
    public static class NoticeListBean extends BaseModel {

        private String n_title;
        private String n_content;
        private String create_time;
        private String imgUrl;

        public String getN_title() {
            return n_title;
        }

        public String getN_content() {
            return n_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
