/*
 * Holds one page of questions parsed from a response; each item gives an id, its text, a creation
 * time and an answer count, through getters only.
 */
package com.example.qsd.edictionary.module.problem.model;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * One page of questions.
 */
public class QuesListBean extends BaseModel {

    private List<QuestionListBean> questionList;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean extends BaseModel {

        private int id;
        private String content;
        private String createTime;
        /**
         * A double, so a count of 5 reads back as 5.0.
         */
        private double answersCount;

        public int getId() {
            return id;
        }

        public String getcontent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getAnswersCount() {
            return answersCount;
        }
    }
}
