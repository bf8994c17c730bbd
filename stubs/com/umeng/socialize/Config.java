/*
 * Stand-in for com.umeng.socialize.Config of the Umeng social share SDK (not served by any registry):
 * the settings the app writes before a share (toast on outcome, the dialog shown while sharing).
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** When true the SDK shows its own toast with the outcome of a share. */
    public static boolean IsToastTip = true;
    /** Shown while a share is in progress, dismissed when its outcome is known. */
    public static Dialog dialog;
}
