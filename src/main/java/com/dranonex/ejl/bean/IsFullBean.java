package com.dranonex.ejl.bean;

/**
 * Which parts of the profile are complete (1 = complete).
 */
public class IsFullBean {

    private int bank;
    private int pics;
    private int profile;

    public int getBank() {
        return bank;
    }

    public int getPics() {
        return pics;
    }

    public int getProfile() {
        return profile;
    }
}
