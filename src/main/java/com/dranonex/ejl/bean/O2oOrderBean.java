package com.dranonex.ejl.bean;

/**
 * An O2O order; money is in fen.
 */
public class O2oOrderBean {

    private String name;
    private Long money;
    private String created_at;

    public String getName() {
        return name;
    }

    public Long getMoney() {
        return money;
    }

    public String getCreated_at() {
        return created_at;
    }
}
