/*
 * Adapts the network RequestCallback to two hooks that subclasses implement: onData for a success
 * payload and onFail for any other outcome. onResult decides by errcode alone and ignores
 * statusCode. onFailure covers a request that got no result at all. In each failing path a toast
 * or the login screen comes first, then onFail.
 */
package com.dranonex.ejl.base;

import android.content.Context;
import android.content.Intent;

import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.RequestCallback;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.gson.JsonElement;

/**
 * 旧版接口的返回处理（BaseActivity.asynGetData 与 BaseFragment.requestData 共用）：errcode 为 0 时把 data
 * 交给 onData；10001 需重新登录；其余提示 errmsg；失败（网络或 errcode 非 0）时调用 onFail
 */
abstract class PlatformCallback implements RequestCallback {

    private final Context context;

    PlatformCallback(Context context) {
        this.context = context;
    }

    abstract void onData(JsonElement data);

    abstract void onFail();

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int statusCode, NetResultBean resultBean) {
        // resultBean must not be null, since getErrcode is called on it before any hook runs.
        if (resultBean.getErrcode() == 0) {
            onData(resultBean.getData());
            return;
        }
        if (resultBean.getErrcode() == 10001) {
            // The login screen is started by class name, so this class needs no reference to it.
            context.startActivity(new Intent().setClassName(context, "com.dranonex.ejl.ui.LoginAty"));
        } else {
            ToastUtils.showToast(context, resultBean.getErrmsg());
        }
        // Runs for every non-zero errcode, after the login redirect or the toast.
        onFail();
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast(context, "网络请求失败，请稍后重试");
        onFail();
    }
}
