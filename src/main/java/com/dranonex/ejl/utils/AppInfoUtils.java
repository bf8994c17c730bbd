package com.dranonex.ejl.utils;

import android.content.Context;

/**
 * 同 AppVersionUtils
 */
public class AppInfoUtils {

    public static String getVersionName(Context context) {
        return AppVersionUtils.getVersionName(context);
    }
}
