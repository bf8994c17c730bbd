/*
 * Plain holder of a button's int type and title, with an empty constructor for setter-based
 * filling and one that sets both fields.
 */
package com.miretec.app;

/**
 * 对话框按钮：类型（点击时回传）和标题
 */
public class MessageButton {
	private int type;
	private String title;

	public MessageButton() {
	}

	public MessageButton(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
