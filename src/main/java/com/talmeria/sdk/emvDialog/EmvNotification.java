/*
 * Shows an informational message from a DialogContent with a single OK button, and tells the EMV
 * library once the prompt is acknowledged. The constructor reads the timeout in seconds, then
 * initView shows the dialog before it starts the countdown. OK and the first Back event both call
 * End, which carries no result value, and then finish. Expiry of the countdown only dismisses the
 * dialog and does not call End.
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

public class EmvNotification {

	public static String RDP_READ_DATA = "RDP_READ_DATA";
	public static final int RESULT_TIME_OUT = -1;

	private String TAG = "notificationActivity";
	private boolean D = true;
	ArqService mArqService;
	Context mContext;
	private AlertDialog dialog = null;
	DialogContent dialogContent;
	private int waitTime;
	CountDownTimer mCountDownTimer;

	public EmvNotification(Context context, DialogContent dialogContent,
			ArqService mArqService) {
		this.mArqService = mArqService;
		this.mContext = context;
		this.dialogContent = dialogContent;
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
		viewNotification();
		// waitTime is in seconds; the tick callback is empty, so only expiry matters.
		mCountDownTimer = new CountDownTimer(waitTime * 1000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
		return null;
	}

	protected void viewNotification() {
		dialog = new AlertDialog.Builder(mContext)
				.setTitle(dialogContent.getDialogTitle())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(dialogContent.getDialogMsg())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End();
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// Reacts only to the first Back event of a press.
							if (event.getRepeatCount() == 0) {
								End();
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

	/**
	 * Uses a new library wrapper on each call, built from the stored context and service.
	 */
	protected void End() {
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respDisplayPromptDialog();
	}
}
