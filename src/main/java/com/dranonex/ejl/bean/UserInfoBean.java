/*
 * Holds a user's summary: avatar, username, level, status, bank name, ID card number, bank card
 * number and phone as strings, plus an int statusId.
 */
package com.dranonex.ejl.bean;

/**
 * The brief information of a user.
 */
public class UserInfoBean {

    private String avatar;
    private String username;
    private String level;
    private String status;
    /**
     * The numeric form kept beside the status text; nothing here checks that the two agree.
     */
    private int statusId;
    private String bankName;
    private String idCardNum;
    private String bankNum;
    private String phone;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getPhone() {
        return phone;
    }
}
