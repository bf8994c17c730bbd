/*
 * Holds the state the app's screens share: login credentials, the current merchant, card and
 * scan-pay models, order number, payment PIN, device objects for the readers, and labels for the
 * chosen reader brands. AppEnv builds one instance and hands it out, so a value that one screen
 * sets is what the next screen reads. The constructor fills merchant, card, smtxmModel and
 * codeList with empty objects, so those getters return non-null until a setter replaces one.
 * Several getters are aliases that return the very same object under another name, so a write made
 * through one is seen through all of them.
 */
package com.miretec.app;

import com.miretec.bluetoothpay.NoKeyBluetoothDevice;
import com.miretec.bluetoothpay.PaymentLogic;
import com.miretec.model.Card;
import com.miretec.model.Merchant;
import com.miretec.model.SmtxmModel;
import com.talmeria.bluetooth.WtBluetoothDevice;
import com.talmeria.bluetooth.WtScanBtDevice;
import com.talmeria.sdk.iii.WtDevContrl;
import com.dranonex.ejl.utils.HostSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 用于保存各个activity用到的数据，以便activity之间进行数据共享
 *
 */
public class AppData {

	/**
	 * Static, so it is shared by all instances, and the constructor overwrites it each time an
	 * AppData is built. getWebserviceAddr passes it through HostSetting.resolve instead of
	 * returning it as stored.
	 */
	private static String webserviceAddr = "";

	private String userId = null;// 商家卡登录时的user_id

	private String password = null;// 商家卡登录时的password

	private Merchant merchant = null;

	private String[] extraCodes = null;

	private List<String> codeList = null;

	private String order_no = null;// 刷卡后返回的订单号（充值、兑换也把order_id放到这里）

	/**
	 * Starts as "1" and changes only through setSuccessPay.
	 */
	private String successPay = "1";// 刷会员卡的时候，是否刷卡成功（若刷卡失败，则放弃刷卡）

	private Card card = null;

	private SmtxmModel smtxmModel = null;

	private String pkgVersion = null; // 软件的版本

	private String blueToothBrand = "0"; // 蓝牙设置

	private String audioBrand = "0"; // 音频设置

	private boolean ready = false;
	
	private boolean cashier = false;//是否是收银员身份
	
	/**
	 * cashierName and storeName have getters but no setters here, so they always read as empty
	 * strings.
	 */
	private String cashierName = "";

	private String storeName="";
	
	private WtDevContrl mWtDevContrl = null;
	
	private WtBluetoothDevice bluetoothDevice = null;
	
	private WtScanBtDevice scanDevice = null;

	/**
	 * Stays in memory until setPinCode replaces it, which is how every payment after a single
	 * entry reuses the same value. Nothing in this class clears it.
	 */
	private String pinCode = null;// 保存用户输入的交易密码，用于本次输入密码后的所有支付交易

	private String trackCode = null;// 保存密钥，点刷卡设备用的

	private String brand = null;// 品牌:1获取到，其他为0

	/**
	 * description and remark, like cashierName, have no setter in this class and stay empty.
	 */
	private String description = ""; // 显示信息
	
	private String remark = "";//传给数据库，显示给后台的备注

	private String blueBrandName = ""; // 显示信息

	private String audioBrandName = ""; // 显示信息

	private String loginPosSn = ""; // pos机的sn

	private String loginBlueSn = ""; // 蓝牙的sn

	private String posSn = ""; // 线上操作的pos的sn

	/**
	 * No setter exists, so getMode always returns "3".
	 */
	private String mode = "3";

	private HashMap params = null;
	
	/**
	 * Stored as the text "false" rather than a boolean, so readers must compare it as a string.
	 */
	private String businessNoFlag = "false";
	
	private NoKeyBluetoothDevice yinDianDevice = null;//引迪蓝牙
	
	private PaymentLogic businessLogic=null;//经营逻辑

	private String payStatus = null;// 扫码支付状态："1" 已支付

	private String brand32 = null;

	private String brand32Sn = null;

	private String brand32Flag = "0";

	private String audioSn = null;

	private String brandAudio = "0";

	private String snOneDeviceId = null;

	private String snTwoDeviceId = null;

	private String snThreeDeviceId = null;

	private String snFiveDeviceId = null;

	/**
	 * Runs for each new AppData. Besides creating the empty models, it resets the static
	 * webserviceAddr, sets pkgVersion to "1" and marks the object ready before any caller can read
	 * it.
	 */
	public AppData() {
		merchant = new Merchant();

		card = new Card();

		extraCodes = new String[0];

		codeList = new ArrayList<String>();

		smtxmModel = new SmtxmModel();

		pkgVersion = "1";

		ready = true;

		// 设置WEBSERVICE地址
		webserviceAddr = "http://203.0.113.10:5188";

		params = new HashMap();

	}

