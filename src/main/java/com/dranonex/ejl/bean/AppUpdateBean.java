/*
 * Holds the answer of an update check; nothing in the class sets its two values.
 */
package com.dranonex.ejl.bean;

/**
 * 版本检查返回 {"versionCode":int,"appUrl":...}
 */
public class AppUpdateBean {

    private int versionCode;
    private String appUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
