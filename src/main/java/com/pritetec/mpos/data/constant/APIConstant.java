package com.pritetec.mpos.data.constant;

/**
 * 	常量
 * 
 */
public class APIConstant {
	/**
	 * 	服务器平台地址 PLATFORM:
	 */
	public static final String API_WEB_SERVER_URL  = "http://203.0.113.10:8180/";

	/**WEB IMPL DOM*/
	public final static String API_WEB_IMPL_DOM = ".dom";
	/**WEB MCA URL*/
	public static final String API_WEB_MCA_URL = "";
	
	
	

	/**大容量存储连接MCA地址*/
	public static final String API_SOCKET_HOST = "";
	
	/**大容量存储连接MCA端口*/
	public static final int API_SOCKET_HOST_PORT = 6666;
	/**POS-MCA-POS circulation time out: 60s*/
	public static final int API_SOCKET_TIME_OUT = 60 * 1000;
}
