/*
 * Stand-in for com.provider.core.util.ContextInfoProvider, a vendor helper that no registry serves
 * (its only caller is com.c.info.ContextInfo): describes the running app and device as one line of
 * JSON (package, version, Android level, maker and model).
 */
package com.provider.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextInfoProvider {
    private ContextInfoProvider() {
    }

    public static String getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("package", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("versionName", pi.versionName);
                info.put("versionCode", pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed under its own name: no version to tell
            }
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
