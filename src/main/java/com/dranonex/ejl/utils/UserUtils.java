/*
 * Keeps the signed-in user's token, phone and name, a first-open flag, a new-message flag and a
 * search history in one private SharedPreferences file. Every accessor opens that file through
 * prefs, and every write uses apply: it reaches disk later, but later reads in the process already
 * see it. Getters fall back to "" or a fixed default when a key was never written. The first-open
 * flag has two writers: a set-once one run at each launch and an unconditional one for the guide
 * screen.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户数据（SharedPreferences）。UserPrefs 用同一个文件、同样的键，两边存的 token、手机号互相可读。
 */
public class UserUtils {

    static final String PREFS = "ejl_user";
    static final String KEY_TOKEN = "token";
    static final String KEY_PHONE = "phone";
    static final String KEY_USERNAME = "username";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_NEW_MESSAGE = "new_message";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String HISTORY_SEPARATOR = "\n";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Same write as saveToken; both names store under KEY_TOKEN.
     */
    public static void setToken(Context context, String token) {
        saveToken(context, token);
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static void savePhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(KEY_USERNAME, "");
    }

    /**
     * 是否第一次打开（还没看过引导页）
     */
    public static boolean isFirstOpen(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_OPEN, true);
    }

    /**
     * 每次启动都会调用：只在从未记录过时记下“第一次打开”，不会把看过的引导重新打开
     */
    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        SharedPreferences sp = prefs(context);
        // Once the key holds any value, true or false, later calls leave it alone, so a false
        // stored by setGuideShown survives every later launch.
        if (!sp.contains(KEY_FIRST_OPEN)) {
            sp.edit().putBoolean(KEY_FIRST_OPEN, firstLaunch).apply();
        }
    }

    /**
     * 引导页看完后调用 setGuideShown(ctx, false)：以后不再是第一次打开
     */
    public static void setGuideShown(Context context, boolean firstOpen) {
        prefs(context).edit().putBoolean(KEY_FIRST_OPEN, firstOpen).apply();
    }

    public static boolean hasNewMessage(Context context) {
        return prefs(context).getBoolean(KEY_NEW_MESSAGE, false);
    }

    public static void setHasNewMessage(Context context, boolean hasNew) {
        prefs(context).edit().putBoolean(KEY_NEW_MESSAGE, hasNew).apply();
    }

    /**
     * @return 搜索历史（最近的在前），没有时返回 null
     */
    public static List<String> getSearchHistory(Context context) {
        String history = prefs(context).getString(KEY_SEARCH_HISTORY, "");
        // A missing key and an empty string both give null rather than an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(history)) {
            return null;
        }
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and saveSearchHistory
        // removes and inserts entries; "a\nb" gives [a, b].
        return new ArrayList<>(Arrays.asList(history.split(HISTORY_SEPARATOR)));
    }

    public static void saveSearchHistory(Context context, String keyWords) {
        List<String> history = getSearchHistory(context);
        if (history == null) {
            history = new ArrayList<>();
        }
        // Worked example: stored [b, a], save "a" → remove gives [b] → insert at front gives [a,
        // b] → written as "a\nb", so a repeated search moves to the top instead of appearing
        // twice.
        history.remove(keyWords);
        // Newlines become spaces so one keyword can never be read back as two entries.
        history.add(0, keyWords.replace(HISTORY_SEPARATOR, " "));
        prefs(context).edit().putString(KEY_SEARCH_HISTORY, TextUtils.join(HISTORY_SEPARATOR, history)).apply();
    }

    public static void clearSearchHistory(Context context) {
        // With the key gone, getSearchHistory returns null.
        prefs(context).edit().remove(KEY_SEARCH_HISTORY).apply();
    }
}
