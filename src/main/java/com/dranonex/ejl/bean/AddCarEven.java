package com.dranonex.ejl.bean;

/**
 * Posted after an add-to-cart request; success tells whether it went through.
 */
public class AddCarEven {

    private boolean success;

    public AddCarEven(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
