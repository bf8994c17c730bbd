/*
 * Holds three long commission fields, an int selling value, a long shopId and a picture string for
 * one entry, with plain accessors and no checks.
 */
package com.dranonex.ejl.bean;

public class FlagShopListBean {

    /**
     * The three commission fields are primitive longs, so an unset one reads 0 just like a real
     * zero. Nothing keeps minCommission at or below maxCommission, or commission between the two.
     */
    private long minCommission;
    private long maxCommission;
    private long commission;
    private int selling;
    private long shopId;
    private String picture;

    public long getMinCommission() {
        return minCommission;
    }

    public void setMinCommission(long minCommission) {
        this.minCommission = minCommission;
    }

    public long getMaxCommission() {
        return maxCommission;
    }

    public void setMaxCommission(long maxCommission) {
        this.maxCommission = maxCommission;
    }

    public long getCommission() {
        return commission;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public int getSelling() {
        return selling;
    }

    public void setSelling(int selling) {
        this.selling = selling;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
