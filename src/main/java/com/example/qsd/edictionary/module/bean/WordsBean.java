/*
 * Holds four lists from one reply: semesters, grades, textbook versions and word books. The first
 * three are id and name pairs. Each word book carries its names as text along with an image
 * address, an order, a lesson total and a pay state. Only getters are present, so every list is
 * null until filled from outside.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The word books of a grade type, and the filters that narrow them: grades, semesters and
 * versions. The semester getter reads getGetSemesterList because the field itself is named
 * getSemesterList.
 */
public class WordsBean extends BaseModel {

    private List<GetSemesterListBean> getSemesterList;
    private List<GradeListBean> gradeList;
    private List<VersionNameListBean> versionNameList;
    private List<VersionListBean> versionList;

    public List<GetSemesterListBean> getGetSemesterList() {
        return getSemesterList;
    }

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public List<VersionNameListBean> getVersionNameList() {
        return versionNameList;
    }

    public List<VersionListBean> getVersionList() {
        return versionList;
    }

    /**
     * A semester as an id and a display name, both strings.
     */
    public static class GetSemesterListBean extends BaseModel {

        private String semesterId;
        private String semesterName;

        public String getSemesterId() {
            return semesterId;
        }

        public String getSemesterName() {
            return semesterName;
        }
    }

    /**
     * A grade as an id and a display name, both strings.
     */
    public static class GradeListBean extends BaseModel {

        private String gradeId;
        private String grade_name;

        public String getGradeId() {
            return gradeId;
        }

        public String getGrade_name() {
            return grade_name;
        }
    }

    /**
     * A textbook version: class_type is its id, class_name its name.
     */
    public static class VersionNameListBean extends BaseModel {

        private String class_type;
        private String class_name;

        public String getClass_type() {
            return class_type;
        }

        public String getClass_name() {
            return class_name;
        }
    }

    /**
     * A word book (payType 0: not paid, 1: paid).
     */
    public static class VersionListBean extends BaseModel {

        /**
         * The book keeps class_name and grade_name as text; it has no class_type or gradeId field
         * to match against the filter lists.
         */
        private String classId;
        private String class_name;
        private String grade_name;
        private String imgurl;
        private int orders;
        private int total_lessons;
        /**
         * payType is an int, so an unset value reads 0, the not-paid value.
         */
        private int payType;

        public String getClassId() {
            return classId;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getOrders() {
            return orders;
        }

        public int getTotal_lessons() {
            return total_lessons;
        }

        public int getPayType() {
            return payType;
        }
    }
}
