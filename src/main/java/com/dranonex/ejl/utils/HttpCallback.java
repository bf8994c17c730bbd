/*
 * Base for raw network replies: implementers must handle the response string and failure, while
 * the start, progress and stream hooks default to no-ops.
 */
package com.dranonex.ejl.utils;

import java.io.InputStream;

public abstract class HttpCallback {

    public void start(){}

    /**
     * 服务器成功返回数据的回调
     */
    public abstract void onSuccess(String bean);

    public void onProgress(long downloadSize, long totalSize, boolean isDown){}

    public void onStream(InputStream is){}

    /**
     * 服务器返回数据失败的回调
     */
    public abstract void onFailure();
}
