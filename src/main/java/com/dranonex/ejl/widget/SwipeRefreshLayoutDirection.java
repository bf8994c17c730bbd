/*
 * Names the edges a swipe refresh may start from, each tied to an int code; getFromInt maps a code
 * back and returns BOTH for any unmatched value.
 */
package com.dranonex.ejl.widget;

public enum SwipeRefreshLayoutDirection {
    TOP(0x0), BOTTOM(0x1), BOTH(0x2);

    private int mValue;

    SwipeRefreshLayoutDirection(int value){
        mValue = value;
    }

    public static SwipeRefreshLayoutDirection getFromInt(int value){
        for (SwipeRefreshLayoutDirection direction : SwipeRefreshLayoutDirection.values()){
            if(direction.mValue == value)
                return direction;
        }

        return SwipeRefreshLayoutDirection.BOTH;
    }
}
