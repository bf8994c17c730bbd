/*
 * Runs one card-swipe payment screen, from reading the card through PIN entry to payment and the
 * receipt result. On create it reads the intent extras and checks the merchant secret, then after
 * one second posts MSG_READ_CARD, which shows a loading dialog and starts the card reader through
 * BlueSimpleFactory.processCommand. The device and payment callbacks only wrap a ResultData in a
 * Message and post it to wHandler, so every UI step runs in handleMessage on the handler's thread.
 * A card read (code 6) either pays directly or opens AudioKeyBoardActivity for a password; that
 * result reopens the device, and code 18 then calls PaymentLogic.receivables. Status 1700 parses
 * the merchant receipt and either moves on to SignActivity or reports the error through the
 * CSPaySDK callback and a dialog whose buttons come back through onDialogClick.
 */
package com.miretec.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.UIViewController;
import com.miretec.bluetoothpay.LogicCallback;
import com.miretec.bluetoothpay.PaymentLogic;
import com.miretec.bluetoothpay.RequestCallback;
import com.miretec.app.AppData;
import com.miretec.app.AppEnv;
import com.miretec.app.DialogInfo;
import com.miretec.app.MessageButton;
import com.miretec.factory.BlueSimpleFactory;
import com.miretec.model.Card;
import com.miretec.util.AppUtil;
import com.miretec.util.BusinessUtil;
import com.miretec.util.DialogClickListener;
import com.miretec.util.LoadingDialog2;
import com.miretec.util.Logger;
import com.miretec.util.MessageDialog;
import com.miretec.util.ResultData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the request, logic and dialog callbacks in one place, so the card reader,
 * PaymentLogic and MessageDialog all report back to this activity.
 */
public class CommonDeviceSwingCardActivity extends WBaseActivity implements RequestCallback, LogicCallback, DialogClickListener{
	private static final String tag = "CommonDeviceSwingCardActivity";
	private TextView moneyText = null;
	private RelativeLayout rootLayout = null;
	private LoadingDialog2 wDialog = null;
	/**
	 * Picks the device branch in every switch below; it starts as "6" and is not reassigned
	 * anywhere in this class.
	 */
	private String deviceType = "6";//设备类型
	private String phoneRecharge = null;
	/**
	 * Integer amount from the "receiptAmount" extra, 0 when absent; sent as "money" and saved as
	 * "cashSp" after a successful payment.
	 */
	private int receiptAmount = 0;
	/**
	 * csn also names the SharedPreferences file behind accountPrefs.
	 */
	String csn,terminalNo,merchantNo;
	private String type = "";
	private String phone = null;
	private String memAmount = null;
	private String memberCharge = null;
	private String oneMachineFourRate = null;
	private String creditCardExtra = null;
	private String payFeeType;
	private String addCreditCardExtra;
	private String payMoney,orderNo;
	private String errorText;
	/**
	 * Opened in onCreate only when csn is non-empty; the failure paths clear all of its entries.
	 */
	SharedPreferences accountPrefs;
	/**
	 * Local message codes; the other cases in the handler are fixed codes posted by the callbacks
	 * or ResultData statuses passed through unchanged.
	 */
	private static final int MSG_FINISH = 1000;
	private static final int MSG_READ_CARD = 1001;
	/**
	 * Checked before toasts and dialogs are shown, so nothing is shown once the activity is gone
	 * or finishing.
	 */
	private WeakReference<CommonDeviceSwingCardActivity> activityRef;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, and
	 * callbacks from other threads reach the UI through it.
	 */
	private final Handler wHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case MSG_FINISH:
				finish();
				break;
			// Each read attempt makes a new loading dialog; later cases dismiss it or change its
			// message, so they rely on this or onActivityResult having set wDialog.
			case MSG_READ_CARD:
				wDialog = new LoadingDialog2(CommonDeviceSwingCardActivity.this);
				wDialog.show();
				wDialog.setMessage("读卡中...");
				wDialog.hideImage();
				HashMap<String, Object> inData4 = new HashMap<String, Object>();
				// For device "2" the amount goes in as the text of receiptAmount, e.g. 1500
				// becomes "1500"; devices 0, 1, 6 and 7 get the payMoney string instead.
				if ("0".equals(deviceType) || "1".equals(deviceType) || "2".equals(deviceType) || "6".equals(deviceType) || "7".equals(deviceType))
				{
					inData4.put("type", type);
					if ("0".equals(deviceType) || "1".equals(deviceType) || "6".equals(deviceType) || "7".equals(deviceType) )
					{
						inData4.put("payMoney", payMoney);
					}
					else if ("2".equals(deviceType))
					{
						inData4.put("money", ""+receiptAmount);
					}
					inData4.put("whosn", deviceType);	
					inData4.put("appData", appData);
				}

