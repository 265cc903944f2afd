/*
 * Holds the comment list of a video. Each comment carries its text, the commenter's nickname, a
 * head image address and its creation time, all strings with getters only.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * One page of the comments on a memory video.
 */
public class VedioBean extends BaseModel {

    /**
     * getCommentList returns null, not an empty list, when the field was never filled.
     */
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class CommentListBean extends BaseModel {

        private String content;
        private String nick_name;
        private String head_img;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
