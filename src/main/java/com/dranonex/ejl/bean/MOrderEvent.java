package com.dranonex.ejl.bean;

/**
 * Asks the order lists to reload for a user type (1 buyer, 2 seller).
 */
public class MOrderEvent {

    private int type;

    public MOrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
