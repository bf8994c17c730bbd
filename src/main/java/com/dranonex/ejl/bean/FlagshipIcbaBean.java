package com.dranonex.ejl.bean;

import java.util.List;

/**
 * The credentials of a flagship store: style is an image url, card a list of image urls.
 */
public class FlagshipIcbaBean {

    private String shopName;
    private String address;
    private String shopPhone;
    private boolean isAuthentication;
    private String style;
    private List<String> card;

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public boolean isIsAuthentication() {
        return isAuthentication;
    }

    public String getStyle() {
        return style;
    }

    public List<String> getCard() {
        return card;
    }
}
