/*
 * Holds one banner's picture string; the class has no setter, only this getter.
 */
package com.dranonex.ejl.bean;

/**
 * A banner picture.
 */
public class BunnerViewBean {

    private String picture;

    public String getPicture() {
        return picture;
    }
}
