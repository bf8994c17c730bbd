/*
 * Drives a Bluetooth card reader through a device-control singleton. It scans for readers,
 * connects, reads the device serial, loads work keys, runs EMV init and card checks, and computes
 * a PIN block, passing results to the inherited request callback. onPrepare builds the Bluetooth
 * transport and calls onInit, which starts the scan, and the scan listener republishes the growing
 * device list through params. onExecute connects and then calls onComplete to read the serial;
 * onError2 loads work keys; onEnvironment parses the amount and starts EMV init, whose success
 * runs checkCard; onCancel computes the PIN. Fields such as params, card, random, mPan, whosn and
 * errorMsg are shared between these callbacks, so later steps rely on earlier ones having set
 * them.
 */
package com.miretec.bluetoothpay;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.Toast;
import android.talmeria.arqII.DataTransmit;

import com.miretec.codec.HexUtil;
import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.bluetooth.BluetoothDeviceAdapter;
import com.miretec.model.Card;
import com.miretec.util.AppUtil;
import com.miretec.util.Logger;
import com.miretec.v.CommonDeviceConnActivity;
import com.talmeria.bluetooth.WtBluetoothDevice;
import com.talmeria.bluetooth.WtBtListener;
import com.talmeria.bluetooth.WtBtListener.SearchListerner;
import com.talmeria.bluetooth.WtScanBtDevice;
import com.talmeria.sdk.iii.WtCallback;
import com.talmeria.sdk.iii.WtCallback.EmvInitState;
import com.talmeria.sdk.iii.WtCallback.WtCardCheckCallback;
import com.talmeria.sdk.iii.WtCallback.WtCardCheckErrResult;
import com.talmeria.sdk.iii.WtCallback.WtEmvExecCallback;
import com.talmeria.sdk.iii.WtCallback.WtEmvExecCallback.TRANS_RESULT;
import com.talmeria.sdk.iii.WtCallback.WtEmvExecErrResult;
import com.talmeria.sdk.iii.WtCallback.WtGetDevInfoCallback;
import com.talmeria.sdk.iii.WtCallback.WtKeyType;
import com.talmeria.sdk.iii.WtCallback.WtResult;
import com.talmeria.sdk.iii.WtCallback.WtWorkKeyType;
import com.talmeria.sdk.iii.WtDevContrl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NoKeyBluetoothDevice extends RequestHandler {
	private static final String tag = "YinDianBlueNoKeyDevice";
	/**
	 * Public and static; passed as the debug flag to both the Bluetooth device and the scanner
	 * constructors.
	 */
	public static boolean debugMode = true;

	private static final boolean DEBUG = true;
	/**
	 * Cleared when the scanner reports that the scan has finished.
	 */
	private boolean scanning;
	private CommonDeviceConnActivity connActivity;
	// 蓝牙相关
	private WtBluetoothDevice btDevice;
	DataTransmit dataTransmit;
	WtScanBtDevice scanDevice;
	/**
	 * Replaced by a new empty list in each onInit, so every scan starts without devices from an
	 * earlier scan.
	 */
	ArrayList<BluetoothDevice> devices;
	BluetoothDeviceAdapter adapter;
	private WtDevContrl mWtDevContrl = WtDevContrl.getInstance();
	Context context;
	String[] tracks;
	String expiryDate;
	String type;
	byte[] mPin;
	double money;
	/**
	 * Hex text built from the first 8 bytes of the controller's random number, set anew by each
	 * checkCard; calculatePin passes the same value, so a PIN uses the random from the latest card
	 * check.
	 */
	String random;
	AppEnv appEnv;
	BluetoothDevice choosedDevice;

	/**
	 * Overwritten by most handlers; callbacks that fire later read whichever map was stored last,
	 * not necessarily the one their handler received.
	 */
	HashMap params;
	String errorMsg;

	private boolean cardFound = false;
	/**
	 * Starts as terminate and is overwritten in onIccComplete just before onTransResult runs.
	 */
	private TRANS_RESULT transResult = TRANS_RESULT.EMV_TRANS_TERMINATE;

	String whosn;
	String pwd;
	String payMoney;
	private AppData appData = null;
	/**
	 * One Card instance is reused for every read; the swipe path clears icData and cardSeqNum so
	 * values from an earlier IC read do not carry over.
	 */
	Card card = new Card();
	String mPan;
	String sn;

	/**
	 * A device already in the list is not added again, but the adapter is still rebuilt and
	 * onSuccess still fires on every found event, duplicates included.
	 */
	WtBtListener.SearchListerner searchListener = new SearchListerner() {
		@Override
		public void onBlueToothDevice_Found(BluetoothDevice device) {

			if (!devices.contains(device)) {
				devices.add(device);
				Logger.debug(tag, "device" + device);
			}
			adapter = new BluetoothDeviceAdapter(context, devices);
			params.put("mBlueAdapter", adapter);
			params.put("mDevices", devices);
			getListener().onSuccess(params);
		}

		@Override
		public void onBlueToothDevice_NoSupport() {

		}

		@Override
		public void onBlueToothDevice_FoundFinish() {
			scanning = false;
		}
	};

	/**
	 * Passed to IccPbocExec when an IC card is detected; error results other than the two checked
	 * here cause no action.
	 */
	WtEmvExecCallback emvCallback = new WtEmvExecCallback() {
		@Override
		public void onError(WtEmvExecErrResult result, int ret) {
			if (result == WtEmvExecErrResult.ERR_GET_DATA_FAIL) {
				Toast.makeText(context, "读取ICC数据失败", Toast.LENGTH_SHORT).show();
				Logger.debug(tag, "读取ICC数据失败");
				errorMsg = "读取ICC数据失败";
				reportCardError();
				// Reports through the shared params field, the map stored by the most recent
				// handler.
				getListener().onRefund(params);
			} else if (result == WtEmvExecErrResult.ERR_TRACK_DATA_ENCRYPT_ERR) {
				Toast.makeText(context, "加密磁道数据失败err:" + ret, Toast.LENGTH_SHORT)
						.show();
				Logger.debug(tag, "加密磁道数据失败 err:" + ret);
				errorMsg = "加密磁道数据失败err:" + ret;
				reportCardError();
				getListener().onRefund(params);
			}
		}

		@Override
		public void onEmvRequestOnline(String pan, String appExpireDate,
				String cardSn, byte[] pin, String encTrack2Ex,
				String appTlvIcc55Data) {
			// Sensitive values go through mask, so the log shows only "****" or an empty string,
			// never the value.
			Logger.info(tag, "pan:" + mask(pan));
			card.cardNumber = pan;
			Logger.info(tag, "appExpireDate:" + mask(appExpireDate));
			card.expiryDate = appExpireDate;
			Logger.info(tag, "cardSn:" + cardSn);
			card.cardSeqNum = cardSn;
			card.encTrack2Ex = encTrack2Ex;
			card.icData = appTlvIcc55Data;
			Logger.info(tag, "pin:" + mask(HexUtil.hexByte2HexStr(pin)));
			mPan = pan;
			appEnv.getAppData().setCard(card);
			// This local map shadows the field and carries only whosn; the card data reaches the
			// listener through the app data set just above.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("whosn", whosn);
			getListener().onSignRequired(params);
		}

		@Override
		public void onIccComplete(TRANS_RESULT result, byte[] iccData, int ret) {
			Logger.info(tag, "TRANS_RESULT:" + result);
			Logger.info(tag, "iccData:" + HexUtil.hexByte2HexStr(iccData));
			// Every ICC completion shows the retry toast and restarts EMV init and card check
			// through onEnvironment, once.
			Toast.makeText(context, "读卡失败重新插卡", Toast.LENGTH_SHORT).show();
			// onEnvironment re-reads context, whosn, payMoney and type from the shared params and
			// calls initEmv, so a new card check starts before this result is recorded.
			onEnvironment(appEnv, params);
			// Replaces whatever icData onEmvRequestOnline stored with the completion data.
			card.icData = HexUtil.hexByte2HexStr(iccData);

			if (result == TRANS_RESULT.EMV_TRANS_TERMINATE) {
				Logger.info(tag, "交易终止  err:" + ret);
				errorMsg = "交易终止  err:" + ret;
				reportTransError();
			}
			transResult = result;
			onTransResult();
		}

	};

	/**
	 * Binds the controller to the transport, then calls onInit, so preparing the device also
	 * starts a scan.
	 */
	private void initDevice(DataTransmit dts) {
		mWtDevContrl.initDev(context, dts);
		onInit(params);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onPrepare(HashMap params) {
		this.params = params;

		appData = (AppData) params.get("appData");
		context = (Context) params.get("applicationContext");
		this.mWtDevContrl = mWtDevContrl.getInstance();
		btDevice = new WtBluetoothDevice(context, debugMode);
		dataTransmit = btDevice.getDataTransmit();
		initDevice(dataTransmit);
	}

	@Override
	public void onInit(HashMap params) {
		// appData must already be set when this runs, since it is used here before being re-read
		// from params below.
		scanDevice = new WtScanBtDevice(context, debugMode);
		appData.setScanDevice(scanDevice);
		this.params = params;

		appData = (AppData) params.get("appData");
		devices = new ArrayList<BluetoothDevice>();
		// 配置设备匹配表
		appData.getCodeList().clear();
		// 扫描设备
		scanDevice.startScanDevice(searchListener);
	}

	@Override
	public void onExecute(HashMap params) {

		this.params = params;
		// choosedDevice must be present; getAddress is called on it before the null check that
		// follows.
		choosedDevice = (BluetoothDevice) params.get("choosedDevice");
		Logger.debug(tag, "choosedDevice.getAddress" + choosedDevice.getAddress());
		appData = (AppData) params.get("appData");
		if (mWtDevContrl != null && choosedDevice.getAddress() != null) {
			// The connection is started on a new thread rather than the caller's.
			new Thread(new Runnable() {

				@Override
				public void run() {
					btDevice.conectionDevice(choosedDevice.getAddress(),
							new WtBtListener.ConnectListerner() {
								@Override
								public void onBlueToothDevice_ConnectSuccess() {
									// A connect-success callback is not enough on its own: the
									// controller must also report connected before the device and
									// controller are stored in appData and onComplete runs;
									// otherwise errorMsg is set and onCardRead fires.
									if (mWtDevContrl.isConnected()) {
										appData.setBluetoothDevice(btDevice);
										appData.setDevContrl(mWtDevContrl);
										onComplete(NoKeyBluetoothDevice.this.params);
									} else {
										errorMsg = "蓝牙连接失败";
										getListener().onCardRead(NoKeyBluetoothDevice.this.params);
									}
								}

								@Override
								public void onBlueToothDevice_Disconnect() {
									errorMsg = "BlueToothDevice_Disconnect";
								}

								@Override
								public void onBlueToothDevice_ConnectFail() {
									errorMsg = "启动蓝牙连接失败";
									getListener().onCardRead(NoKeyBluetoothDevice.this.params);
								}

								@Override
								public void onBlueToothDevice_Connecting() {

								}
							});
				}
			}).start();

		} else {
			// When the chosen device has no address, the listener receives appData instead of a
			// connection attempt.
			getListener().onAppData(appData, params);
		}
	}

	@Override
	public void onComplete(HashMap params) {

		// The params argument is not stored in the field; the callbacks below report with this
		// argument.
		appData = (AppData) params.get("appData");

		/* 获得设备信息-SN 硬件版本-驱动版本号 */
		mWtDevContrl.getDevInfo(new WtGetDevInfoCallback() {

			@Override
			public void onGetDevInfoErr(String errMsg) {
				errorMsg = "获取设备信息失败信息:" + errMsg;
				getListener().onBalance(params);
			}

			@Override
			public void onGetDevInfo(String devType, String devVer, String sn) {
				NoKeyBluetoothDevice.this.sn = sn;
				Logger.debug(tag, "mSnmSnmSnmSnmSnmSnmSn" + NoKeyBluetoothDevice.this.sn);
				// An empty serial goes to onRetry; otherwise it is saved as the POS SN and
				// onTimeout fires in both the cashier and non-cashier branches.
				if (AppUtil.isEmpty(sn)) {
					 errorMsg = "设备sn号为空";
					getListener().onRetry(params);
				} else {
					appData.setPosSn(sn);
					if (!appData.isCashier()) {
						getListener().onTimeout(params);
					} else {
						getListener().onTimeout(params);
					}
				}
			}
		});
	}

	@Override
	public void onError2(HashMap params) {
		String whosn = (String) params.get("whosn");
		String mPin = (String) params.get("pin");
		String mTrack = (String) params.get("track");
		// pin and track must each hold at least 32 characters, because they are cut here before
		// the checks below run.
		String pin = mPin.substring(0, 32);
		String track = mTrack.substring(0, 32);
		String checkPin = "";
		String checkTrack = "";
		// Only when both are exactly 40 characters are the last 8 taken as check values; for
		// example a 40-character pin gives key characters 0 to 31 and check characters 32 to 39.
		// Any other length leaves the check values as empty strings.
		if (!AppUtil.isEmpty(mPin) && !AppUtil.isEmpty(mTrack)
				&& mPin.length() == 40 && mTrack.length() == 40) {
			checkPin = mPin.substring(32, 40);
			checkTrack = mTrack.substring(32, 40);
		}
		// Three slots each, with the middle slot empty in the key, verification and check arrays;
		// slots 0 and 2 use 16 zeros as verification data.
		String[] key1 = { pin, "", track };
		String[] verbuf1 = { "0000000000000000", "", "0000000000000000" };
		String[] valbuf1 = { checkPin, "", checkTrack };
		Logger.debug(tag, mask(pin));
		Logger.debug(tag, mask(track));
		Logger.debug(tag, mask(checkPin));
		Logger.debug(tag, mask(checkTrack));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Loads the keys into index 0 on a new thread; on success setCurrKey(0) makes that
				// index current before onPinEntered is reported.
				mWtDevContrl.loadWorkKey(0, key1, verbuf1,
						valbuf1, new WtCallback.WtLoadKeyCallback() {
							@Override
							public void onGetLoadKeyState(WtKeyType keyType,
									WtWorkKeyType workKeyType, WtResult result, int ret) {
								if (result == WtCallback.WtResult.WT_SUCC) {
									mWtDevContrl.setCurrKey(0);
									// The new map carries whosn, the raw pin and track strings and
									// the stored POS SN.
									HashMap<String, Object> params = new HashMap<String, Object>();
									params.put("whosn", whosn);
									params.put("mPin", mPin);
									params.put("mTrack", mTrack);
									params.put("mSn", appData.getPosSn());
									getListener().onPinEntered(params);
								} else {
									Logger.debug(tag, "error"
											+ workKeyType
											+ " 工作密钥导入失败  err:"
											+ ret);
									// Only the numeric return code is kept as the error message.
									NoKeyBluetoothDevice.this.errorMsg = String.valueOf(ret);
									reportKeyError();
									getListener().onRecharge(params);
								}
							}
						});
			}
		}).start();

	}

	@Override
	public void onEnvironment(AppEnv appEnv, HashMap params) {
		this.context = (Context) params.get("applicationContext");
		this.params = params;
		this.whosn = (String) params.get("whosn");
		this.appEnv = appEnv;
		this.payMoney = (String) params.get("payMoney");
		// payMoney must be present and numeric; a null or non-numeric value throws here before EMV
		// init starts.
		double dMoney = Double.parseDouble(payMoney);

		// US symbols make the decimal separator a dot so the formatted text parses back; for
		// example "12.5" formats as "12.50" and money becomes 12.5.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String f = df.format(dMoney);
		money = Double.parseDouble(df.format(dMoney));
		this.type = (String) params.get("type");
		initEmv();
	}

	private void initEmv() {
		// Only EMVINIT_SUCC continues to checkCard; each listed failure state sets errorMsg,
		// reports the card error and calls onRefund, and any other state does nothing.
		mWtDevContrl.initEmv(0, false,
				new WtCallback.WtEmvInitCallback() {

					@Override
					public void onGetEmvInitState(EmvInitState state) {
						if (state == EmvInitState.EMVINIT_SUCC) {
							checkCard();

						} else if (state == EmvInitState.EMVINIT_IO_ERR) {
							Logger.debug(tag, "IO异常");
							errorMsg = "IO异常";
							reportCardError();
							getListener().onRefund(params);
						} else if (state == EmvInitState.EMVFILE_LOAD_ERR) {
							Logger.debug(tag, "EMV配置文件加载失败");
							errorMsg = "EMV配置文件加载失败";
							reportCardError();
							getListener().onRefund(params);
						} else if (state == EmvInitState.EMVLIB_LOAD_ERR) {
							Logger.debug(tag, "EMV内核加载失败");
							errorMsg = "EMV内核加载失败";
							reportCardError();
							getListener().onRefund(params);
						} else if (state == EmvInitState.EMVINIT_OTHER_ERR) {
							Logger.debug(tag, "未知错误");
							errorMsg = "未知错误";
							reportCardError();
							getListener().onRefund(params);
						}
					}
				});
	}

	private void checkCard() {
		// Reset on every check so a card found earlier is not counted for this one.
		cardFound = false;
		random = HexUtil.hexByte2HexStr(mWtDevContrl.getRng(), 0, 8);
		Logger.error(tag, "random" + random);
		// The random generated above is passed here and later to pinCalculate, and is stored in
		// card.strRandom on a swipe.
		mWtDevContrl.cardOperateExec(false, 60, true,
				66, random,
				new WtCardCheckCallback() {

					@Override
					public void onTrackExistence(String pan, String expiry,
							String serviceCode, String[] trackData, boolean isIccCard) {
						// Swipe path: the card fields come from the track data and the listener is
						// asked to continue with only whosn in its map.
						cardFound = true;
						mPan = pan;
						card.cardNumber = pan;
						expiryDate = expiry;
						card.expiryDate = expiry;
						card.icData = null;
						card.cardSeqNum = null;
						tracks = trackData;
						Logger.debug(tag, "mPan:" + mask(mPan));
						Logger.debug(tag, "mExpiryDate:" + mask(expiryDate));
						Logger.debug(tag, "svr:" + mask(serviceCode));
						Logger.debug(tag, "mTrack[0]:" + mask(tracks[0]));
						Logger.debug(tag, "mTrack[1]:" + mask(tracks[1]));
						Logger.debug(tag, "mTrack[2]:" + mask(tracks[2]));
						 card.strRandom = random;
						String encTrack2ExAndencTrack3Ex = tracks[1];
						// Only the first 48 characters of tracks[1] are kept. A shorter value
						// is kept whole.
						// tracks must hold at least three entries.
						if (encTrack2ExAndencTrack3Ex.length() >= 48) {
							card.encTrack2Ex = encTrack2ExAndencTrack3Ex
									.substring(0, 48);

						} else {
							card.encTrack2Ex = encTrack2ExAndencTrack3Ex;
						}
						Logger.debug(tag, "card.encTrack2Ex" + mask(card.encTrack2Ex));
						 // The third track entry is stored whole, unlike the second, which is cut
						 // to 48 characters.
						 card.encTrack3Ex = tracks[2];
						appEnv.getAppData().setCard(card);
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("whosn", whosn);
						getListener().onSignRequired(params);

					}

					@Override
					public void onRfExistence() {

					}

					@Override
					public void onIccExistence() {
						// IC path: starts the chip transaction with the rounded amount; results
						// arrive in emvCallback.
						mWtDevContrl.IccPbocExec(money, true, 1, emvCallback);

					}

					@Override
					public void onCardCheckErr(WtCardCheckErrResult result,
							int ret) {

						// Each listed error shows a toast, sets errorMsg, reports a card error and
						// calls onRefund with the shared params; results not listed here cause no
						// action.
						if (result == WtCallback.WtCardCheckErrResult.ERR_ESC) {
							Toast.makeText(context, "取消退出", Toast.LENGTH_SHORT)
									.show();
							Logger.debug(tag, "取消退出");
							errorMsg = "取消退出";
							reportCardError();
							getListener().onRefund(params);
						} else if (result == WtCallback.WtCardCheckErrResult.ERR_GET_MAG_DATA_FAIL) {
							Toast.makeText(context, "刷卡失败", Toast.LENGTH_SHORT)
									.show();
							Logger.debug(tag, "刷卡失败");
							errorMsg = "刷卡失败";
							reportCardError();
							getListener().onRefund(params);
						} else if (result == WtCallback.WtCardCheckErrResult.ERR_IO) {
							Toast.makeText(context, "IO异常", Toast.LENGTH_SHORT)
									.show();
							Logger.debug(tag, "IO异常");
							errorMsg = "IO异常";
							reportCardError();
							getListener().onRefund(params);
						} else if (result == WtCallback.WtCardCheckErrResult.ERR_MAG_DATA_ENCRYPT_FAIL) {
							Toast.makeText(context, "磁道数据加密失败",
									Toast.LENGTH_SHORT).show();
							Logger.debug(tag, "磁道数据加密失败");
							errorMsg = "磁道数据加密失败";
							reportCardError();
							getListener().onRefund(params);
						} else if (result == WtCallback.WtCardCheckErrResult.ERR_TIME_OUT) {
							Toast.makeText(context, "刷卡超时", Toast.LENGTH_SHORT)
									.show();
							Logger.debug(tag, "刷卡超时");
							errorMsg = "刷卡超时";
							reportCardError();
							getListener().onRefund(params);
						}
					}

				});
	}

	private void onTransResult() {

		if (transResult == TRANS_RESULT.EMV_TRANS_ACCEPT
				|| transResult == TRANS_RESULT.EMV_TRANS_DENIAL
				|| transResult == TRANS_RESULT.EMV_TRANS_FALLBACK
				|| transResult == TRANS_RESULT.EMV_TRANS_QPBOC_ACCEPT
				|| transResult == TRANS_RESULT.EMV_TRANS_QPBOC_DENIAL) {
		} else if (transResult == TRANS_RESULT.EMV_TRANS_QPBOC_ONLINE) {
		}
	}

	@Override
	public void onCancel(HashMap params) {
		// appData must already hold a card, since the PAN for the PIN calculation is read from it.
		appData = (AppData) params.get("appData");
		pwd = (String) params.get("pwd");
		Logger.debug(tag, "pwd" + (AppUtil.isEmpty(pwd) ? "" : "****"));
		this.mPan = appData.getCard().getCardNumber();
		this.params = params;
		// Relies on random having been set by an earlier checkCard.
		calculatePin();
	}

	private void calculatePin() {
		mWtDevContrl.pinCalculate(66, random,
				mPan, pwd, new WtCallback.WtPinCallback() {
					@Override
					public void onGetPinResult(WtResult result, int ret,
							byte[] pinBlock) {
						if (result == WtCallback.WtResult.WT_SUCC) {
							// Only the first 8 bytes of the returned PIN block are used, both in
							// the log and in card.pin.
							Logger.info(tag, "pin:" + mask(HexUtil.hexByte2HexStr(pinBlock, 0,8)));
							mPin = pinBlock;
							Logger.info(tag, "mPin" + mPin);
							// An empty PIN block goes to onTransfer instead of onClose.
							if (AppUtil.isEmpty(HexUtil.hexByte2HexStr(pinBlock,
									0, 8))) {
								getListener().onTransfer(params);
							} else {
								card.pin = HexUtil.hexByte2HexStr(pinBlock, 0,
										8);
								card.strRandom = random;
								Logger.info(tag, "card.pin" + mask(card.pin));
								getListener().onClose(params);
							}

						} else {
							Logger.debug(tag, "加密失败 err:" + ret);

							errorMsg = "加密失败 err:" + ret;
							reportTransError();
							// With an empty pwd, both onTransfer and onReset fire.
							if (AppUtil.isEmpty(pwd)) {
								getListener().onTransfer(params);
							}

							// Every failure ends in onReset, whether or not onTransfer fired
							// above.
							getListener().onReset(params);
						}
					}
				});
	}
	
	/**
	 * Returns the callback field inherited from RequestHandler; every listener call in this class
	 * goes through it.
	 */
	private RequestCallback getListener() {
		return this.callback;
	}

	/**
	 * Any non-empty value becomes "****" and an empty or null one becomes an empty string, so
	 * neither content nor length reaches the log.
	 */
	private static String mask(String value) {
		return AppUtil.isEmpty(value) ? "" : "****";
	}
	
	// Builds the error report contents for a failed work key load
	private void reportKeyError() {
		// The contents combine the user id with errorMsg, which at this point holds the numeric
		// code from the failed key load.
		HashMap<String, String> mMap = new HashMap<String, String>();

		mMap.put("contents", "AN:" + "SDK" + "PN:" + appData.getUserId()  + "ER:" + errorMsg);
	}
	private void reportCardError() {
		HashMap<String, String> mMap = new HashMap<String, String>();
		// Adds the POS SN, so the device serial from onComplete must already be stored for it to
		// appear.
		mMap.put("contents", "AN:" + "SDK" + "PN:" + appData.getUserId()+ "CSN"+appData.getPosSn()   + "ER:" + errorMsg);
	}
	private void reportTransError() {
		String userType = null;
		//公户,高级用户,普通 newUser:
		if("true".equals(appData.getBusinessNoFlag()) ){
			userType ="公司用户";
		}else{
			if(!AppUtil.isEmpty(appData.getMerchant().getBrandType())){
				userType ="高级用户";
			}else{
				if("true".equals(appData.getMerchant().getCardBindingFlag())){
					userType ="普通用户";
				}else{
					userType ="新注册用户";
				}
				
			}
		}
		HashMap<String, String> mMap = new HashMap<String, String>();
		 String csnType = appData.getPosSn();
		// Combines the user id, POS SN, merchant card number, the user type chosen above and
		// errorMsg into one contents string.
		mMap.put("contents", "AN:" + "CSSDK" + "PN:" + appData.getUserId() + "CSN"+ csnType + "CN:" +  appData.getMerchant().getCardNo()+"UT:" +userType+  "ER:" + errorMsg);
	}

}
