/*
 * Plain holder for one payment request, filled through constructors or setters and read by
 * CSPaySDK.payWithPaymodel to choose and start a payment screen.
 */
package com.miretec;

public class Paymodel {

	/**
	 * Kept as text and passed on unparsed as an intent extra.
	 */
	private String amount; // 订单金额
	private String fee_rate; // 分润
	private String pay_type; // 支付类型
	private String orderno; // 订单号码
	
	public Paymodel(){
		super();
	}
	

	
	public Paymodel(String amount, String fee_rate, String pay_type,
			String orderno) {
		super();
		this.amount = amount;
		this.fee_rate = fee_rate;
		this.pay_type = pay_type;
		this.orderno = orderno;
	}



	/**
	 * Leaves fee_rate null; payWithPaymodel reads it only on the pay_type "3" path, where it
	 * becomes the onemachinefourrate extra.
	 */
	public Paymodel(String amount, String pay_type, String orderno) {
		super();
		this.amount = amount;
		this.pay_type = pay_type;
		this.orderno = orderno;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFee_rate() {
		return fee_rate;
	}

	public void setFee_rate(String fee_rate) {
		this.fee_rate = fee_rate;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

}
