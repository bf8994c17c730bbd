/*
 * Holds one member's row in the contribution list.
 */
package com.dranonex.ejl.bean;

/**
 * A member of the contribution list; sales and contribute are in fen.
 */
public class Contribute {

    private String name;
    private String phone;
    private String userAvatar;
    private String role;
    /**
     * Both sales and contribute are long fen: 12345 fen reads as 123.45 yuan.
     */
    private long sales;
    private long contribute;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getRole() {
        return role;
    }

    public long getSales() {
        return sales;
    }

    public long getContribute() {
        return contribute;
    }
}
