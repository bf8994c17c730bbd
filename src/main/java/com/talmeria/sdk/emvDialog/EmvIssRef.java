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
import android.talmeria.arqII.IssRefContent;

/**
 * Issuer referral. The first dialog shows the PAN, and its confirm button opens a second chooser
 * that decides the result. Cancel, back or timeout end the referral.
 */
public class EmvIssRef {
	public static String RDP_READ_DATA = "RDP_READ_DATA";

	public static final int RESULT_ENTER = 0x01;
	public static final int RESULT_ESC = 0x00;
	public static final int RESULT_TIME_OUT = -1;
	public static final String PAN = "pan";
	private String TAG = "IssRefActivity";
	private boolean D = true;
	ArqService mArqService;
	private IssRefContent content;
	Context mContext;
	private AlertDialog dialog = null;
	/**
	 * The default 0 matches the row checked at first, so confirming without a tap sends ACCEPT.
	 */
	private int mWhich = 0;
	CountDownTimer mCountDownTimer;

	public EmvIssRef(Context context, IssRefContent content,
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
		viewIssRef();
		mCountDownTimer = new CountDownTimer(content.getTimeouts() * 1000, 100) {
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

	protected void viewIssRef() {
		dialog = new AlertDialog.Builder(mContext).setTitle("请联系你的银行")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("应用主帐号:" + content.getPan())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No response is sent yet, and the first dialog stays open. The answer
						// comes from the chooser, while the timer keeps running.
						viewSelTransRet();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End(ArqEmvLib.IssReqRes.CANCEL);
						finish();
					}

				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (event.getRepeatCount() == 0) {
								End(ArqEmvLib.IssReqRes.CANCEL);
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
	 * The chooser is not kept in dialog, so finish() dismisses only the first dialog.
	 */
	protected void viewSelTransRet() {
		new AlertDialog.Builder(mContext)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(
						new String[] { "脱机批准", "脱机拒绝" },
						0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (D) {
									Log.e(TAG, "which  = " + which);
								}
								mWhich = which;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The order must follow the list rows: 0 is offline approve and sends
						// ACCEPT, 1 is offline decline and sends DENIAL.
						ArqEmvLib.IssReqRes[] res = { ArqEmvLib.IssReqRes.ACCEPT,
								ArqEmvLib.IssReqRes.DENIAL };
						End(res[mWhich]);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End(ArqEmvLib.IssReqRes.CANCEL);
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (event.getRepeatCount() == 0) {
								End(ArqEmvLib.IssReqRes.CANCEL);
								finish();
							}
							break;
						default:
							break;
						}
						return false;
					}

				}).show().setCanceledOnTouchOutside(false);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (D)
			Log.e(TAG, "+++ onKeyDown +++:" + keyCode);

		// Answers CANCEL on every back event, without the repeat check that the dialog listeners
		// use.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			End(ArqEmvLib.IssReqRes.CANCEL);
			finish();

		}
		return false;

	}

	protected void End(ArqEmvLib.IssReqRes ret) {
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respReferBank(ret);
	}

}
