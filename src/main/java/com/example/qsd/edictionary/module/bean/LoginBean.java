package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * The reply of the login and binding calls: the session token and the user.
 */
public class LoginBean extends BaseModel {

    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The profile of UserinfoBean plus the Weibo account, school data and user id.
     */
    public static class UserBean extends UserinfoBean.UserBean {

        /**
         * These fields add to the inherited profile. Their getters below use lowercase names such
         * as getschool, not getSchool.
         */
        private String associatedWb;
        private String school;
        private String name;
        private String grade;
        private String userId;

        public String getassociatedWb() {
            return associatedWb;
        }

        /**
         * This only forwards to the inherited getPoints, so both always return the same value.
         */
        public double getpoints() {
            return getPoints();
        }

        public String getschool() {
            return school;
        }

        public String getname() {
            return name;
        }

        public String getgrade() {
            return grade;
        }

        public String getuserId() {
            return userId;
        }
    }
}
