/*
 * Shows a yes/no confirmation whose title, message and timeout come from a DialogContent, and
 * reports ENTER or ESC to the EMV library. The constructor stores the content and calls initView,
 * which shows the dialog and then starts the countdown. OK sends ENTER, while Cancel or Back sends
 * ESC, and each then calls finish. Expiry of the countdown only dismisses the dialog and sends no
 * result.
 */
package com.talmeria.sdk.emvDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqService;
import android.talmeria.arqII.DialogContent;

public class EmvAffirmDialog {

	public static String RDP_READ_DATA = "RDP_READ_DATA";

	public static final int RESULT_TIME_OUT = -1;
	public static final int RESULT_ENTER = 0x01;
	public static final int RESULT_ESC = 0x00;

	private String TAG = "affirmDialog";
	private boolean D = true;
	ArqService mArqService;
	Context mContext;
	private AlertDialog dialog = null;
	DialogContent dialogContent;
	private int waitTime;
	CountDownTimer mCountDownTimer;

	public EmvAffirmDialog(Context context, DialogContent dialogContent,
			ArqService mArqService) {
		this.mArqService = mArqService;
		this.mContext = context;
		this.dialogContent = dialogContent;
		// Captured once at construction; the value is in seconds and is multiplied by 1000 for the
		// timer.
		this.waitTime = dialogContent.getTimeouts();
		initView();
	}

	public void finish() {
		mCountDownTimer.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	protected View initView() {
		viewAffirmDialog();
		mCountDownTimer = new CountDownTimer(waitTime * 1000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
		// No view is built here, so callers always get null.
		return null;
	}

	protected void viewAffirmDialog() {
		dialog = new AlertDialog.Builder(mContext)
				.setTitle(dialogContent.getDialogTitle())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(dialogContent.getDialogMsg())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The response goes out before finish, so it is sent even though the
						// dialog closes right after.
						End(ArqEmvLib.ConfirmRes.ENTER);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End(ArqEmvLib.ConfirmRes.ESC);
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// Only the first Back event counts, so a held key does not send ESC
							// repeatedly.
							if (event.getRepeatCount() == 0) {
								End(ArqEmvLib.ConfirmRes.ESC);
								finish();
							}
							break;
						default:
							break;
						}
						return false;
					}

				}).create();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.95f;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected void End(ArqEmvLib.ConfirmRes ret) {
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respConfirmDialog(ret);
	}

}
