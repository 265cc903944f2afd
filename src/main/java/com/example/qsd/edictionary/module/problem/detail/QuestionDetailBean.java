/*
 * Carries a question together with a list of its answers, both parsed into the same
 * QuestionListBean shape and exposed only through getters, so the fields are filled by whatever
 * deserializes the response rather than by code here. Unlike the item in QuesListBean, this item
 * also has likes, a nickname and an image address.
 */
package com.example.qsd.edictionary.module.problem.detail;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * A question and one page of its answers; the question and each answer share one shape (the
 * answerer's fields stay empty on the question).
 */
public class QuestionDetailBean extends BaseModel {

    private QuestionListBean question;
    private List<QuestionListBean> questionList;

    public QuestionListBean getQuestion() {
        return question;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean extends BaseModel {

        private int id;
        private String content;
        private String createTime;
        /**
         * Counts arrive as doubles, so a value of 3 reads back as 3.0 and needs a cast before it
         * is shown as a whole number.
         */
        private double answersCount;
        private double likesCount;
        private String nickName;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getAnswersCount() {
            return answersCount;
        }

        public double getLikesCount() {
            return likesCount;
        }

        public String getnickName() {
            return nickName;
        }

        public String getimgUrl() {
            return imgUrl;
        }
    }
}
