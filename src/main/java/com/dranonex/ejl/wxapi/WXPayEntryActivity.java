/*
 * Receives the WeChat app's callback Intent and passes it to the shared wxApi, which dispatches to
 * onResp. onResp shows a toast for a payment result and finishes. wxApi must be set before WeChat
 * returns; when it is null, or handleIntent returns false, the activity closes at once.
 */
package com.dranonex.ejl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranonex.ejl.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果页：微信支付完成后回到这里，用 PayListAty 设置的 wxApi 取出支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static IWXAPI wxApi;//PayListAty 发起支付时设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wxApi == null || !wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest callback Intent.
        setIntent(intent);
        if (wxApi == null || !wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {//微信支付的结果
            if (resp.errCode == BaseResp.ERR_OK) {
                ToastUtils.show(this, "支付成功");
            } else if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
                ToastUtils.show(this, "支付已取消");
            } else {
                ToastUtils.show(this, "支付失败");
            }
        }
        // Closes after every response, whatever its type.
        finish();
    }
}
