package com.dranonex.ejl.bean;

/**
 * Asks the bill lists to reload with a category (-1 = all).
 */
public class MyBillEven {

    private int category;

    public MyBillEven(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }
}
