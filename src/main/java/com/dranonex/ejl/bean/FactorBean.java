package com.dranonex.ejl.bean;

/**
 * An agent level from comm/agent_levels.
 */
public class FactorBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
