/*
 * Shows a hint prefix, followed by the text when there is any.
 */
package com.dranonex.ejl.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text 相关工具类
 */
public class TextViewUtils {
	/**
	 * 显示提示前缀加文本，文本为空时只显示提示
	 */
	public static void setTextWithHint(TextView tv, String str, String s2) {
		// Null or empty str shows s2 alone.
		tv.setText(TextUtils.isEmpty(str)?s2:(s2+str));
	}
}
