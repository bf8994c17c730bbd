/*
 * Holds one merchant's session data as a mutable, serializable bean of strings: login and secret
 * values, merchant, terminal, branch and device codes, account and bound-card details, and
 * transaction date, time and amount. Values go in and come out unchanged through plain setters and
 * getters, with no validation or conversion. The activities in this document read getSecret() from
 * appData.getMerchant() and finish when it is null, so secret has to be set before those screens
 * open.
 */
package com.miretec.model;

import java.io.Serializable;

public class Merchant implements Serializable{
	/**
	 * Fields initialised to "" return an empty string from their getters until a setter runs.
	 * Fields with no initialiser or an explicit null return null instead.
	 */
	private String userId="";
	private String loginName;
	private String password;
	/**
	 * Left null by default. The shown activities treat a null secret as having no merchant session
	 * and close at once.
	 */
	private String secret;
	private String merCode;
	private String termId;
	private String orderId="";
	private String merName;
	private String branchId;
	private String roleValue; //角色值
	private String level;
	private String acctNO; //账号
	private String accName;
	private String acctName;
	private String reputation; //信誉度
	private String assets; //资产
	private String address;
	private String deciceNo="";
	private String transDate="";
	private String transAmt="";
	private String webDate="";
	private String webTime="";
	//绑卡状态
	private String cardBindingFlag=null;
	//业务状态
	private String businessNoFlag=null;
	/**
	 * The card and bank fields start as null, so an unset card reads back as null rather than as
	 * an empty string.
	 */
	private String brandType=null;
	private String bankName=null;
	private String bankIcon=null;//logo
	private String bankType=null;
	private String cardNoName=null;
	private String cardNo=null;
	//审核状态
	private String reviewStatus="";
	
	/**
	 * Starts null, unlike the web date and time fields above, which start as empty strings.
	 */
	private String webTrans=null;
	
	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}
	
	public String getWebTrans() {
		return webTrans;
	}

	public void setWebTrans(String webTrans) {
		this.webTrans = webTrans;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	
	public String getBankName() {
		return bankName;
	}
	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getCardNoName() {
		return cardNoName;
	}
	public void setCardNoName(String cardNoName) {
		this.cardNoName = cardNoName;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardBindingFlag() {
		return cardBindingFlag;
	}
	public void setCardBindingFlag(String cardBindingFlag) {
		this.cardBindingFlag = cardBindingFlag;
	}
	public String getBusinessNoFlag() {
		return businessNoFlag;
	}
	public void setBusinessNoFlag(String businessNoFlag) {
		this.businessNoFlag = businessNoFlag;
	}
	public String getBrandType() {
		return brandType;
	}
	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}
	public String getWebTime() {
		return webTime;
	}
	public void setWebTime(String webTime) {
		this.webTime = webTime;
	}
	public String getWebDate() {
		return webDate;
	}
	public void setWebDate(String webDate) {
		this.webDate = webDate;
	}
	public String getTransAmt() {
		return transAmt;
	}
	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}
	public String getDeciceNo() {
		return deciceNo;
	}
	public void setDeciceNo(String deciceNo) {
		this.deciceNo = deciceNo;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getTermId() {
		return termId;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMerCode() {
		return merCode;
	}
	public void setMerCode(String merCode) {
		this.merCode = merCode;
	}
	public String getMerName() {
		return merName;
	}
	public void setMerName(String merName) {
		this.merName = merName;
	}
	public String getAccName() {
		return accName;
	}
	public void setAccName(String accName) {
		this.accName = accName;
	}
	public String getSecret() {
		return secret;
	}
	/**
	 * Stores the value as given. Passing null puts the merchant back into the state in which the
	 * shown activities finish as soon as they are created.
	 */
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getAcctNO() {
		return acctNO;
	}
	public void setAcctNO(String acctNO) {
		this.acctNO = acctNO;
	}
	public String getAcctName() {
		return acctName;
	}
	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}
	
}
