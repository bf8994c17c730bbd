package com.dranonex.ejl.bean;

import java.util.List;

/**
 * One value of a product attribute; first-level values carry their second-level values in childrenAttr.
 */
public class AttributeVal {

    private Long attrValueId;
    private String attrValueName;
    private String attrName;
    private int stock;
    private List<AttributeVal> childrenAttr;

    public Long getAttrValueId() {
        return attrValueId;
    }

    public String getAttrValueName() {
        return attrValueName;
    }

    public String getAttrName() {
        return attrName;
    }

    public int getStock() {
        return stock;
    }

    public List<AttributeVal> getChildrenAttr() {
        return childrenAttr;
    }
}
