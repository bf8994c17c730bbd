/*
 * Wraps one page of a paged reply and leaves its items untyped.
 */
package com.dranonex.ejl.bean;

import com.google.gson.JsonElement;

/**
 * 分页数据 {"page":0,"totalPage":N,"list":[...]}，list 由调用者自己解析
 */
public class BasePageListBean {

    private int page;
    private int totalPage;
    /**
     * Typed as JsonElement so that one bean fits any item type.
     */
    private JsonElement list;

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public JsonElement getList() {
        return list;
    }
}
