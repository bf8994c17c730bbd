/*
 * One flagship store entry on the home screen: shop id, display name, creation time kept as an
 * unparsed String, list position and picture. Setters and getters only copy values. Nothing here
 * sorts by position or parses created_at.
 */
package com.dranonex.ejl.bean;

public class HomeFlagShipBean {


    /**
     * shop : 1
     * name : 公司店铺
     * position : 0
     */

    private int shop;
    private String name;
    private String created_at;
    private int position;
    private String picture;

    public void setShop(int shop) {
        this.shop = shop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getShop() {
        return shop;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPosition() {
        return position;
    }

    public String getPicture() {
        return picture;
    }
}
