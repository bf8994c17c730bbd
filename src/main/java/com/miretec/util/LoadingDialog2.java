/*
 * A loading dialog that ignores outside touches and shows a message plus a close image; tapping
 * the image passes the request code to an IndexListener. Its views exist only after onCreate, so
 * setMessage, hideImage and makeImageInvisible must follow show().
 */
package com.miretec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretec.R;

/**
 * 进度条(Loading)
 */
public class LoadingDialog2 extends AlertDialog {
	private static final String TAG = "MireTecProgresssDialog";
	private IndexListener listener;
	private int requestCode;
	private TextView messageView = null;
	private ImageView closeImage = null;

	public LoadingDialog2(Context context) {
		super(context);
		Logger.info(TAG, "构造方法...");
		this.setCanceledOnTouchOutside(false);// 使弹出层在触摸层外无效
		// Only this constructor blocks the back key; the listener constructor leaves the dialog
		// cancellable by back.
		this.setCancelable(false);// 按(back)键无效

	}

	public LoadingDialog2(Context context, IndexListener listener,
                          int requestCode) {
		super(context);
		Logger.info(TAG, "构造方法...");
		this.listener = listener;
		this.requestCode = requestCode;
		this.setCanceledOnTouchOutside(false);// 使弹出层在触摸层外无效
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate()...");
		setContentView(R.layout.cloudsskyprogressdialog);

		messageView = (TextView) findViewById(R.id.customFrameMsg);
		closeImage = (ImageView) findViewById(R.id.iv_01);
		// The listener copies requestCode now, so setRequestCode affects clicks only when called
		// before the dialog is first created.
		closeImage.setOnClickListener(new ImageClickListener(listener,
				requestCode));
	}

	/**
	 * 弹出层图片点击事件
	 */
	private class ImageClickListener implements View.OnClickListener {

		private final IndexListener listener;
		private final int requestCode;

		public ImageClickListener(IndexListener listener, int requestCode) {
			this.listener = listener;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View v) {
			// With no listener, as from the one-argument constructor, tapping the image does
			// nothing.
			if (listener != null) {
				listener.onIndexSelected(requestCode);
			}
		}
	}

	public void setRequestCode(int requestCode) {
		Logger.info(TAG, "setRequestCode");
		this.requestCode = requestCode;
	}

	public void hideImage() {
		closeImage.setVisibility(View.GONE);
	}
	
	public void makeImageInvisible() {
		closeImage.setVisibility(View.INVISIBLE);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}

}
