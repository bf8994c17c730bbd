package com.miretec;

/**
 *         SDK回调
 */
public interface UIViewController {
	/**
	 * 登录回调
	 * 
	 * @param value
	 *            成功与否
	 * @param code
	 *            操作类型, 如 "login"
	 * @param message
	 *            提示信息
	 */
	public void callBackWith(boolean value, String code, String message);
	
	public void callBackResultWith(boolean value, String code, String message);

}
