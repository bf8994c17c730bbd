/*
 * Base Activity for the app's screens: onCreate fetches the shared SDK, environment and app-data
 * singletons and adds the instance to a static list of weak references, and onDestroy takes it out
 * again. onStart and onStop keep a static count of started instances. Every setContentView
 * overload ends in the two-argument one, which asks the subclass through hashTitle whether a
 * custom title bar is wanted. If one is, it applies the title layout and background, then wires
 * the back, centre and right title views. Subclasses react to title taps by overriding
 * rightImageClick, rightOnClick and leftOnClick.
 */
package com.miretec.v;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.util.AppUtil;
import com.miretec.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 继承的类,重写是否需要有人标题的方法即可,如果有标题的话,不用重写setContentView(layoutId)/setContentView(view)
 * 这个方法,只需要setContentView(view);
 */
public abstract class WBaseActivity extends Activity {

	/**
	 * Weak references let this static list track live instances without keeping finished ones from
	 * being collected; onCreate adds entries and onDestroy removes them.
	 */
	private static final List<WeakReference<WBaseActivity>> wBaseActivityList = new ArrayList<WeakReference<WBaseActivity>>();
	/**
	 * 标题 * 左
	 */
	private LinearLayout ll_title_back;
	/**
	 * 标题 * 名字
	 */
	private TextView title_center;
	/**
	 * 标题 * 右按钮
	 */
	private TextView title_right;
	/**
	 * 标题 * 右按钮 * 图像
	 */
	private ImageView title_right_image;

	/**
	 * Read on every setContentView call to choose between the titled and the untitled path.
	 */
	protected abstract boolean hashTitle();

	private CSPaySDK csPaySDK = null;

	protected AppEnv appEnv = null;

	protected AppData appData = null;

	private static final String tag = "WBaseActivity";

	/**
	 * Only logged in onCreate; ZhiFuBaoActivity clears it after super.onCreate has already logged
	 * it.
	 */
	boolean needRestore = true;


	/**
	 * Every broadcast this receiver gets finishes the activity; onDestroy tries to unregister it.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 调试
			Logger.debug(tag, "broadcastReceiver...");
			finish();
		}
	};

	/**
	 * initTitle passes strTitle and strRight to the title setters; a null strTitle keeps the
	 * layout's own centre text.
	 */
	private String strTitle;
	private String strRight;
	private String strLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate()...");
		// Fetched on every creation, so a recreated activity picks up the current singletons
		// rather than stale ones.
		csPaySDK = CSPaySDK.getInstance();

		appEnv = AppEnv.getInstance();
		if (appEnv == null) {
			Logger.info(tag, "test1");
			appEnv = AppEnv.getInstance();
		}
		appData = appEnv.getAppData();

