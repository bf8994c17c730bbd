package com.dranonex.ejl.utils;

import com.dranonex.ejl.bean.NetResultBean;

/**
 * asynpostData 的回调。onResult 转给 onSuccess，onFailure 转给 onFail，两套名字的页面都能收到。
 */
public class PostCallback {

    public void start() {
    }

    public void onResult(NetResultBean bean) {
        onSuccess(bean);
    }

    public void onSuccess(NetResultBean bean) {
    }

    /**
     * @param code HTTP 状态码，网络不通时为 0
     */
    public void onFailure(int code) {
        onFail(code);
    }

    public void onFail(int code) {
    }
}
