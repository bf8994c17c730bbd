/*
 * Reads and writes user fields in the SharedPreferences returned by UserUtils.prefs. Token and
 * phone are delegated to UserUtils, and username is written under UserUtils.KEY_USERNAME, so both
 * classes see the same values. Other fields use keys private to this class: strings go through
 * put, and ints are written directly. clear and clearUserData remove only the login-related keys.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版页面使用的用户数据。与 UserUtils 是同一个 SharedPreferences 文件、同样的键。
 */
public class UserPrefs {

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_LEVEL = "level";
    private static final String KEY_STATUS = "status";
    private static final String KEY_STATUS_ID = "status_id";
    private static final String KEY_ID_CARD = "id_card";
    private static final String KEY_BANK_CARD = "bank_card";
    private static final String KEY_BILL_TAB = "bill_tab";
    private static final String KEY_SERVICE_PHONE = "service_phone";
    private static final String KEY_FIXED_AMOUNT = "fixed_amount";

    private static SharedPreferences prefs(Context context) {
        return UserUtils.prefs(context);
    }

    private static void put(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the in-memory map updates at once, so a read
        // right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return UserUtils.getToken(context);
    }

    public static void saveToken(Context context, String token) {
        UserUtils.saveToken(context, token);
    }

    public static String getPhone(Context context) {
        return UserUtils.getPhone(context);
    }

    public static void savePhone(Context context, String phone) {
        UserUtils.savePhone(context, phone);
    }

    /**
     * setPhone and savePhone perform the same write.
     */
    public static void setPhone(Context context, String phone) {
        UserUtils.savePhone(context, phone);
    }

    public static void saveUsername(Context context, String username) {
        put(context, UserUtils.KEY_USERNAME, username);
    }

    public static void setUsername(Context context, String username) {
        saveUsername(context, username);
    }

    public static void setIdCardNum(Context context, String idCard) {
        put(context, KEY_ID_CARD, idCard);
    }

    public static void setBankCardNum(Context context, String bankCard) {
        put(context, KEY_BANK_CARD, bankCard);
    }

    public static void saveLevel(Context context, String level) {
        put(context, KEY_LEVEL, level);
    }

    /**
     * 审核状态文字，如“已审核”
     */
    public static void saveStatus(Context context, String status) {
        put(context, KEY_STATUS, status);
    }

    public static String getAuditStatusText(Context context) {
        // Empty until saveStatus stores text, and empty again after a logout.
        return prefs(context).getString(KEY_STATUS, "");
    }

    public static void saveStatusId(Context context, int statusId) {
        prefs(context).edit().putInt(KEY_STATUS_ID, statusId).apply();
    }

    public static int getUserStatus(Context context) {
        // Reads the int stored by saveStatusId, defaulting to 0; it is separate from the status
        // text.
        return prefs(context).getInt(KEY_STATUS_ID, 0);
    }

    public static int getBillTab(Context context) {
        // Defaults to tab 1 when nothing is stored; saveBillType writes the same key.
        return prefs(context).getInt(KEY_BILL_TAB, 1);
    }

    public static void setBillTab(Context context, int tab) {
        prefs(context).edit().putInt(KEY_BILL_TAB, tab).apply();
    }

    public static void saveBillType(Context context, int type) {
        setBillTab(context, type);
    }

    public static String getServicePhone(Context context) {
        // Empty string when nothing is stored under service_phone.
        return prefs(context).getString(KEY_SERVICE_PHONE, "");
    }

    public static String getFixedAmountFlag(Context context) {
        // Empty string until setFixedAmountFlag stores a flag, and again after a logout.
        return prefs(context).getString(KEY_FIXED_AMOUNT, "");
    }

    public static void setFixedAmountFlag(Context context, String flag) {
        put(context, KEY_FIXED_AMOUNT, flag);
    }

    /**
     * 退出登录：清掉登录用户的数据（引导页、搜索历史等留着）
     */
    public static void clear(Context context) {
        clearUserData(context);
    }

    public static void clearUserData(Context context) {
        // One editor and a single apply remove all login keys together; bill_tab and service_phone
        // are not listed, so they survive a logout.
        prefs(context).edit()
                .remove(UserUtils.KEY_TOKEN).remove(UserUtils.KEY_PHONE).remove(UserUtils.KEY_USERNAME)
                .remove(KEY_LEVEL).remove(KEY_STATUS).remove(KEY_STATUS_ID)
                .remove(KEY_ID_CARD).remove(KEY_BANK_CARD).remove(KEY_FIXED_AMOUNT)
                .apply();
    }
}
