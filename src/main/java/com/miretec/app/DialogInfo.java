/*
 * Describes a message dialog: its text, optional title, how it may be closed, and the buttons it
 * offers. The full constructor starts with an empty, mutable button list for callers to add to,
 * and the two-argument form leaves the title null.
 */
package com.miretec.app;

import java.util.ArrayList;
import java.util.List;

public class DialogInfo {
	private int closeType = 0;//0:点击按钮关闭；1:非点击关闭
	private String message = null;
	private String title = null;//标题
	private List<MessageButton> buttons = null;
	
	public DialogInfo(int closeType , String message, String title) {
		buttons = new ArrayList<MessageButton>();
		
		this.closeType = closeType;
		this.message = message;
		this.title = title;
	}
	
	public DialogInfo(int closeType , String message) {
		this(closeType, message, null);
	}
	
	public int getCloseType() {
		return closeType;
	}
	public void setCloseType(int closeType) {
		this.closeType = closeType;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<MessageButton> getButtons() {
		return buttons;
	}
	public void setButtons(List<MessageButton> buttons) {
		this.buttons = buttons;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
