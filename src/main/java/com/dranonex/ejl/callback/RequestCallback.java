package com.dranonex.ejl.callback;

import com.dranonex.ejl.bean.NetResultBean;

/**
 * 请求回调：HttpUtils2 把服务器返回的 {errcode, errmsg, data} 交给它
 */
public interface RequestCallback {

    void onStart();

    /**
     * @param statusCode 0 网络返回，200 缓存返回
     */
    void onResult(int statusCode, NetResultBean resultBean);

    void onFailure();
}
