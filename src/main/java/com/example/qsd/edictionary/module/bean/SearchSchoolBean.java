/*
 * Holds a list of schools, each with a numeric schoolId, a name, and province, city and district
 * values kept as strings. Only getters are present, so the list is null until filled from outside.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * The schools whose name holds the searched text, with the names of their province, city and
 * district.
 */
public class SearchSchoolBean extends BaseModel {

    private List<SchoolListBean> schoolList;

    public List<SchoolListBean> getSchoolList() {
        return schoolList;
    }

    public static class SchoolListBean extends BaseModel {

        /**
         * schoolId is an int while the region ids are strings, so compare each with a value of the
         * matching type.
         */
        private int schoolId;
        private String school_name;
        private String province_id;
        private String city_id;
        private String district_id;

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getDistrict_id() {
            return district_id;
        }
    }
}
