package com.dranonex.ejl.bean;

/**
 * Carries a product id; getPosition() returns it.
 */
public class MainEven {

    private long position;

    public MainEven(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
}
