package com.dranonex.ejl.bean;

/**
 * A condition of the advertisement list query.
 */
public class MapDataBean {

    private int type;

    public MapDataBean(int type) {
        this.type = type;
    }
}