				// The extra is added under "hashMap" only when it is non-empty.
				if(!AppUtil.isEmpty(addCreditCardExtra))
				{
					inData4.put("hashMap", addCreditCardExtra);
				}
				inData4.put("applicationContext", getApplicationContext());	
				// The outcome returns asynchronously through the callback methods, e.g.
				// onSignRequired posts code 6.
				BlueSimpleFactory.processCommand(appEnv,CommonDeviceSwingCardActivity.this, inData4);
				break;
			// Code 6 is posted by onSignRequired once the reader has a card; appData.getCard() is
			// read here to decide the next step.
			case 6:
				ResultData brd = (ResultData)msg.obj;
				// Device "0" pays without the password screen, but it first needs both a card
				// number and a PIN on the card.
				if ("0".equals(deviceType))
				{
					Logger.debug(tag, "card1");
					Card card = appData.getCard();
					if(card != null)
					{
						Logger.debug(tag, "card2");
						if(card.cardNumber != null && !"".equals(card.cardNumber))
						{
							Logger.debug(tag, "card3");
							// With no PIN the read is cancelled: the loading dialog closes, the
							// error text is set, and the single button (type 1002) finishes the
							// activity through onDialogClick.
							if(AppUtil.isEmpty(card.pin))
							{
								if (wDialog != null && wDialog.isShowing()) {
									wDialog.dismiss();
								}
								errorText = "输入Pin为空";
								buildErrorContentsWithCsn();
								DialogInfo wMsgDialog = new DialogInfo(
										1,
										"刷卡取消！");
								List<MessageButton> list= new ArrayList<MessageButton>();
								MessageButton wBtnCancel =  new MessageButton();
								wBtnCancel.setType(1002);
								wBtnCancel.setTitle("确定");
								list.add(wBtnCancel);
								wMsgDialog.setButtons(list);
								wMsgDialog.setCloseType(1);
								MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
								md.show();

							}
							else
							{
								// Reuses the PaymentLogic kept in appData when there is one, but
								// always points its callback at this activity so that notifyEnv
								// and notifyAppData receive the result.
								PaymentLogic logic = appData.getBusinessLogic();
								if(logic == null)
								{
									Logger.debug(tag, "logic1");
									logic = new PaymentLogic();
									logic.setCallback(CommonDeviceSwingCardActivity.this);
									appData.setBusinessLogic(logic);
								}
								else
								{	
									Logger.debug(tag, "logic2");
									logic.setCallback(CommonDeviceSwingCardActivity.this);
								}
								// type selects the request: "SureTransactionsActivity" pays
								// through receivables, "BalanceActivity" queries through
								// processAppData; any other value sends nothing.
								if("SureTransactionsActivity".equals(type)){
									HashMap<String, Object> inData = new HashMap<String, Object>();			
									inData.put("money", receiptAmount);
									inData.put("phoneRecharge", phoneRecharge);
									inData.put("phone", phone);
									inData.put("memAmoutStr", memAmount);
									inData.put("creditCardPaymentsActivity", creditCardExtra);
									inData.put("payMoney", payMoney);
									inData.put("orderNo", orderNo);
									inData.put("onemachinefourrate",oneMachineFourRate);
									inData.put("whosn", deviceType);
									inData.put("type", type);
									wDialog.setMessage("付款中...");
									// Its result comes back through notifyEnv, which posts the
									// ResultData status as the message code.
									logic.receivables(appEnv, inData);
								}
								else if("BalanceActivity".equals(type))
								{
									HashMap<String, Object> inData = new HashMap<String, Object>();		
									inData.put("phoneRecharge", phoneRecharge);
									inData.put("phone", phone);
									inData.put("memAmoutStr", memAmount);
									inData.put("onemachinefourrate",oneMachineFourRate);
									inData.put("whosn", deviceType);
									inData.put("type", type);
									wDialog.setMessage("查询余额中...");
									// Its result comes back through notifyAppData.
									logic.processAppData(appData, inData);
								}
							}
						}
						else
						{
							if (wDialog != null && wDialog.isShowing()) {
								wDialog.dismiss();
							}
							errorText = "卡号为空";
							buildErrorContentsWithCsn();
							DialogInfo wMsgDialog = new DialogInfo(
									1,
									"刷卡取消！");
							List<MessageButton> list= new ArrayList<MessageButton>();
							MessageButton wBtnCancel =  new MessageButton();
							wBtnCancel.setType(1002);
							wBtnCancel.setTitle("确定");
							list.add(wBtnCancel);
							wMsgDialog.setButtons(list);
							wMsgDialog.setCloseType(1);
							MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
							md.show();

						}
					}

				}
				else if ("1".equals(deviceType) || "2".equals(deviceType) || "6".equals(deviceType) || "7".equals(deviceType))
				{
					Logger.debug(tag, "card1");
					Card card = appData.getCard();
					if(card != null)
					{
						Logger.debug(tag, "card2");
						if(card.cardNumber != null && !"".equals(card.cardNumber))
						{
							// The loading dialog is closed before the keyboard screen opens;
							// onActivityResult creates a new one afterwards.
							if (wDialog != null && wDialog.isShowing()) {
								wDialog.dismiss();
							}
							Logger.debug(tag, "card3");
							Intent i = new Intent();
							i.putExtra("whosn", deviceType);
							i.setClass(CommonDeviceSwingCardActivity.this, AudioKeyBoardActivity.class);
							if ("1".equals(deviceType))
							{
								startActivityForResult(i, 1);
							}
							else if ("2".equals(deviceType))
							{
								startActivityForResult(i, 2);
							}
							else if ("6".equals(deviceType))
							{
								startActivityForResult(i, 6);
							}
							else if ("7".equals(deviceType))
							{
								startActivityForResult(i, 7);
							}
						}
						else
						{
							if (wDialog != null && wDialog.isShowing()) {
								wDialog.dismiss();
							}
							errorText = "卡号为空";
							buildErrorContentsWithCsn();
							DialogInfo wMsgDialog = new DialogInfo(
									1,
									"读卡失败！");
							List<MessageButton> list= new ArrayList<MessageButton>();
							MessageButton wBtnCancel =  new MessageButton();
							wBtnCancel.setType(1002);
							wBtnCancel.setTitle("确定");
							list.add(wBtnCancel);
							wMsgDialog.setButtons(list);
							wMsgDialog.setCloseType(1);
							MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
							md.show();
						}
					}
					else
					{
						if (wDialog != null && wDialog.isShowing()) {
							wDialog.dismiss();
						}
						errorText = "没能获取卡信息";
						buildErrorContentsWithCsn();
						DialogInfo wMsgDialog = new DialogInfo(
								1,
								"读卡失败！");
						List<MessageButton> list= new ArrayList<MessageButton>();
						MessageButton wBtnCancel =  new MessageButton();
						wBtnCancel.setType(1002);
						wBtnCancel.setTitle("确定");
						list.add(wBtnCancel);
						wMsgDialog.setButtons(list);
						wMsgDialog.setCloseType(1);
						MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
						md.show();
						
					}
				}

