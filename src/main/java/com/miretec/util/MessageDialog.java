/*
 * Builds a prompt dialog from a DialogInfo: message text, an optional title and up to three
 * buttons in list order. Each button closes the dialog and then reports its MessageButton to a
 * DialogClickListener. The layout is built in onCreate, so setMessage and resizeToFullWidth need
 * the dialog shown first, and setMessageBox only matters before that first showing.
 */
package com.miretec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miretec.R;
import com.miretec.app.DialogInfo;
import com.miretec.app.MessageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框
 */
public class MessageDialog extends AlertDialog {
	
	private final static String TAG = "MireTecDialog";
	private final DialogClickListener listener;
	private TextView messageView = null;
	private ScrollView scrollView = null;
	private ViewGroup.LayoutParams layoutParams = null;
	private DialogInfo messageBox = null;

	public MessageDialog(Context context, DialogClickListener listener,
                         DialogInfo mireTecMessageBox) {
		super(context);
		Logger.info(TAG, "构造方法...");
		this.messageBox = mireTecMessageBox;
		this.listener = listener;
		this.setCanceledOnTouchOutside(false);// 使弹出层在触摸层外无效
		// Close type 1 also blocks the back key; outside touches never close the dialog.
		if (mireTecMessageBox.getCloseType() == 1) {
			this.setCancelable(false);// 按(back)键无效
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate()...");
		setContentView(R.layout.cloudsskydialog);

		messageView = (TextView) findViewById(R.id.tv_cloudsSkydialogtwo_value);
		// 三按钮
		Button btn_01 = (Button) findViewById(R.id.btn_cloudsSkydialogtwo_01);
		Button btn_02 = (Button) findViewById(R.id.btn_cloudsSkydialogtwo_02);
		Button btn_03 = (Button) findViewById(R.id.btn_cloudsSkydialogtwo_03);
		TextView tv_title = (TextView) findViewById(R.id.tv_cloudsSkydialog_title);
		scrollView = (ScrollView) findViewById(R.id.sv_cloudsSkydialog);
		// 包含标题、分割线的LinearLayout
		LinearLayout ll_body = (LinearLayout) findViewById(R.id.ll_cloudsSkydialogtwo_body);
		LinearLayout ll_line01 = (LinearLayout) findViewById(R.id.ll_cloudsSkydialogtwo_line01);
		layoutParams = scrollView.getLayoutParams();
		// 初始化按钮
		btn_01.setVisibility(View.GONE);
		btn_02.setVisibility(View.GONE);
		btn_03.setVisibility(View.GONE);
		List<Button> list_button = new ArrayList<Button>();
		list_button.add(btn_01);
		list_button.add(btn_02);
		list_button.add(btn_03);
		// DialogInfo must supply at most three buttons, since the i-th MessageButton is bound to
		// the i-th view.
		List<MessageButton> list_web2miButton = messageBox.getButtons();
		for (int i = 0; i < list_web2miButton.size(); i++) {
			list_button.get(i).setVisibility(View.VISIBLE);
			list_button.get(i).setText(list_web2miButton.get(i).getTitle());
			// 将参数传入ButtonClickListener
			list_button.get(i).setOnClickListener(
					new ButtonClickListener(listener, list_web2miButton.get(i), this));
		}
		// 填充对话框信息
		messageView.setText(messageBox.getMessage());
		// An empty title hides both the title block and its divider line.
		if (AppUtil.isEmpty(messageBox.getTitle())) {
			ll_body.setVisibility(View.GONE);
			ll_line01.setVisibility(View.GONE);
		} else {
			tv_title.setText(messageBox.getTitle());
		}
	}

	/**
	 * 设置对话框消息
	 * 
	 * @param mireTecMessageBox
	 *            初始化的对话框
	 */
	public void setMessageBox(DialogInfo mireTecMessageBox) {
		// onCreate reads this box, so a change after the dialog was first shown does not update
		// its views.
		this.messageBox = mireTecMessageBox;
	}

	/**
	 * 设置对话框消息
	 * 
	 * @param msg
	 *            文本信息
	 */
	public void setMessage(String msg) {
		messageView.setText(msg);
	}

	public void resizeToFullWidth() {
		// Widens the message area to the parent while its height still follows the text.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		scrollView.setLayoutParams(layoutParams);
	}

	private class ButtonClickListener implements View.OnClickListener {

		private final DialogClickListener listener;
		private final MessageButton button;
		private final MessageDialog dialog;

		public ButtonClickListener(DialogClickListener listener,
                                   MessageButton mireTecButton, MessageDialog dialog) {
			this.listener = listener;
			this.button = mireTecButton;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog closes first on every click; with a null listener the click only closes
			// it.
			dialog.dismiss();
			if (listener != null) {
				listener.onDialogClick(button);
			}
		}
	}
}
