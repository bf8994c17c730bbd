/*
 * Runs one card read for a payment screen. A background thread connects the reader, opens swipe,
 * IC and contactless reading for 60 seconds, and blocks until the reader reports back. It sends
 * each outcome as a message code to cardRSHandler, which updates the hint, restarts the read, or
 * opens PinInputShowActivity once card data is stored in mPOSData. An inserted chip is handed to
 * bleController.getIcSecondTrack with SimpleTransferListener, whose online request fills field 55
 * and the track data before opening the PIN screen. A chronometer countdown closes the screen on
 * timeout, and onDestroy cancels any read still pending.
 */
package com.pritetec.mpos.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.newland.controller.TransferListener;
import com.pritetec.mpos.newland.controller.impl.DeviceControllerImpl;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.ByteArrayUtils;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.zalsavan.merchantandroidclient.R;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewLandBelProcessingActivity extends BaseActivity {
	/**
	 * Static reference to the most recently created screen, set in onCreate and not cleared in
	 * this class.
	 */
	public static NewLandBelProcessingActivity instance = null;
	private ProgressDialog progressDialog;
	/**
	 * Start time of an IC read, recorded when a chip is detected; onEmvFinished later replaces it
	 * with the elapsed milliseconds.
	 */
	private long mTime = 0;
	// 时间格式
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	//刷卡提示
	TextView processing_hint ;
 
	//计时
	Chronometer shijian;
	int count = 59;
	/**
	 * Seconds left on the countdown, set by initTimer and lowered by one on each chronometer tick.
	 */
	private long timeLeftInS = 0l;
	
 
 	boolean ret ;
	
	int obj ;
  
	private PopupWindow popWindow;
 
	/**
	 * Filled by parseXmlFile with key and value pairs from BankMapping.xml; a repeated key keeps
	 * the later value.
	 */
	private Map<String ,String> map = new HashMap<String, String>();
	
	
    ImageView imageView ;
    private String moneySum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mishua_xiaozhi_act_processing);
		processing_hint = (TextView) findViewById(R.id.processing_hint);
 
		imageView = (ImageView) findViewById(R.id.imageView1);
		ActivityList.activityList.add(this);
		instance = this;
		setTitleText("请刷卡");
		 
		// The display amount is captured once here and later passed to the IC read as the amount
		// shown on the device.
		moneySum = mPOSData.TTXN_AMT_4_SHOW;
		Translate();
		LogUtil.i("mPOSData.TTXN_AMT_4", mPOSData.TTXN_AMT_4);
		 
		shijian = (Chronometer) findViewById(R.id.shijian);
		// The tick listener must be installed before start so that the first tick already counts
		// down.
		initTimer(59);
		shijian.start();
 
		preparePayment();

	}

	/**
	 * Starts one read attempt on a new thread, so the handler can call it again for message 4 to
	 * retry. Blocking calls such as connect and startWait stay off the UI thread, and every
	 * outcome reaches the views only through a message code sent to cardRSHandler.
	 */
	private void preparePayment() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed connect is only logged; the device check below then turns it into
					// message 3.
					bleController.connect();//连接设备
				} catch (Exception e) {
					e.printStackTrace();
				}
				CardReader cardReader = null;
				if (bleController.getDevice() != null) {
					cardReader = (CardReader) bleController.getDevice()
							.getStandardModule(ModuleType.COMMON_CARDREADER);
				}
				if (null == cardReader) {

					cardRSHandler.sendEmptyMessage(3); // 读卡失败
					return;
				}
				final EventHolder<OpenCardReaderEvent> listener = new EventHolder<OpenCardReaderEvent>();
				// Opens swiper, IC and contactless readers together with a 60-second limit; the
				// result arrives asynchronously in listener.onEvent.
				cardReader.openCardReader(new OpenCardType[] {
						OpenCardType.SWIPER, OpenCardType.ICCARD,
						OpenCardType.NCCARD }, 60, TimeUnit.SECONDS, "",
						CardRule.ALLOW_LOWER, listener);
				OpenCardReaderEvent event;
				try {
					// Blocks this worker thread until onEvent fires. If the wait is interrupted
					// first, listener.event is still null, preEvent then throws, and the read is
					// reported as message 3.
					listener.startWait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				event = listener.event;

				// A user cancel comes back as null and leads to a fresh read. Any other failure is
				// thrown from preEvent and shown as a failed read.
				try {
					event = (OpenCardReaderEvent) preEvent(event, 1003);
				} catch (RuntimeException e) {
					e.printStackTrace();
					cardRSHandler.sendEmptyMessage(3); // 读卡失败
					return;
				}
				if (null == event) {
					cardRSHandler.sendEmptyMessage(4); // 重新读卡
					return;
				}
				ModuleType[] openedModuleTypes = event.getOpenedCardReaders();
				// An empty result ends the attempt without any message, so the hint and the
				// countdown keep running until the timeout.
				if (openedModuleTypes == null || openedModuleTypes.length <= 0) {
					LogUtil.i("start cardreader,but return is none!may user canceled?");
					return;
				}
				if (openedModuleTypes.length > 1) { // 有2种以上的读卡操作,不符合终端预期，需重新刷
					cardRSHandler.sendEmptyMessage(4);
					return;
				}
				// 刷卡结果
				CardResultType cardResultType = event.getCardResultType();

				// Exactly one reader reported, and the branch depends on which module it was.
				switch (openedModuleTypes[0]) {
				case COMMON_SWIPER:
					LogUtil.i("========Swipe the results============="
							+ cardResultType.toString());
					if (cardResultType == CardResultType.SWIPE_CARD_FAILED) { // 刷卡失败
						cardRSHandler.sendEmptyMessage(4);
						return;
					}
					// 成功获取刷卡结果
					SwipResult swipRslt = null;
					try {
						// getTrackText throws for any result other than SUCCESS. The exception is
						// swallowed, so swipRslt stays null and the read restarts.
						swipRslt = getTrackText(0);// 0是磁条卡
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null == swipRslt) {
						cardRSHandler.sendEmptyMessage(4); // 重新读卡
						return;
					}

					String resultCode = swipRslt.getServiceCode();
					// A service code whose first digit is 2 or 6 marks a chip card swiped on its
					// stripe. For example, "201" starts with '2', so message 6 closes the screen
					// and asks for the chip instead.
					if (resultCode != null
							&& !resultCode.equals("")
							&& (resultCode.substring(0, 1).equals("2") || resultCode
									.substring(0, 1).equals("6"))) {
						cardRSHandler.sendEmptyMessage(6);
						return;
					}
					if (swipRslt.getRsltType() == SwipResultType.SUCCESS) { // 读卡成功
						// Message 1 only changes the hint. Message 5, sent once mPOSData is
						// filled, moves on to the PIN screen.
						cardRSHandler.sendEmptyMessage(1);
						mPOSData.IN_MOD_22 = "020";
						mPOSData.cardType = "MAGNETIC_CARD";
						byte[] secondTrack = swipRslt.getSecondTrackData();
						byte[] thirdTrack = swipRslt.getThirdTrackData();

						String valiDate = swipRslt.getValidDate(); // 有效期
						// The track 2 bytes are hex-dumped, stripped of spaces and passed to
						// Utils.ASCII_To_BCD with the text's length. Track 3 goes through the same
						// conversion only when the device returned it.
						mPOSData.TRACK_2_35 = new String(Utils.ASCII_To_BCD(
								Dump.getHexDump(secondTrack).replaceAll(" ", "")
										.getBytes(), Dump
										.getHexDump(secondTrack)
										.replaceAll(" ", "").getBytes().length));
						if (thirdTrack != null) {
							mPOSData.TRACK_3_36 = new String(Utils
									.ASCII_To_BCD(Dump.getHexDump(thirdTrack)
											.replaceAll(" ", "").getBytes(), Dump
											.getHexDump(thirdTrack)
											.replaceAll(" ", "").getBytes().length));
						}
						// The PAN is the text before the last '=' in track 2, e.g.
						// "6222001234=2512..." gives "6222001234". When no '=' appears past the
						// first character, the account number from the swipe result is used.
						if (mPOSData.TRACK_2_35.indexOf("=") > 0) {
							mPOSData.PAN_2 = mPOSData.TRACK_2_35.substring(0,
									mPOSData.TRACK_2_35.lastIndexOf("="));
						} else {
							String acctno = swipRslt.getAccount().getAcctNo();
							mPOSData.PAN_2 = acctno;
						}
						mPOSData.setPAN_2_SHOW(mPOSData.PAN_2);
						mPOSData.EXP_DT_14 = valiDate;
						cardRSHandler.sendEmptyMessage(5);
						return;
					}
					break;
				case COMMON_ICCARD: // 插卡
					// Message 2 only changes the hint. The chip read continues on its own thread
					// through getIcSecondTrack, and its callbacks arrive in
					// SimpleTransferListener.
					cardRSHandler.sendEmptyMessage(2);
					mPOSData.IN_MOD_22 = "050";
					mPOSData.cardType = "IC_CARD";
					mTime = System.currentTimeMillis();// 记录开始时间
					LogUtil.i("apk---moneySum:", moneySum);
					new Thread(new Runnable() {			
						@Override
						public void run() {
							try {
								bleController.connect();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								bleController.clearScreen();
								// The device shows moneySum and the prompt with a 60-second limit;
								// an exception from either call is reported as message 3.
								bleController.getIcSecondTrack(moneySum, "请刷卡",
										60 * 1000, TimeUnit.MILLISECONDS,
										new SimpleTransferListener());
							} catch (Exception e) {
								e.printStackTrace();
								cardRSHandler.sendEmptyMessage(3); // 读卡失败
							}
						}

					}).start();
					break;
				default:// 其他读卡类型
					// Any other module type, including contactless, is treated as a failed read.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					cardRSHandler.sendEmptyMessage(3); // 读卡失败
					break;
				}
			}
		}).start();
	}

	/**
	 * 银行卡刷卡的异步操作,Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler cardRSHandler = new Handler() {

		// Runs on the main thread. Codes 1 to 6 are sent by preparePayment and its IC thread. Code
		// 4 restarts the whole read, while codes 5 and 6 close this screen.
		@Override
		public void handleMessage(Message msg) {
			// A read that ends after the screen has closed neither retries nor opens the PIN screen.
			if (isFinishing() || isDestroyed()) {
				return;
			}
			switch (msg.what) {
			case 0:
				progressDialog = alertProgressDialog("正在消费。。。");
				progressDialog.show();
				break;
			case 1:
				processing_hint.setText("正在读取磁条卡...");
				break;
			case 2:
				processing_hint.setText("正在读取IC卡...");
				break;
			case 3:
				processing_hint.setText("刷卡失败！");
				break;
			case 4:
				preparePayment(); // 重新读卡
				break;
			case 5:
				startActivity(new Intent(NewLandBelProcessingActivity.this,PinInputShowActivity.class));
				finish();
				break;
			case 6:
				ApplicationEx.get().alertToast("降级消费,请插入芯片银行卡后重新交易");
				finish();
				break;
			}
		}
	};

	/**
	 * Counts down from total, one step per chronometer tick. On any tick where the value is at
	 * most 1, the screen closes with a timeout toast; the decrement and refresh still run on that
	 * tick. With total 59, the value before tick n is 60 − n, so the toast appears on tick 59.
	 */
	private void initTimer(long total) {
		timeLeftInS = total;
		shijian.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			public void onChronometerTick(Chronometer chronometer) {
				if (timeLeftInS <= 1) {
					ApplicationEx.get().alertToast("操作超时，请重试");
					shijian.stop();
					finish();
				}
				timeLeftInS--;
				refreshTimeLeft();
			}
		});
	}

	private void refreshTimeLeft() {
		// Overwrites the chronometer's elapsed-time text with the remaining seconds.
		shijian.setText("" + timeLeftInS);
	}

	/**
	 * 返回键
	 */
	@Override
	public void back(View btn) {
		super.back(btn);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reader still waiting for a card is stopped.
		if (bleController.getDevice() != null) {
			((CardReader) bleController.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER)).cancelCardRead();
		}
	}

	/*
	 * 动画效果的使用
	 */
	public void Translate() {
		// Each pass takes 2000 ms and repeats 200 more times, 201 passes or about 402 seconds in
		// all. With fill-after set, the image stays at its end position afterwards.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, (float) 0.0,
				Animation.RELATIVE_TO_SELF, (float) 1.5,
				Animation.RELATIVE_TO_SELF, (float) 0.0,
				Animation.RELATIVE_TO_SELF, (float) 0.0);

		// 位移动画,相对自身在X方向平移1.5倍宽度

		translateAnimation.setDuration(2000);
		translateAnimation.setRepeatCount(200);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setStartOffset(0);// setStartOffset 一组动画的起始时间
		imageView.startAnimation(animationSet);// 让ImageView开始执行
	}

	/**
	 * 从BankMapping.xml读取映射关系
	 * 
	 * @throws Exception
	 */
	private void parseXmlFile() throws Exception {
		// Each dict element supplies one pair: the text of its first string child is the key and
		// the text of its second is the value. A dict with fewer than two string children, or with
		// an empty string element, yields a null node, and the call then throws.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		InputStream open = getResources().getAssets().open("BankMapping.xml");
		Document doc = builder.parse(open);
		NodeList dicts = doc.getElementsByTagName("dict");
		for (int i = 0; i < dicts.getLength(); i++) {
			Element dict = (Element) dicts.item(i);
			NodeList strings = dict.getElementsByTagName("string");
			Element key = (Element) strings.item(0);
			Node text = key.getFirstChild();
			Element value = (Element) strings.item(1);
			Node text1 = value.getFirstChild();
			map.put(text.getNodeValue(), text1.getNodeValue());
		}
	}

	 

	// 55域上送的标签
	private static List<Integer> L_55TAGS=new ArrayList<Integer>();
	 
	static {
		// EMV tags requested from the card context for field 55 in onRequestOnline.
		L_55TAGS.add(0x9F26);// 应用密文
		L_55TAGS.add(0x9F27);// 密文信息数据
		L_55TAGS.add(0x9F10);// 发卡行应用数据
		L_55TAGS.add(0x9F37);// 不可预知数
		L_55TAGS.add(0x9F36);// 应用交易计数器
		L_55TAGS.add(0x95);// 终端验证结果
		L_55TAGS.add(0x9A);// 交易日期
		L_55TAGS.add(0x9C);// 交易类型
		L_55TAGS.add(0x9F02);// 交易金额
		L_55TAGS.add(0x5F2A);// 交易货币代码
		L_55TAGS.add(0x82);// 应用交互特征
		L_55TAGS.add(0x9F1A);// 终端国家代码
		L_55TAGS.add(0x9F03);// 其他金额
		L_55TAGS.add(0x9F33);// 终端性能
		L_55TAGS.add(0x9F34);// 持卡人验证方法结果
		L_55TAGS.add(0x9F35);// 终端类型
		L_55TAGS.add(0x9F1E);// 接口设备序列号
		L_55TAGS.add(0x84);// 专用文件名称
		L_55TAGS.add(0x9F09);// 应用版本号
		L_55TAGS.add(0x9F41);// 交易序列计数器
	}

	/**
	 * Only the online request does real work. PIN entry, application selection and transfer
	 * confirmation requests each cancel the EMV flow, onEmvFinished only records the elapsed time,
	 * and the other callbacks do nothing.
	 */
	private class SimpleTransferListener implements TransferListener {

		@Override
		public void onSwipMagneticCard(SwipResult swipResult) {
		}

		@Override
		public void onOpenCardreaderCanceled() {
		}

		@Override
		public void onError(EmvTransController handler, Exception ext) {
		}

		@Override
		public void onEmvFinished(boolean isSuccess, EmvTransInfo contextData)
				throws Exception {
			// mTime changes from a start timestamp to the milliseconds elapsed since the chip was
			// detected.
			mTime = System.currentTimeMillis() - mTime; 
		}

		@Override
		public void onRequestOnline(EmvTransController handler,
				EmvTransInfo contextData) throws Exception {
			// The listed tags are packed into a TLV package and stored as a hex string in
			// IC_DAT_55.
			TLVPackage tlvPackage = contextData.setExternalInfoPackage(L_55TAGS);
			mPOSData.IC_DAT_55=ByteArrayUtils.byteArray2HexString(tlvPackage.pack());
			LogUtil.i("apk---L_55TAGS:", ">>>>55:"+mPOSData.IC_DAT_55);
			mPOSData.TRACK_3_36="";
			mPOSData.PAN_2=contextData.getCardNo();
			mPOSData.setPAN_2_SHOW(mPOSData.PAN_2);
			// IC卡序列号
			String number = contextData.getCardSequenceNumber();
			StringBuffer buffer=new StringBuffer();
			// Pads the sequence number with leading zeros to three digits. For "1" the loop adds a
			// zero at i=3 and i=2, then the number is appended once, giving "001".
			if(number.length()<3){
				for (int i = 3; i > number.length(); i--)
					buffer.append("0");
					buffer.append(number);
			}else{
				buffer.append(number);
			}
			mPOSData.SEP_NUM_23=buffer.toString();
			LogUtil.e("MR ZHAO","23域："+mPOSData.SEP_NUM_23);
			//IC卡 有效期
			mPOSData.EXP_DT_14="";

			
		    // Reads the IC second track through the shared deviceManager rather than
		    // bleController, using working key 4 and the same mode string as swipes.
		    Swiper swiper = (Swiper) DeviceControllerImpl.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
			SwipResult swipResult1 = swiper.readSimposResult(new SwiperReadModel[] { SwiperReadModel.READ_IC_SECOND_TRACK },
					TrackSecurityPaddingType.NONE , new WorkingKey(4), "BY_UNIONPAY_MODEL", null, null);
			if (swipResult1.getRsltType() == SwipResultType.SUCCESS) {
				byte[] byteEncTracks2 = swipResult1.getSecondTrackData();
				if (byteEncTracks2 != null) {
						// The track bytes are decoded as GB2312 text. On success this callback
						// opens the PIN screen and finishes this one.
						mPOSData.TRACK_2_35=new String(byteEncTracks2,"GB2312");
						DeviceControllerImpl.getInstance().connect();
						startActivity(new Intent(NewLandBelProcessingActivity.this,PinInputShowActivity.class));
						finish();
				}
			} else {
				LogUtil.i("MR QIAN Error", "Error");
			}
			// Second issuance runs with response code "00" whether or not the track read
			// succeeded.
			SecondIssuanceRequest request = new SecondIssuanceRequest();
    		request.setAuthorisationResponseCode("00");
			handler.secondIssuance(request);

		}

		@Override
		public void onRequestPinEntry(EmvTransController handler,
				EmvTransInfo contextData) throws Exception {
			handler.cancelEmv();
		}

		@Override
		public void onRequestSelectApplication(EmvTransController handler,
				EmvTransInfo contextData) throws Exception {
			handler.cancelEmv();
		}

		@Override
		public void onRequestTransferConfirm(EmvTransController handler,
				EmvTransInfo contextData) throws Exception {
			handler.cancelEmv();
		}

		@Override
		public void onFallback(EmvTransInfo contextData) throws Exception {
		}

	}

	/**
	 * Returns a successful event unchanged and turns a user cancel into null. Any other failure
	 * throws: the event's own RuntimeException as it is, any other exception wrapped in
	 * DeviceRTException 1003, or, with no exception at all, code -100 with defaultExCode only in
	 * the message text.
	 */
	private <T extends AbstractProcessDeviceEvent> T preEvent(T event,
			int defaultExCode) {
		if (event.isSuccess() == false) {
			if (event.isUserCanceled()) {
				event = null;
			} else if (event.getException() == null) {
				throw new DeviceRTException(-100,
						"unknown exception!defaultExCode:" + defaultExCode);
			} else if (event.getException() instanceof RuntimeException) {
				throw (RuntimeException) event.getException();
			} else {
				throw new DeviceRTException(1003,
						"open card reader meet error!", event.getException());
			}
		}
		return event;
	}


	/**
	 * One-shot bridge from the reader's callback to a blocking wait. isClosed is guarded by
	 * syncObj, so an event that arrives before startWait does not leave the caller waiting.
	 */
	private class EventHolder<T extends DeviceEvent> implements
			DeviceEventListener<T> {
		private T event;
		private final Object syncObj = new Object();
		private boolean isClosed = false;

		@Override
		public void onEvent(T domain, Handler handler) {
			// The event is written before the synchronized block. The waiter reacquires syncObj
			// after notify and therefore sees it.
			this.event = domain;
			synchronized (syncObj) {
				isClosed = true;
				syncObj.notify();
			}
		}

		@Override
		public Handler getUIHandler() {
			return null;
		}

		void startWait() throws InterruptedException {
			synchronized (syncObj) {
				if (!isClosed) {
					syncObj.wait();
				}
			}
		}

	}
	/**
	 * flag 0 reads tracks 2 and 3, and any other value reads the IC second track, both with
	 * working key 4. Any result other than SUCCESS throws DeviceRTException 1003, so callers never
	 * receive a failed result.
	 */
	public SwipResult getTrackText(int flag) throws InterruptedException {
		int trackKey = 4;
		Swiper swiper = (Swiper) bleController.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
		SwipResult swipRslt = getSwipResult(swiper, trackKey,"BY_UNIONPAY_MODEL", flag);
		if (swipRslt.getRsltType() != SwipResultType.SUCCESS) {
			throw new DeviceRTException(1003,"Deal to cancel");
		}
		return swipRslt;
	}

	private SwipResult getSwipResult(Swiper swiper, int trackKey,String encryptType, int flag) {
		SwipResult swipRslt = null;
		if (flag == 0) {
			swipRslt = swiper.readEncryptResult(new SwiperReadModel[] {SwiperReadModel.READ_SECOND_TRACK,SwiperReadModel.READ_THIRD_TRACK},
					new WorkingKey(trackKey), encryptType);
		} else {
			swipRslt = swiper.readEncryptResult(new SwiperReadModel[] { SwiperReadModel.READ_IC_SECOND_TRACK },
							new WorkingKey(trackKey), encryptType);
		}
		return swipRslt;
	}
 

}