				break;
			// Failure status -1900: clears accountPrefs, closes the Bluetooth device for device
			// types other than 0 and 7, shows the server message and builds the user-type error
			// contents.
			case -1900:
			{
				if (wDialog != null && wDialog.isShowing()) 
				{
					wDialog.dismiss();
				}
				SharedPreferences.Editor editor = accountPrefs.edit();  
				editor.clear(); 
				editor.commit();
				ResultData brd8 = (ResultData)msg.obj;
				if ("0".equals(deviceType) || "7".equals(deviceType))
				{
					wHandler.sendEmptyMessageDelayed(10, 500);
				}
				else if (appData.getBluetoothDevice() != null)
				{
					AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
				}
				// This is the same guard used throughout: show the message only while the activity
				// is alive and not finishing.
				if(activityRef.get()==null||activityRef.get().isFinishing())
				{

				}
				else
				{
					AppUtil.showMessage(CommonDeviceSwingCardActivity.this, ((ResultData)msg.obj).getMessage());
				}
				errorText = ((ResultData)msg.obj).getMessage();
				buildContentsWithUserType();
				break;
			}
			// Failure status -1700 behaves like -1900, but it closes the Bluetooth device whenever
			// one exists and also reports result code "4" with the message to the SDK callback.
			case -1700:
			{
				if (wDialog != null && wDialog.isShowing()) 
				{
					wDialog.dismiss();
				}
				SharedPreferences.Editor editor = accountPrefs.edit();  
				editor.clear(); 
				editor.commit();
				ResultData brd5 = (ResultData)msg.obj;
				if ("0".equals(deviceType))
				{
					wHandler.sendEmptyMessageDelayed(10, 500);
				}
				else if ("1".equals(deviceType))
				{

				}
				else if ("2".equals(deviceType))
				{

				}
				else if ("6".equals(deviceType))
				{

				}
				else if ("7".equals(deviceType))
				{
					wHandler.sendEmptyMessageDelayed(10, 500);
				}
				if (appData.getBluetoothDevice() != null)
				{
					AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
				}
				if(activityRef.get()==null||activityRef.get().isFinishing())
				{

				}
				else
				{
					AppUtil.showMessage(CommonDeviceSwingCardActivity.this, ((ResultData)msg.obj).getMessage());
				}
				// The UIViewController registered with CSPaySDK is how the payment outcome reaches
				// the host app.
				UIViewController uic2 = CSPaySDK.getInstance().getCallback();
				uic2.callBackResultWith(true, "4",((ResultData)msg.obj).getMessage());
				errorText = ((ResultData)msg.obj).getMessage();
				buildContentsWithUserType();
				break;
			}
			// Code 12 comes from onAppData; for devices 1 and 6 it shows that the device is not
			// initialised.
			case 12:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				ResultData brd2 = (ResultData)msg.obj;
				if ("1".equals(deviceType))
				{
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "设备没初始化！");
					}
				} 
				else if ("6".equals(deviceType))
				{
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "设备没初始化！");
					}
				}
				break;
			// Code 15 comes from onReceiptPrinted and is recorded as an empty card-reader object;
			// only device 2 also shows a toast.
			case 15:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				ResultData brd3 = (ResultData)msg.obj;
				if ("2".equals(deviceType))
				{
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "读卡对象为空！");
					}
					
				}
				errorText = "读卡对象为空！";
				buildErrorContentsWithCsn();
				break;
			// Code 16 comes from onRefund and means the read failed; device 6 gets a dialog with
			// "OK" (2000, close device and finish) and "read again" (2001, repost MSG_READ_CARD).
			case 16:
				if(wDialog != null && wDialog.isShowing())
				{
					// The dialog is dismissed only while the activity is alive, so a finishing
					// activity does not touch its window.
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						wDialog.dismiss();
					}
					
				}
				ResultData brd4 = (ResultData)msg.obj;
				if ("2".equals(deviceType) || "6".equals(deviceType))
				{
					if ("6".equals(deviceType))
					{
						if(activityRef.get()==null||activityRef.get().isFinishing())
						{

						}
						else
						{
							DialogInfo wMsgDialog = new DialogInfo(
									1,
									"读卡失败！");
							List<MessageButton> list= new ArrayList<MessageButton>();
							MessageButton wBtnCancel =  new MessageButton();
							wBtnCancel.setType(2000);
							wBtnCancel.setTitle("确定");
							MessageButton wBtnCancel2 =  new MessageButton();
							wBtnCancel2.setType(2001);
							wBtnCancel2.setTitle("重新读卡");
							list.add(wBtnCancel);
							list.add(wBtnCancel2);
							wMsgDialog.setButtons(list);
							wMsgDialog.setCloseType(1);
							MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
							md.show();
						}
					}
					if ("2".equals(deviceType))
					{
						if(activityRef.get()==null||activityRef.get().isFinishing())
						{

						}
						else
						{
							AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "读卡失败！");
						}
					}
				}
				errorText = "读卡失败！";
				buildErrorContentsWithCsn();
				break;
			// Code 17 comes from onTransfer and means an empty PIN; for devices 1, 2 and 6 the
			// Bluetooth device is also closed.
			case 17:
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				ResultData brd6 = (ResultData)msg.obj;
				if ("1".equals(deviceType) || "2".equals(deviceType) || "6".equals(deviceType))
				{
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "PIN为空！");
					}
					if (appData.getBluetoothDevice() != null)
					{
						AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
					}
				}
				errorText = "PIN为空!";
				buildErrorContentsWithCsn();
				break;
			// Code 18 comes from onClose, after the PIN step, and starts the payment with the same
			// fields as the device 0 payment path.
			case 18:
				ResultData brd5 = (ResultData)msg.obj;
				PaymentLogic logic5 = appData.getBusinessLogic();
				if(logic5 == null)
				{
					Logger.debug(tag, "logic1");
					logic5 = new PaymentLogic();
					logic5.setCallback(CommonDeviceSwingCardActivity.this);
					appData.setBusinessLogic(logic5);
				}
				else
				{	
					Logger.debug(tag, "logic2");
					logic5.setCallback(CommonDeviceSwingCardActivity.this);
				}
				HashMap<String, Object> inData = new HashMap<String, Object>();			
				inData.put("money", receiptAmount);
				inData.put("phoneRecharge", phoneRecharge);
				inData.put("phone", phone);
				inData.put("creditCardPaymentsActivity", creditCardExtra);
				inData.put("payMoney", payMoney);
				inData.put("orderNo", orderNo);
				inData.put("memAmoutStr", memAmount);
				inData.put("onemachinefourrate",oneMachineFourRate);
				inData.put("whosn", deviceType);
				inData.put("type", type);
				// wDialog must be non-null here; onActivityResult creates it before the device is
				// opened.
				if ("1".equals(deviceType) ||  "2".equals(deviceType) || "6".equals(deviceType) || "7".equals(deviceType))
				{
					wDialog.setMessage("付款中...");
				}
				logic5.receivables(appEnv, inData);
				break;
			// Code 19 comes from onReset and means PIN encryption failed; devices 2 and 6 also
			// close the Bluetooth device.
			case 19:
				if(wDialog != null && wDialog.isShowing())
				{
					wDialog.dismiss();
				}
				ResultData brd7 = (ResultData)msg.obj;
				if ("2".equals(deviceType) || "6".equals(deviceType))
				{
					if(activityRef.get()==null||activityRef.get().isFinishing())
					{

					}
					else
					{
						AppUtil.showMessage(CommonDeviceSwingCardActivity.this, "PIN加密失败！");
					}
					if (appData.getBluetoothDevice() != null)
					{
						AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
					}
				}
				errorText = "PIN加密失败！";
				buildErrorContentsWithCsn();
				break;
			// Status 1700 carries the merchant receipt text in the message;
			// BusinessUtil.parseMerchantReceipt turns it into a status and message.
			case 1700:
				ResultData brd9 = (ResultData)msg.obj;
				if ("0".equals(deviceType)) 
				{

				}
				else if ("7".equals(deviceType))
				{

				}
				if (wDialog != null && wDialog.isShowing()) {
					wDialog.dismiss();
				}
				String merchantReceiptStr = brd9.getMessage();
				Logger.debug(tag, "merchantReceiptStr: " + merchantReceiptStr);
				ResultData brd10 = BusinessUtil.parseMerchantReceipt(merchantReceiptStr,appEnv);
				int returnStatus = brd10.getStatus() ;
				Intent i = new Intent();
				// Status 1800 is the success path: close the devices when both handles exist, save
				// the amount, open SignActivity unless payFeeType is "payFee", then finish.
				if (returnStatus == 1800)
				{
					if (appData.getDevContrl() != null && appData.getBluetoothDevice() != null)
					{
						AppUtil.closeDevices(CommonDeviceSwingCardActivity.this, appData.getDevContrl(), appData.getBluetoothDevice());
					}
					if(!"payFee".equals(payFeeType))
					{
						i.putExtra("receiptAmount", payMoney);
						i.putExtra("orderNo", orderNo);
						i.putExtra("type2", "01");
						i.putExtra("whosn", deviceType);
						i.setClass(CommonDeviceSwingCardActivity.this,SignActivity.class);
					}
					// Mode 0 is MODE_PRIVATE; the file name ends with the user id, e.g. user "42"
					// gives "accountBalanceSp42", and an amount of 2500 is stored as "2500".
					SharedPreferences accountBalance = getSharedPreferences("accountBalanceSp"+ appData.getUserId(), 0);
					SharedPreferences.Editor editor = accountBalance.edit();
					editor.putString("cashSp", Integer.toString(receiptAmount)); 
					editor.commit();
					if(!"payFee".equals(payFeeType))
					{
						startActivity(i);
					}
					finish();
				} 
				else 
				{
					if (wDialog != null && wDialog.isShowing()) 
					{
						wDialog.dismiss();
					}
					// Any other parsed status is a failure; the saved account entries are cleared
					// before the error is reported.
					SharedPreferences.Editor edit = accountPrefs.edit();  
					edit.clear(); 
					edit.commit(); 
					// The substrings are tested in order, so a message containing both "55" and
					// "51" takes this branch; it reports code "1" with the wrong-password text.
					if(brd10.getMessage().contains("55"))
					{
						UIViewController uic21 = CSPaySDK.getInstance().getCallback();
						uic21.callBackResultWith(true, "1", "密码输错");
						if (appData.getBluetoothDevice() != null)
						{
							AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
						}
						DialogInfo wMsgDialog = new DialogInfo(
								1,
								"密码输错！");
						List<MessageButton> list= new ArrayList<MessageButton>();
						MessageButton wBtnCancel =  new MessageButton();
						wBtnCancel.setType(1002);
						wBtnCancel.setTitle("确定");
						list.add(wBtnCancel);
						wMsgDialog.setButtons(list);
						wMsgDialog.setCloseType(1);
						MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
						md.show();
					}
					else if (brd10.getMessage().contains("51"))
					{
						UIViewController uic2 = CSPaySDK.getInstance().getCallback();
						uic2.callBackResultWith(true, "2", "账户余额不足");
						if (appData.getBluetoothDevice() != null)
						{
							AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
						}
						DialogInfo wMsgDialog = new DialogInfo(
								1,
								"账户余额不足！");
						List<MessageButton> list= new ArrayList<MessageButton>();
						MessageButton wBtnCancel =  new MessageButton();
						wBtnCancel.setType(1002);
						wBtnCancel.setTitle("确定");
						list.add(wBtnCancel);
						wMsgDialog.setButtons(list);
						wMsgDialog.setCloseType(1);
						MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
						md.show();
					}
					else
					{
						UIViewController uic2 = CSPaySDK.getInstance().getCallback();
						uic2.callBackResultWith(true, "3", brd10.getMessage());
						if (appData.getBluetoothDevice() != null)
						{
							AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
						}
						DialogInfo wMsgDialog = new DialogInfo(
								1,
								brd10.getMessage());
						List<MessageButton> list= new ArrayList<MessageButton>();
						MessageButton wBtnCancel =  new MessageButton();
						wBtnCancel.setType(1002);
						wBtnCancel.setTitle("确定");
						list.add(wBtnCancel);
						wMsgDialog.setButtons(list);
						wMsgDialog.setCloseType(1);
						MessageDialog md = new MessageDialog(CommonDeviceSwingCardActivity.this,CommonDeviceSwingCardActivity.this,wMsgDialog);
						md.show();
					}
				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Order matters: init reads csn and payMoney before accountPrefs is opened and the amount is
	 * shown, and initViews must run before checkSecretAndShow uses the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate()...");
		setContentView(R.layout.deviceshuakaview);
		activityRef = new WeakReference<CommonDeviceSwingCardActivity>(this);
		initViews();
		init();
		checkSecretAndShow();
		// Keeps the screen on while the card is read and the payment runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!AppUtil.isEmpty(csn))
		{
			accountPrefs = getSharedPreferences(csn, 0);
		}
		// Registers the activity with the SDK alongside its other screens.
		CSPaySDK.getInstance().addActivity(this);
	}
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_deviceshuakaview_01);
		moneyText = (TextView) findViewById(R.id.tv_deviceshuakaview_Money);
	}

	/**
	 * Missing string extras stay null and a missing receiptAmount becomes 0; type may also be
	 * null, which matches neither payment branch.
	 */
	private void init() {
		Intent intent = getIntent();
		payFeeType =  intent.getStringExtra("payFee");
		phoneRecharge = intent.getStringExtra("phoneRecharge");
		phone = intent.getStringExtra("phone");
		memAmount = intent.getStringExtra("memAmount");
		memberCharge = intent.getStringExtra("membercharge");
		receiptAmount = getIntent().getIntExtra("receiptAmount", 0);
		payMoney = intent.getStringExtra("payMoney");
		orderNo = intent.getStringExtra("orderNo");
		csn = intent.getStringExtra("csn");
		creditCardExtra = getIntent().getStringExtra("creditCardPaymentsActivity");
		addCreditCardExtra = intent.getStringExtra("addCreditCardActivity");
		Logger.debug(tag,"money: "+receiptAmount);
		type= getIntent().getStringExtra("type");
		oneMachineFourRate = intent.getStringExtra("onemachinefourrate");
		Logger.info(tag, "onemachinefourrate: " + oneMachineFourRate);
		Logger.info(tag, "onemachinefourrate: " + oneMachineFourRate);
	}

	/**
	 * Without a merchant secret the screen finishes at once; otherwise the card read starts after
	 * a one-second delay and the amount is shown.
	 */
	private void checkSecretAndShow() {
		if (appData.getMerchant().getSecret() == null)
		{
			finish();
		} else {
			wHandler.sendEmptyMessageDelayed(MSG_READ_CARD, 1000);
			rootLayout.setVisibility(View.VISIBLE);
			moneyText.setText(payMoney);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info(tag, "onRestart()...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info(tag, "onStart()...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "onResume()...");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "onPause()...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info(tag, "onStop()...");
	}

	/**
	 * The back action in the title bar finishes the screen one second later through MSG_FINISH.
	 */
	@Override
	public void leftOnClick(View v) {
		super.leftOnClick(v);
		HashMap<String, Object> inputData = new HashMap<String, Object>();
		wHandler.sendEmptyMessageDelayed(MSG_FINISH, 1000);
	}


	/**
	 * Removing all pending messages stops delayed reads or finishes from running on a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "onDestroy()...");
		wHandler.removeCallbacksAndMessages(null);
		// The device is closed here only when the activity is being destroyed without finishing;
		// finishing paths close it themselves where they need to.
		if(activityRef.get()==null||activityRef.get().isFinishing())
		{

		}
		else
		{
			AppUtil.closeDevice(this, appData.getBluetoothDevice());
		}
		
	}
	@Override
	protected boolean hashTitle() {
		return true;
	}
	/**
	 * The argument is ignored; the title is always the fixed card-payment text.
	 */
	@Override
	public void setTitleNameView(String strTitle)
	{
		super.setTitleNameView("刷卡收款");
	}
	/**
	 * 1002 finishes, 2000 closes the Bluetooth device and finishes only when a device exists, and
	 * 2001 starts another read after 100 ms.
	 */
	@Override
	public void onDialogClick(MessageButton wBtn) {
		Logger.debug(tag, "onDialogClick");
		switch (wBtn.getType()) 
		{
		case 1002:
			finish();
			break;
		case 2000:
			if (appData.getBluetoothDevice() != null)
			{
				AppUtil.closeDevice(CommonDeviceSwingCardActivity.this, appData.getBluetoothDevice());
				finish();
			}
			break;
		case 2001:
			wHandler.sendEmptyMessageDelayed(MSG_READ_CARD, 100);
			break;

		default:
			break;

		}
	}
	/**
	 * BACK is not passed to the superclass handler; every other key is.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			return false;  
		}  

		return super.onKeyDown(keyCode, event);  
	} 

	/**
	 * This callback and the other empty ones below take no action; the screen moves on only
	 * through the callbacks that post to wHandler.
	 */
	@Override
	public void onStop2() {

	}

	@Override
	public void onFailure(HashMap hashMap) {

	}

	@Override
	public void onSuccess(HashMap hashMap) {

	}

	@Override
	public void onPinEntered(HashMap hashMap) {

	}

	@Override
	public void onResult(HashMap hashMap) {

	}

	/**
	 * The reader reports that a card was read; this posts code 6 with the device type in the info
	 * map.
	 */
	@Override
	public void onSignRequired(HashMap hashMap) {
		Logger.debug(tag, "readCardReturn()...");
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 6;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}

	/**
	 * Forwards the payment result, using its status (for example 1700, -1700 or -1900) as the
	 * message code.
	 */
	@Override
	public void notifyEnv(AppEnv appEnv, HashMap hashMap) {
		Logger.debug(tag, "receivablesReturnResult()...");
		ResultData brd = (ResultData)hashMap.get("returnData");
		Message msg = new Message();
		msg.what = brd.getStatus();
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}

	@Override
	public void onTimeout(HashMap hashMap) {

	}

	@Override
	public void onNetworkError(HashMap hashMap) {

	}

	@Override
	public void onCardRead(HashMap hashMap) {

	}

	@Override
	public void onStart2(HashMap hashMap) {

	}

	@Override
	public void onRetry(HashMap hashMap) {

	}

	@Override
	public void onCancelled(HashMap hashMap) {

	}

	@Override
	public void onQuery(HashMap hashMap) {

	}

	/**
	 * Forwards the balance-query result the same way, with its status as the message code.
	 */
	@Override
	public void notifyAppData(AppData appData, HashMap hashMap) {
		Logger.debug(tag, "balanceQueryResut()...");
		ResultData brd = (ResultData)hashMap.get("returnData");
		Message msg = new Message();
		msg.what = brd.getStatus();
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}

	/**
	 * Posts code 12, the not-initialised case.
	 */
	@Override
	public void onAppData(AppData appData, HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 12;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}
	/**
	 * Only RESULT_OK from the password screen continues; a cancelled keyboard leaves the screen as
	 * it is.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		Logger.debug(tag, "onActivityResult()...");
		switch (resultCode) 
		{

		case RESULT_OK:

			if (requestCode == 1 || requestCode == 2 || requestCode == 6 || requestCode == 7) 
			{
				// The password extra is passed to the device together with appData and the device
				// type; device 7 also gets type and money.
				String pwd = data.getStringExtra("audiopassword");
				Logger.debug(tag, "pwd received");
				HashMap<String, Object> inData = new HashMap<String, Object>();
				inData.put("appData", appData);
				inData.put("pwd", pwd);
				inData.put("whosn", deviceType);
				if ("7".equals(deviceType))
				{
					inData.put("type", type);
					inData.put("money", receiptAmount);
				}
				wDialog = new LoadingDialog2(CommonDeviceSwingCardActivity.this);
				wDialog.show();
				wDialog.setMessage("获取PIN中...");
				wDialog.hideImage();
				// Opening the device runs the PIN step, whose outcome arrives through the
				// callbacks posting codes 17, 18 and 19.
				BlueSimpleFactory.openDevice(CommonDeviceSwingCardActivity.this, inData);
			}	
			break;


		default:
			break;
		}
	}
	@Override
	public void onBalance(HashMap hashMap) {

	}
	@Override
	public void onRecharge(HashMap hashMap) {

	}
	/**
	 * The callbacks from here down each post one fixed code: 15 here, then 16, 17, 18 and 19.
	 */
	@Override
	public void onReceiptPrinted(HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 15;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}
	@Override
	public void onRefund(HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 16;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}
	@Override
	public void onTransfer(HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 17;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}
	@Override
	public void onClose(HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 18;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}
	@Override
	public void onReset(HashMap hashMap) {
		ResultData brd = new ResultData();
		brd.getInfo().put("whosn", deviceType);
		Message msg = new Message();
		msg.what = 19;
		msg.obj = brd;
		wHandler.sendMessage(msg);
	}

	/**
	 * Builds "AN:CSSDKPN:" plus the user id, "ER:" and errorText, e.g. user "42" with "x" gives
	 * "AN:CSSDKPN:42ER:x".
	 */
	private void buildErrorContents()
	{		
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("contents", "AN:CSSDKPN:" + appData.getUserId() + "ER:" + errorText);
	}
	/**
	 * Adds the cashier name for devices 0 and 7, or the POS serial for device 6, after "CSN";
	 * other devices leave it empty, e.g. "AN:CSSDKPN:42CSNER:x".
	 */
	private void buildErrorContentsWithCsn()
	{		
		HashMap<String, String> mMap = new HashMap<String, String>();
		String csnType = "";
		if ("0".equals(deviceType) || "7".equals(deviceType))
		{
			csnType = appData.getCashierName();
		}
		else if ("6".equals(deviceType))
		{
			csnType = appData.getPosSn();
		}
		
		mMap.put("contents", "AN:CSSDKPN:" + appData.getUserId() + "CSN" + csnType + "ER:" + errorText);
	}
	/**
	 * The checks run in priority order: business flag "true" gives company user, then a non-empty
	 * brand type gives advanced user, then card binding "true" gives ordinary user, and anything
	 * else gives newly registered user.
	 */
	private void buildContentsWithUserType()
	{
		String userType;
		if ("true".equals(appData.getBusinessNoFlag()))
		{
			userType = "公司用户";
		}
		else if(!AppUtil.isEmpty(appData.getMerchant().getBrandType()))
		{
			userType = "高级用户";
		}
		else if ("true".equals(appData.getMerchant().getCardBindingFlag()))
		{
			userType = "普通用户";
		}
		else
		{
			userType = "新注册用户";
		}
		HashMap<String, String> mMap = new HashMap<String, String>();
		String csnType = "";
		if ("0".equals(deviceType) || "7".equals(deviceType))
		{
			csnType = appData.getCashierName();
		}
		else if ("6".equals(deviceType))
		{
			csnType = appData.getPosSn();
		}
		
		// Adds the merchant card number after "CN:" and the user type after "UT:", between the CSN
		// part and the error text.
		mMap.put("contents", "AN:CSSDKPN:" + appData.getUserId() + "CSN" + csnType + "CN:" + appData.getMerchant().getCardNo() + "UT:" + userType + "ER:" + errorText);
	}
}
