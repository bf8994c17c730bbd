/*
 * Adapts RequestCallback to the screens' hook names. Each hook defaults to doing nothing, so a
 * subclass overrides only the ones it needs.
 */
package com.dranonex.ejl.callback;

import com.dranonex.ejl.bean.NetResultBean;

/**
 * 页面使用的请求回调。页面按各自的习惯覆写 onSuccess / onResult / onResponse 和 onFailure / onError /
 * onServerError / onFinish；HttpUtils2 只调用 onStart、onResult、onFailure，默认实现把它们转给其余的名字。
 */
public abstract class HttpCallback implements RequestCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int statusCode, NetResultBean resultBean) {
        // Both success hooks run for every result, in this order, so a subclass that overrides
        // both gets two calls.
        onSuccess(statusCode, resultBean);
        onResponse(statusCode, resultBean);
    }

    public void onSuccess(int statusCode, NetResultBean resultBean) {
    }

    public void onResponse(int statusCode, NetResultBean resultBean) {
    }

    @Override
    public void onFailure() {
        // The three hooks run in this order, and onFinish is reached only on failure, never after
        // a result.
        onError();
        onServerError();
        onFinish();
    }

    public void onError() {
    }

    public void onServerError() {
    }

    public void onFinish() {
    }
}
