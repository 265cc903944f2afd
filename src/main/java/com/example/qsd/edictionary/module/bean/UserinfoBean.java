/*
 * Wraps one user record with two associated-account strings, a phone number, an avatar, a
 * nickname, int counters and a double points balance. Both classes extend BaseModel and only store
 * values: getters return what was stored and setters overwrite it without checks.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

public class UserinfoBean extends BaseModel {


    /**
     * Null until assigned, so calling getUser().getNickName() without a null check fails when no
     * user has been set.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean extends BaseModel {

        private String associatedQq;
        /**
         * Stored as a string, so leading zeros and a plus sign survive unchanged.
         */
        private String phoneNum;
        private String headImg;
        private String associatedWx;
        private String nickName;
        /**
         * SearchBean also has a freeCount. The two are separate fields, and this class does not
         * keep them in step.
         */
        private int freeCount;
        private int inviteNum;
        /**
         * A double rather than an int, so fractional values are kept; sums of such values can pick
         * up binary rounding.
         */
        private double points;
        /**
         * Kept under the name genter, with matching getGenter and setGenter; callers must use that
         * spelling.
         */
        private String genter;

        public String getAssociatedQq() {
            return associatedQq;
        }

        public void setAssociatedQq(String associatedQq) {
            this.associatedQq = associatedQq;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAssociatedWx() {
            return associatedWx;
        }

        public void setAssociatedWx(String associatedWx) {
            this.associatedWx = associatedWx;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getFreeCount() {

            return freeCount;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public double getPoints() {
            return points;
        }

        public void setPoints(double points) {
            this.points = points;
        }

        public String getGenter() {
            return genter;
        }

        public void setGenter(String genter) {
            this.genter = genter;
        }
    }
}
