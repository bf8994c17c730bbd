/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng social share SDK (not served by any
 * registry). The real one hands activity results back to the platform app that a share started;
 * this stand-in starts no platform app (see ShareAction), so no result belongs to it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No share ever starts a platform activity here, so there is no pending share to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
