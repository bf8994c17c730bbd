/*
 * Holds the state of one POS session: terminal and merchant identity, batch and trace numbers, IC
 * version stamps, and per-transaction ISO 8583 field values, mostly as public fields. The
 * constructor reloads seven saved items from MyPreference. The setters for batch, terminal,
 * merchant, merchant abbreviation, trace number and committed IC versions write back to it, so
 * those values survive a new POSData. IC parameter and key versions are staged: setIcParaVer and
 * setIcPukVer only record a pending value, the isSame methods compare it with the saved one, and
 * the Save methods commit it. Per-transaction fields are never persisted.
 */
package com.pritetec.mpos.data.pos;

import com.pritetec.mpos.plugin.util.MyPreference;

/**
 * 	POS数据
 * 
 */
public class POSData {
	/**批次ID*/
	private String Batch_No;
	private String TRM_NO;
	private String MERC_CD;
	public String phone = "00000000000";
	private String MERC_ABBR;

    public String MERC_CD_TRANSMIT;//转发商户号
	private String CSEQ_NO_11;//流水号
	public String Batch_No_OLD;//另存的批次号
	public String CSEQ_NO_11_OLD;
	public  String _CSEQ_NO_11;//用来存储原流水号
	private String icParaVerTmp;//icParaVer的临时变量
	private String icPukVerTmp;//icPukVer的临时变量
	private String icParaVer;
    private String icPukVer;
    public String F56;
    public String F27;
    public String result;

    public  String F47;
    public String re_img;//56域内乱起八糟的小票信息

    public String repaymentBank;//圈存银行
    public String repaymentName;//圈存姓名
    public String repaymentAPN;//圈存卡号
    public String repaymentPhone;//圈存手机
    public float  repaymentPoundage = 30.0F;//圈存手续费
    public int repaymentTime = 2;//圈存时间
    public String payBank ="";
    public String fileName;
    public String filepath;
    public String order;

    // 2--1--1--1 ISO 8583域--2 银行卡号
	public String PAN_2;
	private String PAN_2_SHOW;
	// 3--1--2--6 ISO 8583域--3 处理代码
	public String CPSCOD_39;
	// 4--1--2--12 ISO 8583域--4交易金额
	public String TTXN_AMT_4;
	public String TTXN_AMT_4_SHOW;
	
	
	// 12--1--2-6 ISO 8583域--12 交易时间
	public String CTXN_TM_12;

	// 13--1--2-4 ISO 8583域--13 交易日期
	public String CTXN_DT_13;
	// 14--1--2-4 ISO 8583域--14 卡有效期YYMM
	public String EXP_DT_14;

	// 15--1--2-4 ISO 8583域--15结算日期
	public String STL_DAT_15;

	// 22--1--2-3 ISO 8583域--22服务点输入方式DE2返回
	public String IN_MOD_22;

	// 23--1--2-3 ISO 8583域--23卡片序列号
	public String SEP_NUM_23;

	// 35--2--1-2/37 ISO 8583域--35 二磁道数据
	public String TRACK_2_35;
	public String TRACK_3_36;
	public String RET_RE_NO_37;
 
	//38 授权码
	public String AUT_CD_38;
	
	public String ADD_DATA_44;
	// 52--1--1-8 ISO 8583域--52 PIN数据
	public String PIN_DATA_52;

	//54--2--5-20
	public String BAL_AMT_54;
	//55--2--5-255
	public String IC_DAT_55;
	
	//82--1--1-2 ISO 8583域--82 应答码信息
	public String RSP_INF_82;
	
	public String ACQUIRER ;  //支付方式  1-微信
	public byte []  fileArr;
	public int    fileSize;
	
	public String cardType;
	
	/**
	 * All fields not read here start null, or at their declared defaults.
	 */
	public POSData() {
		
		Batch_No = MyPreference.get("Batch_No");
		TRM_NO = MyPreference.get("TRM_NO");
		MERC_CD = MyPreference.get("MERC_CD");
		MERC_ABBR = MyPreference.get("MERC_ABBR");
		// The preference key is CSEQ_NO, the same key setCSEQ_NO_11 writes.
		CSEQ_NO_11 = MyPreference.get("CSEQ_NO");
		icParaVer = MyPreference.get("icParaVer");
		// When no version has been saved, 1 is assumed.
		if(icParaVer == null){
			icParaVer = "1";
		}

		icPukVer = MyPreference.get("icPukVer");
		if(icPukVer == null){
			icPukVer = "1";
		}
	}

	/**
	 * A null batch becomes an empty string. That value is cached in the field but not written to
	 * preferences.
	 */
	public String getBatch_No() {
		if(Batch_No == null || Batch_No.length() <= 0){
			Batch_No = "";
		}
		return Batch_No;
	}