		Logger.debug(tag, "needRestore: " + needRestore);
		if (needRestore) {
			Logger.info(tag, "needRestore...");
		}
		// Stores only a weak reference; onDestroy compares referents against this to find the
		// entry.
		WeakReference<WBaseActivity> wba=new WeakReference<WBaseActivity>(this);
		wBaseActivityList.add(wba);
	}

	/**
	 * activity计数，当应用程序打开一个或多个action ，那么 startedActivityCount的值大于0
	 */
	private static long startedActivityCount = 0;

	/**
	 * Incremented here and decremented in onStop. With A started and then B started the count is
	 * 2, and after A stops it is 1.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.info(tag, "base onStart()...");
		// increase
		startedActivityCount++;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "base onPause()...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info(tag, "base onStop()...");
		// decrease
		startedActivityCount--;

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info(tag, "base onRestart()...");
		// Reloads the singletons only when appData was lost. An existing appData is kept as is.
		if (appData == null) {
			csPaySDK = CSPaySDK.getInstance();
			Logger.error(tag,
					"hashCode 2 == "
							+ CSPaySDK.getInstance());
			appEnv = AppEnv.getInstance();
			if (appEnv == null) {
				appEnv = AppEnv.getInstance();
			}
			appData = appEnv.getAppData();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "base onDestroy()...");
		try {
			// unregisterReceiver throws if the receiver was never registered; the catch logs the
			// error so the list cleanup below still runs.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception ex) {
			Logger.error(tag, "unregisterReceiver failed" + ex.getMessage());
		}
		// Removes the entry whose referent is this; cleared references are left in the list.
		for (int i = 0; i < wBaseActivityList.size(); i++) {
			WeakReference<WBaseActivity> ba=wBaseActivityList.get(i);
			if(ba!=null&&ba.get()!=null){
				if(ba.get()==this){
					wBaseActivityList.remove(i);
				}
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the view then goes through the same title logic as the View
		// overloads.
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		boolean hasTitle = hashTitle();
		if (hasTitle) {
			int titleLayoutId = this.getCustomTitleLayoutId();
			// The window feature has to be requested before super.setContentView attaches the
			// content, so this call precedes it in both branches.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (params == null) {
				super.setContentView(view);
			} else {
				super.setContentView(view, params);
			}
			Window w = this.getWindow();
			w.setFeatureInt(Window.FEATURE_NO_TITLE, titleLayoutId);

			// 背景
			Drawable titleBg = this.getTitleBg();
			// The title container is looked up inside the content view passed in, so that layout
			// must include twoManager_title.
			if (titleBg != null) {
				ViewGroup titleView = (ViewGroup) view
						.findViewById(R.id.twoManager_title);

				titleView.setBackground(titleBg);
			}
			// Runs after the content is attached, because initTitle looks its views up with
			// findViewById.
			initTitle();
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (params == null) {
				super.setContentView(view);
			} else {
				super.setContentView(view, params);
			}
		}
	}

	/**
	 * Binds the title views, then applies the left, centre and right setup in that order.
	 */
	private void initTitle() {
		ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right_image = (ImageView) findViewById(R.id.title_right_image);
		setTitleLeftView();
		setTitleNameView(strTitle);
		setTitleRightView(strRight);
	}

	/**
	 * 设置右侧视图
	 */
	protected void setTitleRightView(String strRight) {
		// The text button gets its listener even when the branch below hides it in favour of the
		// image.
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightOnClick(v);
			}
		});

		if (!AppUtil.isEmpty(strRight)) {
			// Two marker values switch the right side to an icon with its own click hook instead
			// of text.
			if ("rightIsImage".equals(strRight)) {
				title_right_image.setVisibility(View.VISIBLE);
				title_right_image
						.setBackgroundResource(R.drawable.details_icon_selecte);
				title_right.setVisibility(View.GONE);
				title_right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightImageClick(v);
					}
				});
			} else if ("说明文".equals(strRight)) {
				title_right_image.setVisibility(View.VISIBLE);
				title_right_image
						.setBackgroundResource(R.drawable.selecte_icon_instruction);
				title_right.setVisibility(View.GONE);
				title_right_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightImageClick(v);
					}
				});
			} else {
				// Any other non-empty value is shown as the right button's text.
				title_right_image.setVisibility(View.GONE);
				title_right.setVisibility(View.VISIBLE);
				if (!"".equals(strRight)) {
					title_right.setText(strRight);
				}
			}
		}
	}

	/**
	 * 右控件点击事件
	 */
	protected void rightImageClick(View v) {
	}

	/**
	 * 右侧点击的响应
	 */
	void rightOnClick(View v) {
	}

	/**
	 * 设置title中间名字
	 */
	protected void setTitleNameView(String strTitle) {
		// A null or empty title leaves the existing centre text unchanged.
		if (!"".equals(strTitle) && strTitle != null) {
			title_center.setText(strTitle);
		}
	}

	/**
	 * 设置左侧
	 */
	private void setTitleLeftView() {
		// Finishes first and then calls leftOnClick, so the subclass hook runs after finishing has
		// been requested.
		ll_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				leftOnClick(v);
			}
		});
	}

	/**
	 * 左侧点击响应
	 */
	void leftOnClick(View v) {
	}

	/**
	 * 获得自定义标题栏背景
	 */
	private Drawable getTitleBg() {
		// The title background comes from the newtitle_bg colour resource.
		return getResources().getDrawable(R.color.newtitle_bg);
	}

	/**
	 * 获得自定义标题栏layoutId
	 *
	 * @return id
	 */
	private int getCustomTitleLayoutId() {
		return R.layout.twomanager_custom_comment_two_title;
	}

	public AppData getAppData() {
		return appData;
	}

}
