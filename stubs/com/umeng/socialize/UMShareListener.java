/*
 * Stand-in for com.umeng.socialize.UMShareListener of the Umeng social share SDK (not served by any
 * registry): the outcome of one share, reported per platform.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
