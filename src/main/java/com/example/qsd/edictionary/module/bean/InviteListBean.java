package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * One page of the user's invitations and the total number of invited friends.
 */
public class InviteListBean extends BaseModel {

    /**
     * This is a total and is not read from the size of invitationList.
     */
    private int invitationCount;
    private List<InvitationListBean> invitationList;

    public int getInvitationCount() {
        return invitationCount;
    }

    /**
     * The field has no initial value, so this stays null until it is set.
     */
    public List<InvitationListBean> getInvitationList() {
        return invitationList;
    }

    /**
     * An invited friend's phone and the points earned; points is text, as the row shows it.
     */
    public static class InvitationListBean extends BaseModel {

        private String phone_num;
        /**
         * Unlike JifenBean, points here is a String, so it must be parsed before any arithmetic.
         */
        private String points;

        public String getPhone_num() {
            return phone_num;
        }

        public String getPoints() {
            return points;
        }
    }
}
