/*
 * Carries one goods click as an event value: an operation tag and a goods id. They are set
 * together by the two-argument constructor or separately through setters.
 */
package com.dranonex.ejl.bean;

public class GoodClickEven {

    public GoodClickEven() {
    }

    public GoodClickEven(int operaTag, int goodId) {
        this.operaTag = operaTag;
        this.goodId = goodId;
    }

    private int operaTag;

    private int goodId;

    public int getOperaTag() {
        return operaTag;
    }

    public void setOperaTag(int operaTag) {
        this.operaTag = operaTag;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }
}
