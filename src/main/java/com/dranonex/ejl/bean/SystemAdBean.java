/*
 * Holds one bulletin as four strings: id, title, abstract and time, with the time left as text
 * rather than parsed into a date.
 */
package com.dranonex.ejl.bean;

/**
 * A bulletin.
 */
public class SystemAdBean {

    private String bulletinId;
    private String title;
    private String abstracts;
    private String time;

    public String getBulletinId() {
        return bulletinId;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getTime() {
        return time;
    }
}