	public String getDescription() {
		return description;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Returns the live Merchant field rather than a snapshot, so callers fill in and change the
	 * shared object directly.
	 */
	public Merchant getMerchant() {
		return merchant;
	}

	/**
	 * The resolution runs on every call, not once at construction, so getServerUrl and every other
	 * caller get whatever HostSetting.resolve returns at that moment.
	 */
	public String getWebserviceAddr() {
		return HostSetting.resolve(webserviceAddr);
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setSuccessPay(String successPay) {
		this.successPay = successPay;
	}

	public String getSuccessPay() {
		return successPay;
	}

	public Card getCard() {
		return card;
	}

	/**
	 * Replaces the card object, so getCard and getCardInfo both return the new one afterwards.
	 */
	public void setCard(Card card) {
		this.card = card;
	}

	public SmtxmModel getSmtxmModel() {
		return smtxmModel;
	}

	public void setPkgVersion(String pkgVersion) {
		this.pkgVersion = pkgVersion;
	}

	public void setBlueToothBrand(String blueToothBrand) {
		this.blueToothBrand = blueToothBrand;
	}

	public String getBlueToothBrand() {
		return blueToothBrand;
	}

	public WtScanBtDevice getScanDevice() {
		return scanDevice;
	}

	public void setScanDevice(WtScanBtDevice scanDevice) {
		this.scanDevice = scanDevice;
	}

	public String getAudioBrand() {
		return audioBrand;
	}

	public void setAudioBrand(String audioBrand) {
		this.audioBrand = audioBrand;
	}

	public String getCashierName() {
		return cashierName;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setLoginPosSn(String loginPosSn) {
		this.loginPosSn = loginPosSn;
	}

	public String getLoginPosSn() {
		return loginPosSn;
	}

	public void setLoginBlueSn(String loginBlueSn) {
		this.loginBlueSn = loginBlueSn;
	}

	public String getLoginBlueSn() {
		return loginBlueSn;
	}

	public void setBlueBrandName(String blueBrandName) {
		this.blueBrandName = blueBrandName;
	}

	public String getBlueBrandName() {
		return blueBrandName;
	}

	public void setAudioBrandName(String audioBrandName) {
		this.audioBrandName = audioBrandName;
	}

	public String getAudioBrandName() {
		return audioBrandName;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getMode() {
		return mode;
	}

	public PaymentLogic getBusinessLogic() {
		return businessLogic;
	}

	public void setBusinessLogic(PaymentLogic businessLogic) {
		this.businessLogic = businessLogic;
	}

	public void setTrackCode(String trackCode) {
		this.trackCode = trackCode;
	}

	public String getTrackCode() {
		return trackCode;
	}

	public String getPosSn() {
		return posSn;
	}

	public void setPosSn(String posSn) {
		this.posSn = posSn;
	}

	public String getBusinessNoFlag() {
		return businessNoFlag;
	}
	
	/**
	 * BlueSimpleFactory creates the NoKeyBluetoothDevice on first need and stores it here, so
	 * later factory calls reuse the same device object instead of building another.
	 */
	public NoKeyBluetoothDevice getYinDianDevice() {
		return yinDianDevice;
	}

	public void setYinDianDevice(NoKeyBluetoothDevice yinDianDevice) {
		this.yinDianDevice = yinDianDevice;
	}

	public void setBusinessNoFlag(String businessNoFlag) {
		this.businessNoFlag = businessNoFlag;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public boolean isCashier() {
		return cashier;
	}

	public void setCashier(boolean cashier) {
		this.cashier = cashier;
	}
	
	public WtDevContrl getDevContrl(){
		return this.mWtDevContrl;
	}
	
	public void setDevContrl(WtDevContrl mWtDevContrl){
		this.mWtDevContrl = mWtDevContrl;
	}
	
	public WtBluetoothDevice getBluetoothDevice(){
		return this.bluetoothDevice;
	}
	
	public void setBluetoothDevice(WtBluetoothDevice bluetoothDevice){
		this.bluetoothDevice = bluetoothDevice;
	}

	/**
	 * Returns the mutable list made in the constructor. There is no setter, so callers add and
	 * remove codes on this one instance.
	 */
	public List<String> getCodeList() {
		return codeList;
	}

	/**
	 * The same Merchant as getMerchant(), under the names the screens and parsers use.
	 */
	public Merchant getMerchantInfo() {
		return merchant;
	}

	/**
	 * Another alias of the same merchant object, so login data written through it is visible
	 * through getMerchant and getMerchantInfo.
	 */
	public Merchant getLoginInfo() {
		return merchant;
	}

	/**
	 * The same Card as getCard().
	 */
	public Card getCardInfo() {
		return card;
	}

	/**
	 * The same SmtxmModel as getSmtxmModel(): the scan-pay result is written through
	 * getScanPayInfo and read through getOrderInfo.
	 */
	public SmtxmModel getScanPayInfo() {
		return smtxmModel;
	}

	public SmtxmModel getOrderInfo() {
		return smtxmModel;
	}

	/**
	 * The same address as getWebserviceAddr().
	 */
	public String getServerUrl() {
		return getWebserviceAddr();
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setBrand32(String brand32) {
		this.brand32 = brand32;
	}

	public void setBrand32Sn(String brand32Sn) {
		this.brand32Sn = brand32Sn;
	}

	public void setBrand32Flag(String brand32Flag) {
		this.brand32Flag = brand32Flag;
	}

	public void setAudioSn(String audioSn) {
		this.audioSn = audioSn;
	}

	public void setBrandAudio(String brandAudio) {
		this.brandAudio = brandAudio;
	}

	public String getBrandAudio() {
		return brandAudio;
	}

	/**
	 * Device ids of the readers behind whosn 1, 2, 3/4 and 5. Nothing sets them, so they stay null.
	 */
	public String getSnOneDeviceId() {
		return snOneDeviceId;
	}

	public String getSnTwoDeviceId() {
		return snTwoDeviceId;
	}

	public String getSnThreeDeviceId() {
		return snThreeDeviceId;
	}

	public String getSnFiveDeviceId() {
		return snFiveDeviceId;
	}

}
