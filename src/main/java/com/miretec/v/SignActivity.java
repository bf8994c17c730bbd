/*
 * Collects a customer's handwritten signature for a payment and passes it to the sales-slip
 * screen. onCreate finds the views and reads the amount, phone, type and device-slot extras from
 * the launching intent. It then inserts a DrawView, sized by screen density, into the layout and
 * registers the screen with CSPaySDK. The clear button wipes the drawing. The next button
 * snapshots the DrawView into PNG bytes, forwards them with the extras to TransDetailActivity, and
 * closes this screen. If the merchant secret is missing, the screen finishes during setup.
 */
package com.miretec.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.util.Logger;
import com.miretec.view.DrawView;

import java.io.ByteArrayOutputStream;

/**
 * 签名界面
 * 
 */
public class SignActivity extends WBaseActivity implements OnClickListener {

	private static final String tag = "SignActivity";
	/** 顶部标题 */
	private TextView titleView = null;
	/** 签名控件 */
	private DrawView signView = null;
	/** 清除按钮 */
	private Button clearButton = null;
	/** 提交订单按钮 */
	private Button nextButton;
	/** 布局 */
	private LinearLayout signContainer = null;
	/** 接受的类型  */
	private String type=null;
	/** 接受的金额 */
	private String receiptAmount;
	private String phone="";
	private String whoSn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(tag, "onCreate()...");
		// The layout must be set before findViews, because every lookup there reads from it.
		this.setContentView(R.layout.sign);
		// 找控件
		findViews();
		// 初始化数据
		initData();
		// 设置事件监听
		setListeners();

		// Adds this screen to the SDK's activity list, which is the list TransDetailActivity's
		// finishAllActivity call acts on after a successful upload.
		CSPaySDK.getInstance().addActivity(this);
	}

	/*--------------------------------------------------------------
	 * 方法名:	findViews
	 * 描述:	find控件
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void findViews() {
		
		/*******************************************************
         *	label
         *******************************************************/
		this.titleView = (TextView) this.findViewById(R.id.tv_sign_title);
		
		/*******************************************************
         *	button
         *******************************************************/
		this.signView = new DrawView(this);
		// The signature pad is built in code rather than taken from the layout, so it only appears
		// once initData adds it to signContainer.
		this.signView.setBackgroundResource(R.drawable.signature_img_frame);
		this.clearButton = (Button) this.findViewById(R.id.btn_sign01);
		this.nextButton = (Button) this.findViewById(R.id.btn_sign02);
		
		/*******************************************************
         *	layout
         *******************************************************/
		this.signContainer = (LinearLayout) this.findViewById(R.id.ll_sign01);
	}
	
	/*--------------------------------------------------------------
	 * 方法名:	initData
	 * 描述:	初始化数据
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void initData() {
		// When there is no merchant secret, finish() is requested but onCreate still goes on to
		// setListeners, so the buttons are wired up while the pad is never added.
		if (appData.getMerchantInfo().getSecret() == null) {
			finish();
		} else {
			this.receiptAmount = this.getIntent().getStringExtra("receiptAmount");

			this.phone = this.getIntent().getStringExtra("phone");
			this.type = this.getIntent().getStringExtra("type2");
			this.whoSn = this.getIntent().getStringExtra("whosn");
			this.titleView.setText("RMB" + this.receiptAmount);
			
			// Fixed pixel sizes are picked by density bucket. For example, density 1.5 gives
			// 700x240, 2.0 gives 1100x400, and 3.0 gives 1400x600.
			float density = this.getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams lp = null;
			if (density <= 1.5) {
				int w = 700;
				int h = 240;
				lp = new LinearLayout.LayoutParams(w, h);
			} else if (density <= 2.0) {
				int w = 1100;
				int h = 400;
				lp = new LinearLayout.LayoutParams(w, h);
			}else if(density  >2.0){
				int w = 1400;
				int h = 600;
				lp = new LinearLayout.LayoutParams(w, h);
			}
			// Each of the three branches above assigns lp for any comparable density. The pad is
			// centred and sits 20 pixels below the view before it.
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			lp.topMargin = 20;
			// Index 0 places the pad ahead of any children already in signContainer.
			this.signContainer.addView(this.signView, 0, lp);
		}
	}
	
	/*--------------------------------------------------------------
	 * 方法名:	setListeners
	 * 描述:	设置事件监听
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void setListeners() {
		// Both buttons share this activity as their listener, and onClick tells them apart by view
		// id.
		this.clearButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.debug(tag, "onRestart()...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug(tag, "onStart()...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(tag, "onResume()...");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(tag, "onPause()...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug(tag, "onStop()...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(tag, "onDestroy()...");
	}

	@Override
	protected boolean hashTitle() {
		return false;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_sign01) {
			Logger.debug(tag,"testcasdf");
			this.signView.clear();
		} else if (id == R.id.btn_sign02) {
			// These extra keys are the ones TransDetailActivity reads. A signbuyordertype of "2"
			// selects its signed-slip branch, and type2, whosn and image drive what it shows and
			// uploads.
			Intent intent = new Intent();
			//选择跳转到什么界面(签购单界面)
			intent.setClass(this, TransDetailActivity.class);
			intent.putExtra("signbuyordertype", "2");
			intent.putExtra("type2", type);
			intent.putExtra("phone", phone);
			intent.putExtra("receiptAmout", receiptAmount);
			intent.putExtra("whosn",whoSn);
			Logger.debug(tag, "receiptAmout: " + receiptAmount);
			// 获取签名控件的图片
			Bitmap bmp = this.captureView(this.signView);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			assert bmp != null;
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bis = baos.toByteArray();
			intent.putExtra("image", bis);
			this.startActivity(intent);
		
			// Finishing here keeps the signature screen from being shown again when the slip
			// screen closes.
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled, and the base class's key handling is skipped for it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/*--------------------------------------------------------------
	 * 方法名:	captureView
	 * 描述:	获取View的相对图片
	 * 参数: 	view：要获取的View
	 * 返回值: 	Bitmap：获取的Bitmap
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private Bitmap captureView(View view) {
		// The snapshot comes from the view's drawing cache. Focus and pressed state are cleared
		// first so that highlight states are not captured in the image.
		view.clearFocus();
		view.setPressed(false);
		
		// The caching flag and background colour are saved here so they can be restored after the
		// snapshot.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);
		
		// A cache built earlier with a non-zero background colour would be stale under the
		// transparent background just set, so it is discarded before rebuilding.
		if (color != 0) {
			view.destroyDrawingCache();
		}
		
		view.buildDrawingCache();
		
		Bitmap cacheBitmap = view.getDrawingCache();
		// Returns null when no cache could be built, and in that case the view's settings are left
		// as changed above.
		if (cacheBitmap == null) {
			return null;
		}
		
		// The cache bitmap is copied because destroyDrawingCache below releases the original.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		
		return bitmap;
	}
}
