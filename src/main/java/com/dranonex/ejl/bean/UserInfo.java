/*
 * Holds a user's profile as four strings: name, ID card number, address and email, with getters
 * only.
 */
package com.dranonex.ejl.bean;

/**
 * The profile of a user.
 */
public class UserInfo {

    private String name;
    private String idCard;
    private String address;
    private String email;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }
}
