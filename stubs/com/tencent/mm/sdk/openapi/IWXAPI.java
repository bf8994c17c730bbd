/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat open SDK (this package is not served by
 * any registry): the app's handle on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The API level of the installed WeChat app, 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Hands a WeChat request or answer carried by the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
