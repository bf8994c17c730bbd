package com.dranonex.ejl.bean;

/**
 * Tells the bill screen which tab type a bill list shows.
 */
public class MyBillTabEven {

    private int id;

    public MyBillTabEven(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
