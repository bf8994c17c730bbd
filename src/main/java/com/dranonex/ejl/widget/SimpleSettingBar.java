/*
 * Inflates a fixed row layout (icon, name, message) into this RelativeLayout and fills it from XML
 * attributes, hiding the icon or the message when none is given. setMsg can later change or hide
 * the message.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonex.ejl.R;

/**
 * 简单的设置条目布局
 * item_simple_setting_layout.xml 中写好了，这里只负责值的填充
 */
public class SimpleSettingBar extends RelativeLayout{
	
	private LayoutInflater mInflater;//布局渲染器
	private LinearLayout itemView;//整个布局的引用
	private ImageView iconView;//左侧图标的引用
	private TextView tvName;//左侧名称的引用
	private TextView msgView;//右边消息的引用
	
	
	public SimpleSettingBar(Context context) {
		super(context);
	}
	
	public SimpleSettingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this constructor inflates and binds the child views; the one-argument constructor
		// leaves them null, and setMsg uses msgView.
		itemView = (LinearLayout) mInflater.inflate(R.layout.item_simple_setting_layout, null);
		addView(itemView);
		iconView = (ImageView) itemView.findViewById(R.id.iv_setting_bar_icon);
		tvName = (TextView) itemView.findViewById(R.id.tv_setting_bar_name);
		msgView = (TextView) itemView.findViewById(R.id.tv_setting_bar_msg);
		
		//从属性获取名称信息
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MySetView);
		// Read by index: 1 is the name, 2 the message and 0 the icon drawable.
		String setName = array.getString(1);
		String setMsg = array.getString(2);
		Drawable setIcon = array.getDrawable(0);
		
		if(!TextUtils.isEmpty(setMsg)) {
			msgView.setText(setMsg);
		} else {
			msgView.setVisibility(View.GONE);
		}
		if(setIcon == null) { //这里如果不设置图片就隐藏掉
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageDrawable(setIcon);
		}
		tvName.setText(setName);
		
		array.recycle();
	}
	
	/**
	 * 设置右边的提示信息
	 * @param str
	 */
	public void setMsg(String str) {
		// A non-empty string also makes a previously hidden message visible again.
		if(!TextUtils.isEmpty(str)) {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(str);
		} else { //如果传入的是空字符串，则隐藏掉
			msgView.setVisibility(View.GONE);
		}
	}
	
}
