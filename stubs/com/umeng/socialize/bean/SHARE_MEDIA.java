/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng social share SDK (not served by any
 * registry): the share platforms the app lists on its share board.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
