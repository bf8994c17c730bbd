/*
 * Returns, unchanged, the string that ContextInfoProvider.getInfo gives for the given Context.
 */
package com.c.info;

import android.content.Context;

import com.provider.core.util.ContextInfoProvider;

public class ContextInfo {
    public static String getContextInfo(Context context){
        String contextInfo = ContextInfoProvider.getInfo(context);
        return contextInfo;
    }
}
