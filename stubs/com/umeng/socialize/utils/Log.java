/*
 * Stand-in for com.umeng.socialize.utils.Log of the Umeng social share SDK (not served by any
 * registry): the switch for the SDK's own log output.
 */
package com.umeng.socialize.utils;

public class Log {
    /** When false the SDK writes no log lines. */
    public static boolean LOG = true;
}
