/*
 * Constants for building POS messages: a header prefix, and per transaction a message type code
 * plus its mandatory and optional field numbers. Five entries share type 0200: purchase, cancel,
 * balance query, WeChat purchase and WeChat status. The type code alone therefore does not
 * identify the transaction.
 */
package com.pritetec.mpos.data.pos;

/**
 * 	POS常量
 * 
 */
public class POSContent {
	public static final String MPOS_HEAD = "000000000000";//POS发送报文开头添加的两个字段
	public static final String MPOS_TPDU = "";
	
	
	/**交易代码**/
	public static final String MPOS_SIGNIN_MSG_TYPE = "0800";//签到
	public static final String MPOS_SIGNIN_MUST_USED_FIELD = "";
	public static final String MPOS_SIGNIN_OPTIONAL_USED_FIELD = "";

	public static final String MPOS_GATHER_MSG_TYPE = "0200";//消费
	public static final String MPOS_GATHER_MUST_USED_FIELD = "";
	public static final String MPOS_GATHER_OPTIONAL_USED_FIELD = "";
	

	public static final String MPOS_SIGN_UPLOAD_MSG_TYPE = "0920";//IC卡签购单上传
	public static final String MPOS_SIGN_UPLOAD_MUST_USED_FIELD = "";
	/**
	 * Field 63 is the only optional field listed for signature upload.
	 */
	public static final String MPOS_SIGN_UPLOAD_OPTIONAL_USED_FIELD = "63";
	
	public static final String MPOS_GATHER_CANCEL_MSG_TYPE = "0200";//消费撤消
	public static final String MPOS_GATHER_CANCEL_MUST_USED_FIELD = "";
	public static final String MPOS_GATHER_CANCEL_OPTIONAL_USED_FIELD = "";

	public static final String MPOS_BALANCE_QUERY_MSG_TYPE = "0200";//余额查询
	public static final String MPOS_BALANCE_QUERY_MUST_USED_FIELD = "";
	public static final String MPOS_BALANCE_QUERY_OPTIONAL_USED_FIELD = "";
	
	//微信二维码支付
	public static final String MPOS_WECHAT_GATHER_MSG_TYPE = "0200";//微信消费
	public static final String MPOS_WECHAT_GATHER_MUST_USED_FIELD = "";
	/**
	 * Both WeChat entries list field 56 as optional, which is where POSData keeps F56.
	 */
	public static final String MPOS_WECHAT_GATHER_OPTIONAL_USED_FIELD = "56";
	public static final String MPOS_WECHAT_STATUS_GATHER_MSG_TYPE = "0200";//微信交易状态
	public static final String MPOS_WECHAT_STATUS_GATHER_MUST_USED_FIELD = "";
	public static final String MPOS_WECHAT_STATUS_GATHER_OPTIONAL_USED_FIELD = "56";
	
	public static final String MPOS_RESE_PRI_63 = "";

}
