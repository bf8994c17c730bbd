/*
 * Holds one delivery address. Being Serializable, it can be put into an Intent or Bundle as a
 * single extra.
 */
package com.dranonex.ejl.bean;

import java.io.Serializable;

/**
 * A delivery address. address holds "province,city,district,street".
 */
public class AddressBean implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String address;
    private boolean defaultAdd;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returned as stored; callers split it on commas themselves, since nothing here parses it.
     */
    public String getAddress() {
        return address;
    }

    public boolean isDefaultAdd() {
        return defaultAdd;
    }
}
