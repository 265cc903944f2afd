/*
 * Holds the question matches of a search response; each item names its fields questionId and
 * title, where the list beans elsewhere use id and content, so the two shapes can't stand in for
 * each other.
 */
package com.example.qsd.edictionary.module.problem.search;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The questions whose text holds the searched words.
 */
public class SearchQuestionBean extends BaseModel {

    private List<QuestionBean> question;

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public static class QuestionBean extends BaseModel {

        private int questionId;
        private String title;
        private String createTime;
        /**
         * Parsed as a double, like the other answer counts.
         */
        private double answersCount;

        public int getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getAnswersCount() {
            return answersCount;
        }
    }
}
