/*
 * Lets the user pick one application from a CandidateList in a modal single-choice dialog and
 * reports the pick to the EMV library. The constructor calls initData first, which stores the
 * list, picks the title and starts the countdown, and then viewCandidateSel builds the dialog from
 * those fields. OK sends the one-based selection, while Cancel or Back sends 0. finish stops the
 * timer and dismisses the dialog, and on timeout only finish runs.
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
import android.talmeria.arqII.CandidateList;

public class EmvCandidateSel {
	public static String RDP_READ_DATA = "RDP_READ_DATA";

	private static final String TAG = "acctypeSelActivity";
	private static final boolean D = true;

	public static final int RESULT_TIME_OUT = -1;
	public static final int RESULT_ESC = 0x00;

	ArqService mArqService;
	Context mContext;
	CountDownTimer mCountDownTimer;
	private AlertDialog dialog = null;
	/**
	 * Zero-based index into the candidate list, kept in step with the preselected item 0.
	 */
	private int Sel = 0;
	private String title;
	private CandidateList candidateList;

	public void initData(CandidateList candidateList) {
		this.candidateList = candidateList;
		// A positive operation count switches the title to the re-selection prompt; zero or less
		// uses the first-time prompt.
		if (candidateList.getOperTimes() > 0) {
			title = "请重新选择应用";
		} else {
			title = "请选择应用";
		}

		// The timer starts here, before the dialog is shown, so the countdown already includes the
		// time taken to build the dialog.
		mCountDownTimer = new CountDownTimer(candidateList.getTimeOuts() * 1000,
				100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
	}

	protected void viewCandidateSel() {
		dialog = new AlertDialog.Builder(mContext).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(candidateList.getCandidateList(), 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Sel = which;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The EMV response is one-based and reserves 0 for cancel; for example,
						// choosing the second application gives Sel 1 and sends 2.
						End(Sel + 1);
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

	public EmvCandidateSel(Context context, CandidateList candidateList,
			ArqService mArqService) {
		this.mArqService = mArqService;
		this.mContext = context;

		// Must run before viewCandidateSel, which reads title and candidateList.
		initData(candidateList);
		viewCandidateSel();
	}

	public void finish() {
		mCountDownTimer.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	protected void End(int ret) {
		ArqEmvLib mEmvDialog = new ArqEmvLib(mContext, mArqService);
		mEmvDialog.respAppListSelect(ret);
	}
}
