/*
 * Holds the user's book list. Each entry carries a class id, a url, a title and a name, a lesson
 * total and an ordering number, all read through getters only.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The word books of the user ("englisBookList" is the key as the server spells it).
 */
public class MyCourseBean extends BaseModel {

    private List<EnglisBookListBean> englisBookList;

    public List<EnglisBookListBean> getEnglisBookList() {
        return englisBookList;
    }

    /**
     * Ids are kept as strings while total_lessons and orders are ints, so a missing count reads as
     * 0 and a missing id as null.
     */
    public static class EnglisBookListBean extends BaseModel {

        private String classId;
        private String url;
        private String classTitle;
        private String className;
        private int total_lessons;
        private int orders;

        public String getClassId() {
            return classId;
        }

        public String getUrl() {
            return url;
        }

        public String getClassTitle() {
            return classTitle;
        }

        public String getClassName() {
            return className;
        }

        public int getTotal_lessons() {
            return total_lessons;
        }

        public int getOrders() {
            return orders;
        }
    }
}
