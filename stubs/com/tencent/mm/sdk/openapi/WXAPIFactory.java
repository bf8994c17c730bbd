/*
 * Billing stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat open SDK (this package is
 * not served by any registry). The WeChat app is never installed here: the API it makes reports
 * support level 0, sends no request (so nothing is ever paid) and finds no WeChat answer in an intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi(appId);
    }

    private static class NotInstalledApi implements IWXAPI {
        private final String appId;

        NotInstalledApi(String appId) {
            this.appId = appId;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            android.util.Log.w("WXAPI", "WeChat is not installed; request type " + req.getType()
                    + " for app " + appId + " not sent");
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
