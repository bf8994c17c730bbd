/*
 * Main-thread callback for HttpClient2.get: a raw response body, or a failure without details.
 */
package com.dranonex.ejl.utils;

/**
 * HttpClient2.get 的回调：服务器返回的原始字符串，或失败
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(String result);

    public abstract void onFailure();
}
