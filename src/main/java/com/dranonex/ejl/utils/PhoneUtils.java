package com.dranonex.ejl.utils;

import android.content.Context;

/**
 * 同 DialUtils
 */
public class PhoneUtils {

    public static void callPhone(Context context, String... tell) {
        DialUtils.callPhone(context, tell);
    }
}
