/*
 * Holds one member entry in a queue detail: sales count, role name and role_id, contribution,
 * display name, user id, phone and avatar. The role is kept twice, as a String and as an int id,
 * and nothing here keeps the two consistent. Counts and ids are int, so values beyond the int
 * range cannot be held.
 */
package com.dranonex.ejl.bean;

/**
 * 队列详情
 */
public class ShopDetailBean {


    /**
     * sales : 2
     * role : vender
     * contribute : 4472
     * role_id : 1
     * name : 平台会员
     * userId : 1
     * userAvatar :
     */

    private int sales;
    private String role;
    private int contribute;
    private int role_id;
    private String name;
    private int userId;
    private String phone;
    private String userAvatar;

    /**
     * Setters and getters only copy values; no field is validated or derived.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getRole() {
        return role;
    }

    /**
     * Returns the numeric role id; getRole gives the role as text.
     */
    public int getRole_id() {
        return role_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getName() {
        return name;
    }

    public int getContribute() {
        return contribute;
    }

    public int getUserId() {
        return userId;
    }

    public int getSales() {
        return sales;
    }
}
