/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the WeChat open SDK (this package is not served
 * by any registry): a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The command type of the request (ConstantsAPI numbering: 5 = pay). */
    public abstract int getType();
}
