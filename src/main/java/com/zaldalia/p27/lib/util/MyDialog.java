/*
 * Builds full-screen, translucent, title-less dialogs from app layouts: a confirm dialog with OK
 * and cancel, two single-button message dialogs and a progress dialog. Each one requests the
 * no-title feature before setting its content view, as Android requires. Whether a dialog is shown
 * and who dismisses it differs per method, and the returned Dialog is how callers close it.
 */
package com.zaldalia.p27.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dranonex.ejl.R;

public class MyDialog {
	
	/**
	 * 显示 配置 信息对话框，点OK执行 okListener
	 * 
	 * @param okListener
	 *            点OK执行
	 */
	public static Dialog showCustomMessageOkAndCancel(Context context,
			String pTitle, String pMsg, final OnClickListener okListener) {
		// The dialog is returned without being shown; the caller must call show().
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.b_listitem_x_myalert);
		((TextView) lDialog.findViewById(R.id.b_MyAlert_Title)).setText(pTitle);
		((TextView) lDialog.findViewById(R.id.b_MyAlert_Msg)).setText(pMsg);
		Button ok = ((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_do));
		ok.setText(R.string.abc_searchview_description_submit);
		// OK only runs okListener and does not dismiss, so the listener must close the dialog if
		// needed.
		ok.setOnClickListener(okListener);
		
		Button cancel = ((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_cancel));
		cancel.setText(R.string.abc_searchview_description_voice);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel always just dismisses.
				lDialog.dismiss();
			}
		});
		
		return lDialog;
	}

	/**
	 * Show message to user.
	 * 
	 * @param pTitle
	 *            对话框 标题
	 * @param pMsg
	 *            对话框 消息
	 */
	public static void showCustomMessageOK(final Activity context, String pTitle,
			String pMsg) {
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the single-button layout, unlike the confirm dialog.
		lDialog.setContentView(R.layout.b_listitem_x_myalert1);
		((TextView) lDialog.findViewById(R.id.b_MyAlert_Title)).setText(pTitle);
		((TextView) lDialog.findViewById(R.id.b_MyAlert_Msg)).setText(pMsg);
		((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_do)).setText(R.string.abc_searchview_description_submit);
		((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_do))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no caller listener, OK simply closes the dialog.
						lDialog.dismiss();
					}
				});
		// Any exception from show() is printed, not thrown, so the caller never sees a failure.
		try {
			lDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above, except the caller's listener replaces the dismiss action and the
	 * dialog is returned.
	 */
	public static Dialog showCustomMessageOK(final Activity context, String pTitle,
	 String pMsg,OnClickListener click) {
	final Dialog lDialog = new Dialog(context,
	android.R.style.Theme_Translucent_NoTitleBar);
	lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	lDialog.setContentView(R.layout.b_listitem_x_myalert1);
	((TextView) lDialog.findViewById(R.id.b_MyAlert_Title)).setText(pTitle);
	((TextView) lDialog.findViewById(R.id.b_MyAlert_Msg)).setText(pMsg);
	((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_do)).setText(R.string.abc_searchview_description_submit);
	((Button) lDialog.findViewById(R.id.b_MyAlert_Bt_do))
	.setOnClickListener(click);
	try {
	lDialog.show();
	} catch (Exception ex) {
	ex.printStackTrace();
	}
	return lDialog;
	}
	
	public static Dialog showProgressDialog(final Context context, String message) {
		Dialog pd = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown before its content is set; the message view is looked up afterwards.
		pd.show();
		pd.setContentView(R.layout.cs_progress);
		TextView  tv_mess=(TextView) pd.findViewById(R.id.cs_tx_progress);
		tv_mess.setText(message);
		// Nothing here dismisses the progress dialog; the caller must do it.
		return pd;
	}

}
