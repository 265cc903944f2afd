/*
 * Holds a list of the user's memory videos. Each entry has a title, content text, an image address
 * and view and like counts, exposed through getters only.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The user's memory videos: one page of the rows that MyVedioListAdapter binds.
 */
public class MyVedioBean extends BaseModel {

    private List<GetMyMemoryVideoBean> getMyMemoryVideo;

    /**
     * The getter name doubles the get prefix because the field itself is named getMyMemoryVideo.
     */
    public List<GetMyMemoryVideoBean> getGetMyMemoryVideo() {
        return getMyMemoryVideo;
    }

    public static class GetMyMemoryVideoBean extends BaseModel {

        private String title;
        private String content;
        private String imgUrl;
        /**
         * Counts are ints, so an entry without them reads 0.
         */
        private int views;
        private int likes;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getViews() {
            return views;
        }

        public int getLikes() {
            return likes;
        }
    }
}
