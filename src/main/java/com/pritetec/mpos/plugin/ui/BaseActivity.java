/*
 * Base screen that loads the application's shared POS data and the plugin's device controller in
 * onCreate and again in onResume, and offers progress dialogs, one reusable alert dialog and
 * title-bar helpers. Screens close one another through a broadcast whose action is the package
 * name. closeActivity sends it with KEY set to "all" or "other", and the receiver registered in
 * onResume finishes the screen unless finishConfig is set and the key is not "all". onDestroy
 * dismisses dialogs, unregisters the receiver and cancels any pending async task. BaseHandler
 * drops messages once its activity has been collected and passes the rest to baseHandleMessage.
 */
package com.pritetec.mpos.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.pos.POSData;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.util.UiUtil;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.ui.activity.NewLandBelPluginMainActivity;
import com.zalsavan.merchantandroidclient.R;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {

	public final static String KEY = "KEY";
	public final static String KEY1 = "KEY1";
	public POSData mPOSData;
	public BaseSocketCtrl.MyAsyncTask mMyAsyncTask;
	// 当前activity是否可见。
	public boolean isRunning = false;
	protected Context context = null;
	protected Bundle paras = null;
	protected Intent intent = null;
	protected ProgressDialog mProgress;
	/**
	 * Set on the first onResume so later resumes do not register the receiver again; it is never
	 * reset, so the receiver stays registered until onDestroy.
	 */
	private boolean broadcastRegistered = false;
	protected DeviceController bleController;

	private AlertDialog alertDialog;
	public AlertDialog tDialog;

	// 为true时只响应关闭全部页面的广播
	protected boolean finishConfig;

	/**
	 * 广播监听,finish
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The key "all" always finishes the receiving screen; any other key, including null
			// when KEY is absent, finishes it only when finishConfig is false.
			String key = intent.getStringExtra(KEY);
			if ("all".equals(key)) {
				((Activity) context).finish();
			} else {
				if (!finishConfig) {
					((Activity) context).finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRunning = true;
		mPOSData = ((ApplicationEx) getApplicationContext()).mPOSData;
		// Read from a static field, so the screen uses whatever controller the main plugin
		// activity holds at that moment.
		bleController=NewLandBelPluginMainActivity.bleController;
		context = this;
		intent = getIntent();
		paras = intent.getExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read so a screen coming back to the front uses the application's current POS data
		// object, not the one captured in onCreate.
		mPOSData = ((ApplicationEx) getApplicationContext()).mPOSData;
		bleController=NewLandBelPluginMainActivity.bleController;
		isRunning = true;
		IntentFilter filter = new IntentFilter();
		if (!broadcastRegistered && broadcastReceiver != null) {
			// The action must match the one closeActivity puts on its intent, or close broadcasts
			// would not reach this receiver.
			filter.addAction(getPackageName());
			registerReceiver(broadcastReceiver, filter);
			broadcastRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		if (tDialog != null) {
			tDialog.dismiss();
		}

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		closeProgress();
		if (broadcastReceiver != null && broadcastRegistered) {
			unregisterReceiver(broadcastReceiver);
		}
		if (mMyAsyncTask != null) {
			// Passing true allows the running task to be interrupted, not just prevented from
			// starting.
			mMyAsyncTask.cancel(true);
		}
	}

	/**
	 * Clears mProgress after dismissing, so repeated calls do nothing; an exception thrown by
	 * dismiss is printed and swallowed.
	 */
	public void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a non-cancelable dialog without showing or storing it; closeProgress does not track
	 * it, so the caller must show and dismiss it.
	 */
	public ProgressDialog alertProgressDialog(String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/*
	 * 显示ProgressDialog @param message 提示语句
	 */
	public void showProgress(int title, int message) {
		closeProgress();
		String strtitle = null;
		String strmsg = null;
		// Resource ids of 0 or below count as absent and are passed on as null; for example
		// showProgress(0, id) shows a message with no title.
		if (title > 0) {
			strtitle = getString(title);
		}
		if (message > 0) {
			strmsg = getString(message);
		}
		showProgress(strtitle, strmsg);
	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param message
	 *            提示语句
	 */
	public void showProgress(CharSequence title, CharSequence message) {
		// Only one progress dialog is tracked: the previous one is dismissed before the new one
		// replaces mProgress.
		closeProgress();
		mProgress = UiUtil.showProgress(this, title, message, false, false);
	}

	/**
	 * 设置标题栏的文字
	 */
	protected void setTitleText(int title) {
		((TextView) findViewById(R.id.title_content)).setText(title);
	}

	/**
	 * 设置标题栏的文字
	 */
	protected void setTitleText(String title) {
		((TextView) findViewById(R.id.title_content)).setText(title);
	}

	/**
	 * 标题的返回按钮
	 */
	public void back(View btn) {
		finish();
	}

	/**
	 * 标题的扩展按钮 子类实现并声明 android:onClick="right"
	 */
	public void right(View btn) {

	}

	/**
	 * 启动一个新的activity并关闭现在activity
	 * 
	 * @param intent
	 *            启动目标activity的内容
	 */
	public void startActivityCloseMine(Intent intent) {
		startActivity(intent);
		finish();
	}

	/**
	 * 发送关闭页面的广播
	 * 
	 * @param isAll
	 *            是否全部
	 */
	protected void closeActivity(Boolean isAll) {
		// Any key other than "all" leaves screens with finishConfig set open. The broadcast also
		// reaches this screen's own registered receiver, so the sender is finished too unless
		// finishConfig keeps it.
		String key = "other";
		if (isAll) {
			key = "all";
		}
		Intent intent = new Intent();
		intent.setAction(getPackageName());
		intent.putExtra(KEY, key);
		sendBroadcast(intent);
	}

	/**
	 * 默认弹出框,使用 mishua_mydialog_ok 布局
	 * 
	 * @param context
	 * @param _msg
	 * @param name
	 * @param buttonText
	 */
	public void alertToast(Context context, final String _msg, String name, String buttonText) {
		final String msg = _msg;
		// One dialog instance is reused across calls. If it is already showing, it is dismissed
		// and shown again with the new text.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
		}
		if (alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout is set after show() so it replaces the default alert layout that is
		// installed when the dialog is first shown.
		window.setContentView(R.layout.mishua_mydialog_ok);
		TextView title = (TextView) window.findViewById(R.id.mydialog_title);
		TextView message = (TextView) window.findViewById(R.id.mydialog_message);
		TextView ok = (TextView) window.findViewById(R.id.mydialog_ok);
		title.setText(name);
		ok.setText(buttonText);
		message.setText(msg);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Holds the activity only weakly, so queued messages do not keep a closed screen alive;
	 * subclasses override baseHandleMessage and get the null check for free.
	 */
	public static class BaseHandler extends Handler {
		private final WeakReference<Activity> mActivity;

		public BaseHandler(Activity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() == null) {
				return;
			}
			baseHandleMessage(msg);
		}

		/**
		 * Does nothing by default; it is reached only while the activity is still referenced.
		 */
		public void baseHandleMessage(Message msg) {

		}
	}

}
