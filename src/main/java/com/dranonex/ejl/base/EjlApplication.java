package com.dranonex.ejl.base;

import com.pritetec.mpos.data.application.ApplicationEx;

/**
 * The app's Application: the MiShua plug-in casts the application context to {@link ApplicationEx}.
 */
public class EjlApplication extends ApplicationEx {

    public static boolean isDebug = false;

    private static EjlApplication instance;

    public static EjlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
