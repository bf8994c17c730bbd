package com.dranonex.ejl.bean;

/**
 * An action on the cart list. code 2 = group check, 3 = item check, 4 = item click, 5 = delete, 6 = spec.
 */
public class ShopCarEven {

    private int code;
    private int group;
    private int index;
    private boolean b;

    public ShopCarEven(int code, int group, boolean b) {
        this.code = code;
        this.group = group;
        this.b = b;
    }

    public ShopCarEven(int code, int group, int index, boolean b) {
        this.code = code;
        this.group = group;
        this.index = index;
        this.b = b;
    }

    public int getCode() {
        return code;
    }

    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    public boolean isB() {
        return b;
    }
}
