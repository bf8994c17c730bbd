package com.pritetec.mpos.plugin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class UiUtil {

	/** 显示进度框 */
	public static ProgressDialog showProgress(Activity activity, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(activity, title, message, indeterminate, cancelable);
	}

	/** 显示只有"确定"按钮的提示框, 点击时回调 listener */
	public static AlertDialog showDialog(Activity activity, String title, String message, int icon,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setIcon(icon)
				.setCancelable(false).setPositiveButton("确定", listener).create();
		dialog.show();
		return dialog;
	}
}
