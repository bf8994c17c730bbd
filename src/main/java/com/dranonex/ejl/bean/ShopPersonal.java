/*
 * Holds the settings of the user's own shop: avatar, name, WeChat id, phone, address, signboard
 * and closeminute.
 */
package com.dranonex.ejl.bean;

/**
 * The settings of the own shop; closeminute is the auto-close time.
 */
public class ShopPersonal {

    private String avatar;
    private String name;
    private String wechat;
    private String phone;
    private AddressBean address;
    /**
     * Kept as a long with no range check, so zero or negative values pass through as received.
     */
    private long closeminute;
    private String signboard;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getWechat() {
        return wechat;
    }

    public String getPhone() {
        return phone;
    }

    public AddressBean getAddress() {
        return address;
    }

    public long getCloseminute() {
        return closeminute;
    }

    public String getSignboard() {
        return signboard;
    }
}
