package com.dranonex.ejl.bean;

import java.util.List;

/**
 * A page of branch shops with the agent and vender totals. page and totalPage arrive as text.
 */
public class BanchShopInfo {

    private int totalAgent;
    private int totalVender;
    private String page;
    private String totalPage;
    private List<BranchShops> list;

    public int getTotalAgent() {
        return totalAgent;
    }

    public int getTotalVender() {
        return totalVender;
    }

    public String getPage() {
        return page;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<BranchShops> getList() {
        return list;
    }
}
