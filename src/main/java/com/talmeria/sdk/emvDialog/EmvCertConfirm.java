/*
 * Asks the user to confirm a credential shown as type and number, and reports ENTER or ESC to the
 * EMV library through its credential-confirm response. The constructor stores the content, and
 * initView shows the dialog before it starts a countdown taken from the content's timeout in
 * seconds. OK, Cancel and Back each send a result and then call finish. Expiry only dismisses the
 * dialog. onKeyDown offers a separate Back-key path that also sends ESC.
 */
package com.talmeria.sdk.emvDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqService;
import android.talmeria.arqII.CertConfirmContent;

public class EmvCertConfirm {

	public static String RDP_READ_DATA = "RDP_READ_DATA";

	public static final int RESULT_ENTER = 0x01;
	public static final int RESULT_ESC = 0x00;
	public static final int RESULT_TIME_OUT = -1;

	private String TAG = "affirmDialog";
	private boolean D = true;
	ArqService mArqService;
	private CertConfirmContent content;
	Context mContext;
	private AlertDialog dialog = null;
	CountDownTimer mCountDownTimer;

	public EmvCertConfirm(Context context, CertConfirmContent content,
			ArqService mArqService) {
		this.mArqService = mArqService;
		this.mContext = context;
		this.content = content;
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
		// The timeout is multiplied by 1000 to get milliseconds; the 100 ms tick has no effect.
		mCountDownTimer = new CountDownTimer(content.getTimeOut() * 1000, 100) {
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

	protected void viewAffirmDialog() {
		dialog = new AlertDialog.Builder(mContext).setTitle("证件确认")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(content.getCertType() + ":" + content.getCertNo())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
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
							// A repeat count of 0 limits the response to the first Back event of a
							// press.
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

	/**
	 * Unlike the dialog's key listener, this does not check the repeat count, so every Back event
	 * it receives sends ESC and calls finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (D)
			Log.e(TAG, "+++ onKeyDown +++:" + keyCode);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			End(ArqEmvLib.ConfirmRes.ESC);
			finish();

		}
		// Returns false in every case, including after handling Back.
		return false;

	}

	protected void End(ArqEmvLib.ConfirmRes ret) {
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respCredentialsConfirm(ret);
	}

}
