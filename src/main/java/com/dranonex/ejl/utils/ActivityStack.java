/*
 * Keeps a process-wide list of open activities behind one eagerly created instance. Pages register
 * with addActivity and leave through finishActivity. finishAll and exitApp finish every listed
 * activity and then the calling activity, unless it is already finishing.
 */
package com.dranonex.ejl.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 从栈中移除并关闭
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAll(Context context) {
        // Iterates over a copy because finishActivity removes entries from the live list during
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    /**
     * 退出程序：关闭所有页面
     */
    public void exitApp(Context context) {
        finishAll(context);
    }
}
