/*
 * An AlertDialog that displays the loading mask layout. The first two constructors block dismissal
 * by touching outside the dialog. They also finish the hosting Activity when the dialog is
 * cancelled. The third constructor leaves both the cancelable flag and the cancel behaviour to the
 * caller.
 */
package com.pritetec.mpos.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalsavan.merchantandroidclient.R;

public class LoadingDialog extends AlertDialog {

	public LoadingDialog(final Context context) {
		super(context, R.style.LoadingDialog);
		setCanceledOnTouchOutside(false);//点击外部不可关闭
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The finish call is skipped when the Context is not an Activity, so cancelling
				// then only closes the dialog.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	public LoadingDialog(final Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);//点击外部不可关闭
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	/**
	 * This constructor does not call setCanceledOnTouchOutside, unlike the other two.
	 */
	public LoadingDialog(Context context, int theme, boolean cancelable, OnCancelListener cancelListener) {
		super(context, theme);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setView(getLayoutInflater().inflate(R.layout.mishua_loading_mask, null));
		setContentView(R.layout.mishua_loading_mask);
	}

	@Override
	public void show() {
		super.show();
	}
}
