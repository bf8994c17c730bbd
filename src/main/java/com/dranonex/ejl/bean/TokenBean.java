/*
 * Holds the token string returned by login, with a getter only.
 */
package com.dranonex.ejl.bean;

/**
 * 登录返回 {"token":...}
 */
public class TokenBean {

    private String token;

    public String getToken() {
        return token;
    }
}
