/*
 * Serializable holder for one menu button's settings. It only stores values and checks none of
 * them, so whoever fills it must keep the rules in the field comments: index ordered and unique,
 * and open, copy and needUser set to 0 or 1.
 */
package com.miretec.app;

import java.io.Serializable;

public class ButtonItem implements Serializable {

	/**
	 * Fixed so that a serialized ButtonItem still deserializes after compatible field changes.
	 * Changing the number makes items serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -1806464435672911714L;
	//index: integer. 界面显示的位置编号，从1到6，或者从1到3，表示第1行第1列到底3行第2列不等。需要有序，且不重复。
	private int index = 0;
	//name: string. 按钮名称
	private String name = null;
	//description: string. 按钮描述
	private String description = null;
	//imgUrl, string. 图片的URL地址，如“http://192.168.1.1/ico.png”。缺省为空。
	private String imgUrl = null;
	//imgName, string. 图片文件名，保存在assets目录下，如“ico.png”。缺省为空。手机需要先根据imgUrl的参数下载图片保存在本地。
	private String imgName = null;
	//open, int. 缺省为0。0表示不弹窗口，直接打开openUrl指定的URL地址（应用/网络服务）；1表示需要弹出窗口。
	private int open = 0;
	//openUrl, string. 详见open参数
	private String openUrl = null;
	//copy, int. 缺省为0。0表示不复制alias参数到剪贴板；1表示弹出未安装应用时，需要复制alias参数到剪贴板。
	private int copy = 0;
	//needUser, int. 缺省为0。0表示打开应用，如果之前已经登陆，则直接传递登陆信息开启应用；1表示不直接传递登陆信息，由应用自己处理登陆窗口。
	private int needUser = 0;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public int getOpen() {
		return open;
	}
	/**
	 * Any int is accepted and stored as given, including values other than 0 and 1.
	 */
	public void setOpen(int open) {
		this.open = open;
	}
	public String getOpenUrl() {
		return openUrl;
	}
	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}
	public int getCopy() {
		return copy;
	}
	public void setCopy(int copy) {
		this.copy = copy;
	}
	public int getNeedUser() {
		return needUser;
	}
	public void setNeedUser(int needUser) {
		this.needUser = needUser;
	}
}
