package com.dranonex.ejl.bean;

/**
 * A branch of a bank from comm/listBankBranches.
 */
public class BrandBankList {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
