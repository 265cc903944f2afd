/*
 * Holds one video's id, title, content, two addresses, creation time, and view and like counts,
 * with getters only.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * The detail of one memory video: url is the video's address, imgUrl its cover.
 */
public class VedioinfoBean extends BaseModel {

    private String id;
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private String create_time;
    /**
     * views and likes are ints and read 0 when unset; every other field reads null.
     */
    private int views;
    private int likes;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getViews() {
        return views;
    }

    public int getLikes() {
        return likes;
    }
}
