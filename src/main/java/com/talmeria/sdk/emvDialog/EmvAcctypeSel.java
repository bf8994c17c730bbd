/*
 * Asks the user for an account type in a modal single-choice dialog, then reports the pick back to
 * the EMV library. The constructor builds and shows the dialog before it starts a countdown, and
 * both steps share the dialog and timer fields. OK sends the chosen entry, while Cancel or Back
 * sends CANCEL. Each button then calls finish, which stops the timer and dismisses the dialog.
 * When the countdown expires, only finish runs, so End is not called and no response is sent.
 */
package com.talmeria.sdk.emvDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqService;

public class EmvAcctypeSel {
	public static String RDP_READ_DATA = "RDP_READ_DATA";

	private static final String TAG = "acctypeSelActivity";
	private static final boolean D = true;

	public static final int RESULT_TIME_OUT = -1;
	public static final int RESULT_ESC = 0x00;

	ArqService mArqService;
	Context mContext;
	private AlertDialog dialog = null;
	/**
	 * Starts at 1 to match the preselected item 0 ("Default"), so pressing OK without touching the
	 * list still sends Default.
	 */
	private int acctypeSel = 1;
	CountDownTimer mCountDownTimer;

	protected void viewAcctypeSel() {
		String[] ChooseItem = { "Default", "Savings", "Cheque/debit", "Credit" };
		dialog = new AlertDialog.Builder(mContext).setTitle("账户选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(ChooseItem, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Shifts the list index by one because slot 0 of End's table is
								// CANCEL; for example, "Credit" gives which 3, stored as 4.
								acctypeSel = which + 1;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End(acctypeSel);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						End(0);
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// Acts only on the first Back event, so holding the key sends one
							// response, not several.
							if (event.getRepeatCount() == 0) {
								End(0);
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

	public EmvAcctypeSel(Context context, int timeout, ArqService mArqService) {

		this.mArqService = mArqService;
		this.mContext = context;
		int timeOut = timeout;

		viewAcctypeSel();

		// Timeout is in seconds and is converted to milliseconds; the 100 ms tick does nothing, so
		// only onFinish matters.
		mCountDownTimer = new CountDownTimer(timeOut * 1000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
	}

	public void finish() {
		// Cancelling first keeps an expired countdown from dismissing the dialog a second time
		// after a button has already closed it.
		mCountDownTimer.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	protected void End(int ret) {
		// Index 0 maps to CANCEL and indices 1–4 follow the list order, so ret must stay within
		// 0–4.
		ArqEmvLib.AccountSelRes[] account = { ArqEmvLib.AccountSelRes.CANCEL,
				ArqEmvLib.AccountSelRes.Default, ArqEmvLib.AccountSelRes.Savings,
				ArqEmvLib.AccountSelRes.Cheque_Debit, ArqEmvLib.AccountSelRes.Credit };
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respAccountSelect(account[ret]);
	}
}
