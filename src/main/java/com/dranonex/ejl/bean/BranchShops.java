package com.dranonex.ejl.bean;

/**
 * A branch shop owner with the counts of its direct subordinates.
 */
public class BranchShops {

    private String avatar;
    private String owerName;
    private String phone;
    private Direct direct;

    public String getAvatar() {
        return avatar;
    }

    public String getOwerName() {
        return owerName;
    }

    public String getPhone() {
        return phone;
    }

    public Direct getDirect() {
        return direct;
    }
}
