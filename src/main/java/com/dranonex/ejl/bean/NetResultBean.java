/*
 * Holds the outer envelope of a server reply and leaves its payload untyped.
 */
package com.dranonex.ejl.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回的外层数据 {"errcode":0,"errmsg":"","data":...}
 */
public class NetResultBean {

    private int errcode;
    private String errmsg;
    /**
     * Kept as a JsonElement so each caller can parse it into its own type; PlatformCallback hands
     * it to onData only when errcode is 0.
     */
    private JsonElement data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public JsonElement getData() {
        return data;
    }
}
