/*
 * Holds one bank's display name and code; the class only reads them.
 */
package com.dranonex.ejl.bean;

/**
 * A bank from comm/bank_list.
 */
public class BankInfoBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