	public void setBatch_No(String batch_No) {
		Batch_No = batch_No;
		MyPreference.set("Batch_No", Batch_No);
	}

	public String getTRM_NO() {
		return TRM_NO;
	}

	public void setTRM_NO(String tRM_NO) {
		TRM_NO = tRM_NO;
		MyPreference.set("TRM_NO", TRM_NO);
	}

	public String getMERC_CD() {
		return MERC_CD;
	}

	public void setMERC_CD(String mERC_CD) {
		MERC_CD = mERC_CD;
		MyPreference.set("MERC_CD", MERC_CD);
		// Also copies the value into App_Constant.Merchant_Number, so the two copies match only
		// when the merchant number is changed through this setter.
		com.pritetec.mpos.ui.activity.App_Constant.Merchant_Number = MERC_CD;
	}



	public String getRET_RE_NO_37() {
		return RET_RE_NO_37;
	}

	/**
	 * Unlike the identity setters, this one is not persisted.
	 */
	public void setRET_RE_NO_37(String rET_RE_NO_37) {
		RET_RE_NO_37 = rET_RE_NO_37;
	}

	public String getMERC_ABBR() {
		return MERC_ABBR;
	}

	public void setMERC_ABBR(String mERC_ABBR) {
		MERC_ABBR = mERC_ABBR;
		MyPreference.set("MERC_ABBR", MERC_ABBR);
	}

	/**
	 * Only stages the value. getIcParaVer keeps returning the saved version until icParaVerSave
	 * runs.
	 */
	public void setIcParaVer(String s){
		icParaVerTmp = s;
	}

	public void setIcPukVer(String s){
		icPukVerTmp = s;
	}

	public String getIcParaVer(){
		return icParaVer;
	}

	/**
	 * Commits whatever setIcParaVer last staged, both to the field and to preferences.
	 */
	public void icParaVerSave(){
		icParaVer = icParaVerTmp;
		MyPreference.set("icParaVer", icParaVer);
	}

	/**
	 * Compares the saved version with the staged one. Nothing staged yet gives false while the
	 * saved version is non-null.
	 */
	public boolean isSameIcParaVer(){
		return icParaVer.equals(icParaVerTmp);
	}

	public String getIcPukVer(){
		return icPukVer;
	}

	/**
	 * Commits whatever setIcPukVer last staged, both to the field and to preferences.
	 */
	public void icPukVerSave(){
		icPukVer = icPukVerTmp;
		MyPreference.set("icPukVer", icPukVer);
	}

	public boolean isSameIcPukVer(){
		return icPukVer.equals(icPukVerTmp);
	}
	
	public String getCSEQ_NO_11() {
		if(CSEQ_NO_11 == null || CSEQ_NO_11.length() <= 0){
			CSEQ_NO_11 = "";
		}
		return CSEQ_NO_11;
	}

	/**
	 * Left-pads with zeros to six characters. For example, "42" has iLen 2, so four passes give
	 * "000042". Values of six or more characters are kept unchanged, and null or empty is stored
	 * as given.
	 */
	public void setCSEQ_NO_11(String tCSEQ_NO_11) {
		if(tCSEQ_NO_11 != null && tCSEQ_NO_11.length() > 0){
			int iLen = tCSEQ_NO_11.length();
			if(iLen < 6){
				for(int i = 0; i < 6 - iLen; i++){
					tCSEQ_NO_11 = "0" + tCSEQ_NO_11;
				}
			}
		}
		CSEQ_NO_11 = tCSEQ_NO_11;
		MyPreference.set("CSEQ_NO", CSEQ_NO_11);
	}

	/**
	 * Reads _CSEQ_NO_11, not the field CSEQ_NO_11_OLD.
	 */
	public String getCSEQ_NO_11_OLD() {
		return _CSEQ_NO_11;
	}

	public String getPAN_2_SHOW() {
		return PAN_2_SHOW;
	}

	public String getAUT_CD_38() {
		return AUT_CD_38;
	}

	public void setAUT_CD_38(String aUT_CD_38) {
		AUT_CD_38 = aUT_CD_38;
	}

	/**
	 * Masks every character from index 6 up to, but not including, the last four. For example,
	 * 1234567890123456 becomes 123456******3456. Ten or fewer characters stay whole, and a null
	 * argument throws NullPointerException at length().
	 */
	public void setPAN_2_SHOW(String pAN_2_SHOW) {


		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < pAN_2_SHOW.length(); i++) {
			if (i > 5 && i < pAN_2_SHOW.length() - 4) {
				stringBuffer.append("*");
			} else {
				stringBuffer.append(pAN_2_SHOW.charAt(i));
			}
		}
		PAN_2_SHOW = stringBuffer.toString();
	}

	




}
