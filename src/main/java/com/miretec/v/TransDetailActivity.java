/*
 * Shows the sales slip for a signed payment and, for type "01", uploads an image of it. initData
 * fills the slip from appData's merchant, card and order info, choosing fields by the type2 extra.
 * It also shows the signature bitmap sent by SignActivity and picks the device id from the whosn
 * extra. On confirm with type "01", onClick captures uploadLayout, scales it and Base64-encodes
 * it. It then reports success to the SDK callback and sends the image through a SOAP call on a
 * background thread. The reply comes back through wHandler on the main thread. A failed or
 * rejected upload is stored locally through QiangoudanDao before the screen closes.
 */
package com.miretec.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretec.CSPaySDK;
import com.miretec.R;
import com.miretec.util.AppUtil;
import com.miretec.util.ResultData;
import com.miretec.util.BusinessUtil;
import com.miretec.util.QiangoudanDao;
import com.miretec.util.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 签购单
 * 
 */
public class TransDetailActivity extends WBaseActivity implements OnClickListener {

	private static final String tag = "TransDetailActivity";

	/** 签购单第一联 */
	private LinearLayout firstLayout;
	private LinearLayout tixianLayout;
	/** 签名布局*/
	private RelativeLayout signNameLayout;
	/** 上传布局 */
	private LinearLayout uploadLayout;
	/** 收款方名称 */
	private TextView receiptPeopleNameView;
	/** 手机号名称和value*/
	private TextView mobilePhoneLabel, mobilePhoneValueView;
	/** 客户名称 */
	private TextView signNameView;
	/** 订单号 */
	private TextView orderNoView;
	/** 商户编号 */
	private TextView merchantNoView;
	/** 终端号 */
	private TextView terminalNoView;
	/** 终端id  */
	private TextView terminalIdView;
	/** 卡号 描述*/
	private TextView cardNoDescView;
	/** 卡号 */
	private TextView cardNoView;
	/** 日期时间 */
	private TextView dateTimeView;
	/** 金额 */
	private TextView amountView;
	/** 提现金额 */
	private TextView tixianAmountView;
	private TextView createTimeView;
	/** 确认按钮 */
	private Button confirmButton;
	/** 签名图 */
	private ImageView signImageView;
	/** 签购单信息布局 */
	private LinearLayout signBuyOrderNoLayout;
	/** 判断进入的确认订单界面 */
	private String signBuyOrderType;
	/** 类型 */
	private String type2=null;
	/**
	 * Base64 image text set in onClick, then read by both uploadTicket and saveSalesSlip, so the
	 * stored slip matches what was sent.
	 */
	private String pic_str="";
	private String whoSn;
	/**
	 * Stays null unless whosn matches one of the slots handled in initData. Both the upload JSON
	 * and the saved slip carry this value.
	 */
	private String device_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 载入界面
		this.setContentView(R.layout.activity_tradedetailsignpurchaseorder);
		Logger.debug(tag, "TransDetailActivity++++onCreate()...");
		// 找控件
		findViews();
		// 初始化数据
		initData();
		// 设置事件监听
		setListeners();

		CSPaySDK.getInstance().addActivity(this);
	}

	/*--------------------------------------------------------------
	 * 方法名:	findViews
	 * 描述:	find控件
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void findViews() {

		/*******************************************************
         *	label
         *******************************************************/
		this.receiptPeopleNameView = (TextView) this.findViewById(R.id.tv_receiptPeopleName);
		this.signNameView = (TextView) this.findViewById(R.id.tv_signName);
		this.orderNoView = (TextView) this.findViewById(R.id.tv_order_no);
		this.merchantNoView = (TextView) this.findViewById(R.id.tv_merchant_no);
		this.terminalNoView = (TextView) this.findViewById(R.id.tv_terminal_no);
		this.cardNoView = (TextView) this.findViewById(R.id.tv_trade_cardNo);
		this.dateTimeView = (TextView) this.findViewById(R.id.tv_datetime_value);
		this.amountView = (TextView) this.findViewById(R.id.tv_amount_value);
		this.terminalIdView = (TextView)this.findViewById(R.id.tv_terminal_id);
		
		/*******************************************************
         *	button
         *******************************************************/
		this.confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		
		/*******************************************************
         *	layout
         *******************************************************/
		this.signNameLayout = (RelativeLayout) this.findViewById(R.id.rl_signName);
		this.cardNoDescView = (TextView) this.findViewById(R.id.tv_trade_cardNoDesc);
		this.signImageView = (ImageView) this.findViewById(R.id.iv_sign);
		this.tixianLayout = (LinearLayout) this.findViewById(R.id.ll_tixian);
		this.tixianAmountView = (TextView) this.findViewById(R.id.tv_amounttixianvalue);
		this.createTimeView = (TextView) this.findViewById(R.id.tv_createTime);
		this.signBuyOrderNoLayout = (LinearLayout) this.findViewById(R.id.ll_signbuyorderno);
		this.firstLayout=(LinearLayout)this.findViewById(R.id.ll_01);
		this.uploadLayout=(LinearLayout)this.findViewById(R.id.ll_shangchuan);
		
		this.mobilePhoneLabel=(TextView)this.findViewById(R.id.tv_activity_tradedetailsignpurchaseorder_mobile_phone);
		this.mobilePhoneValueView=(TextView)this.findViewById(R.id.tv_activity_tradedetailsignpurchaseorder_mobile_phonevalue);
	}
	
	/*--------------------------------------------------------------
	 * 方法名:	initData
	 * 描述:	初始化数据
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void initData() {
		// A missing merchant secret requests finish() but still lets onCreate attach the confirm
		// listener.
		if (appData.getMerchantInfo().getSecret() == null) {
			finish();
		} else {
			Intent intent =this.getIntent();
			this.signBuyOrderType = intent.getStringExtra("signbuyordertype");
			Logger.debug(tag, "signbuyordertype: " + signBuyOrderType);
			
			// "2" is the value SignActivity sends. With any other value, the slip keeps the
			// layout's default text.
			if ("2".equals(this.signBuyOrderType)) {
				
				this.type2 = intent.getStringExtra("type2");
				// The phone row stays visible only for type "02".
				if(!"02".equals(type2)){
					this.mobilePhoneLabel.setVisibility(View.GONE);
					this.mobilePhoneValueView.setVisibility(View.GONE);
				}
				
				byte[] bis = intent.getByteArrayExtra("image");
				this.whoSn=intent.getStringExtra("whosn");
				// Without image bytes, signImageView keeps whatever the layout gives it.
				if (bis != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
					signImageView.setImageBitmap(bitmap);
				}
				
				// 8 is the value of View.GONE, so both terminal rows are hidden for every signed
				// slip.
				terminalIdView.setVisibility(8);
				terminalNoView.setVisibility(8);
				this.tixianLayout.setVisibility(View.GONE);
				// Types "01" to "04" all show the merchant name as the receiver, or an empty
				// string when it is empty.
				if("01".equals(type2) || "02".equals(type2)||"03".equals(type2) || "04".equals(type2)){
					if (!AppUtil.isEmpty(this.appData.getMerchantInfo().getMerName())) {
						this.receiptPeopleNameView.setText(this.appData.getMerchantInfo().getMerName());
					}else {
						this.receiptPeopleNameView.setText("");
					}
				
				// 订单号
				if("01".equals(type2) || "02".equals(type2)){
					if (!AppUtil.isEmpty(this.appData.getMerchantInfo().getWebTrans())) {
						this.orderNoView.setText(this.appData.getMerchantInfo().getWebTrans());
					}else{
						this.orderNoView.setText("");
					}
				}else if("03".equals(type2) || "04".equals(type2)){
					// Order-based types "03" and "04" take their order number from OrderInfo and
					// hide the signer-name row.
					this.orderNoView.setText(this.appData.getOrderInfo().getOrderNo());
					this.signNameLayout.setVisibility(View.GONE);
				}
				
				
				
				// 商户编号
				if ("01".equals(type2) || "02".equals(type2)) {
					if (!AppUtil.isEmpty(this.appData.getMerchantInfo().getMerCode())) {
						this.merchantNoView.setText(this.appData.getMerchantInfo().getMerCode());
					} else {
						this.merchantNoView.setText("");
					}
				} else if ("03".equals(type2) || "04".equals(type2)) {
					if (!AppUtil.isEmpty(this.appData.getOrderInfo().getMchntCd())) {
						this.merchantNoView.setText(this.appData.getOrderInfo().getMchntCd());
					} else {
						this.merchantNoView.setText("");
					}
				}
				
				
				
				// 客户卡号
				if("01".equals(type2) || "02".equals(type2)){
					if (!AppUtil.isEmpty(this.appData.getCardInfo().getCardNumber())) {
						this.cardNoView.setText(this.appData.getCardInfo().getCardNumber());
					} else {
						this.cardNoView.setText("");
					}
				}else if ("03".equals(type2) || "04".equals(type2)) {
					// Order-based types show no card number at all.
					cardNoDescView.setVisibility(View.GONE);
					this.cardNoView.setVisibility(View.GONE);
				}
				
				
				// 日期(日期时间)
				if("01".equals(type2) || "02".equals(type2)){
					
					// The merchant date "yyyyMMdd" and time "HHmmss" are joined with a space and
					// reformatted to "yyyy-MM-dd HH:mm:ss". A parse failure only prints the trace
					// and leaves dateTimeView unchanged.
					String webDate = this.appData.getMerchantInfo().getWebDate();
					String webTime = this.appData.getMerchantInfo().getWebTime();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if (!AppUtil.isEmpty(webDate) && !AppUtil.isEmpty(webTime)) {
						String webDateAndTime = webDate + " " + webTime;
						Date date;
						try {
							date = sdf.parse(webDateAndTime);
							webDateAndTime = sdf2.format(date);
							this.dateTimeView.setText(webDateAndTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						this.dateTimeView.setText("");
					}
					
				}else if ("03".equals(type2) || "04".equals(type2)) {
					String transDate = this.appData.getOrderInfo().getTransDate();
					String transTime = this.appData.getOrderInfo().getTransTime();
					// Order date and time are shown as stored, joined by a single space, with no
					// reformatting.
					this.dateTimeView.setText(transDate + " " + transTime);
				}

				
				// 设置金额
				if("01".equals(type2) || "02".equals(type2)){
					
					String transAmt = this.appData.getMerchantInfo().getTransAmt();
					double receiptAmoutD=0;
					// The stored amount is divided by 100 and shown with two decimals. For
					// example, "12345" becomes 123.45 and "5" becomes 0.05.
					receiptAmoutD = Double.parseDouble(String.valueOf(transAmt))*0.01;
					DecimalFormat df = new DecimalFormat("0.00");
					String receiptAmoutDS=df.format(receiptAmoutD);
					transAmt=receiptAmoutDS;
					this.amountView.setText(transAmt);
				}else if ("03".equals(type2) || "04".equals(type2)) {
					String transAmt = this.appData.getOrderInfo().getTransAmt();
					if (!AppUtil.isEmpty(transAmt)) {
						// The amount is formatted only when present. An empty order amount leaves
						// amountView as laid out.
						transAmt = AppUtil.formatAmount(transAmt);
						this.amountView.setText(transAmt);
					}
				}
				
			}
		}
		
			// whosn selects which device id to send. "0" uses the merchant device number, "1", "2"
			// and "5" use their own slots, and "3" and "4" share the third slot.
			if ("0".equals(whoSn)) {
				device_id = this.appData.getMerchantInfo().getDeciceNo();

			} else if ("1".equals(whoSn)) {
				device_id = this.appData.getSnOneDeviceId();

			} else if ("2".equals(whoSn)) {
				device_id = this.appData.getSnTwoDeviceId();

			} else if ("3".equals(whoSn) || "4".equals(whoSn)) {
				device_id = this.appData.getSnThreeDeviceId();

			} else if ("5".equals(whoSn)) {
				device_id = this.appData.getSnFiveDeviceId();

			}
			
		}
	}
	
	/*--------------------------------------------------------------
	 * 方法名:	setListeners
	 * 描述:	设置事件监听
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void setListeners() {
		this.confirmButton.setOnClickListener(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "onDestroy()...");
	}
	
	@Override
	protected boolean hashTitle() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_confirm) {// 确认
			// Only a signed slip of type "01" is uploaded. Types "02" to "04" and unsigned slips
			// just close.
			if ("2".equals(signBuyOrderType)) {
				if("01".equals(type2)){
				
				Bitmap bitmap = this.captureView(uploadLayout);
				if (bitmap == null) {
					Logger.debug(tag, "bitmap is null");
					// The sale is already paid: report it and close, as after a failed upload.
					CSPaySDK.getInstance().getCallback().callBackResultWith(true,"0","交易成功");
					this.finish();
					return;
				}
				 // Scaling to 40% shrinks the upload. For example, a 1000x500 capture becomes
				 // 400x200.
				 bitmap = scaleBitmap(bitmap);
				 // The byte size is only logged and does not affect the upload.
				 int bitmapCount=this.getBitmapSize(bitmap);
				 Logger.debug(tag, "bitmapCount: "+bitmapCount);
				 pic_str = AppUtil.encodeBitmapBase64(bitmap);
				 // All whitespace is stripped so the Base64 text goes into the JSON as one
				 // unbroken string.
				 this.pic_str = pic_str.replaceAll(" ", "").replaceAll("\n", "")	
		        		.replaceAll("\t", "").replaceAll("\\s", "").replaceAll("\r", "");
			
				 // Success is reported before the upload starts, so the payment result does not
				 // depend on whether the image is accepted.
				 CSPaySDK.getInstance().getCallback().callBackResultWith(true,"0","交易成功");
				    uploadTicket();
					
				}else if("02".equals(type2)){
					this.finish();
				}else if("03".equals(type2)){
					this.finish();
				}else if("04".equals(type2)){
					this.finish();
				}
				
			} else {
				this.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/*--------------------------------------------------------------
	 * 方法名:	uploadTicket
	 * 描述:	上传电子小票
	 * 参数: 	void
	 * 返回值: 	void
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private void uploadTicket(){
		// The request JSON is built on the calling thread, and only the network call runs in the
		// background.
		final JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("user_id", this.appData.getMerchantInfo().getUserId());
			Logger.debug(tag, "userId1: " +this.appData.getMerchantInfo().getUserId());
			jsonObject.put("app_date", this.appData.getMerchantInfo().getWebDate());
			jsonObject.put("app_time", this.appData.getMerchantInfo().getWebTime());
			jsonObject.put("app_seq", this.appData.getMerchantInfo().getWebTrans());
			jsonObject.put("mchnt_cd", this.appData.getMerchantInfo().getMerCode());
			jsonObject.put("term_id", this.appData.getMerchantInfo().getTermId());
			jsonObject.put("device_id", this.device_id);
			jsonObject.put("pic_str", this.pic_str);
			Logger.debug(tag,"pic_str: "+ pic_str);
			// 日志中不输出校验码
			Logger.debug(tag,	"uploadticket-jsonObject: "+ jsonObject.toString());
			// verifyCode is added only after the JSON has been logged.
			jsonObject.put("verifyCode", this.appData.getMerchantInfo().getSecret());
		
			
			
			// The SOAP call blocks, so it runs off the main thread. Every outcome is posted to
			// wHandler as a ResultData message.
			new Thread(){
				@Override
				public void run() {
					try {
						String nameSpace = "http://webservice/";
						String methodName = "uploadTicket";
						String endPoint = TransDetailActivity.this.appData.getServerUrl() + "/webServer/services/webProc?wsdl";
						String soapAction = "http://webservice/uploadTicket";
						// 指定WebService的命名空间和调用的方法名
						SoapObject rpc = new SoapObject(nameSpace, methodName);
						// The whole JSON goes as a single string property named reqInfo.
						rpc.addProperty("reqInfo",jsonObject.toString());
						
						// 生成调用WebService方法的SOAP请求信息。该信息由SoapObject的属性指定。
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						// 是否调用的是.Net开发的WebService
						envelope.bodyOut = rpc;
						envelope.dotNet = false;
						envelope.setOutputSoapObject(rpc);
						
						// 30000 is the timeout in milliseconds. A timeout raises an exception,
						// which ends up in the -3400 branch below.
						HttpTransportSE transport = new HttpTransportSE(endPoint,30000);
						transport.call(soapAction, envelope);
						if (envelope.bodyIn != null && envelope.bodyIn instanceof SoapObject) {
							// The server's reply is the first property of the response body, and
							// it is passed on unparsed.
							String result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
							Logger.debug(tag, "result: " + result);
							Message msg = new Message();
							ResultData returnData = new ResultData();
							// 网络请求成功
							returnData.setStatus(3400);
							returnData.setMessage(result);
							msg.what = returnData.getStatus();
							msg.obj = returnData;
							wHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							ResultData returnData = new ResultData();
							// 获取数据失败
							returnData.setStatus(-3400);
							returnData.setMessage("获取数据失败！");
							msg.what = returnData.getStatus();
							msg.obj = returnData;
							wHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						Logger.debug(tag, "uploadTicket-Exception-message: " + e.getMessage());
						Message msg = new Message();
						ResultData returnData = new ResultData();
						// 网络请求失败
						returnData.setStatus(-3400);
						returnData.setMessage("网络请求失败！");
						msg.what = returnData.getStatus();
						msg.obj = returnData;
						wHandler.sendMessage(msg);
					}
				};
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.debug(tag, "uploadTicket-JSONException-message: " + e.getMessage());
		}
		
	}
	
	/**
	 * Always true, so the success branch in wHandler always closes the SDK's activities.
	 */
	private final boolean enabled = true;
	/**
	 * The Handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can change views and call finish.
	 */
	private final Handler wHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long row;
			switch (msg.what) {
			case 3400:// 上传电子小票
				ResultData returnData = (ResultData) msg.obj;
				
				String uploadTicketStr = returnData.getMessage();
				Logger.debug(tag,	"uploadTicketStr: " + uploadTicketStr);
				
				// The raw reply is turned into a ResultData whose status decides the branch: 3500
				// means accepted and -3500 means rejected.
				ResultData result = BusinessUtil.parseReceiptUpload(uploadTicketStr);
				
				int returnStatus = result.getStatus();
			
				if (returnStatus == 3500) {// 上传图片成功
					Logger.debug(tag, "上传图片成功！");
					
					if(enabled==true){
						// On success, every activity registered with CSPaySDK is closed, including
						// this one.
						CSPaySDK.getInstance().finishAllActivity();
					}
					
				} else if (returnStatus == -3500) {
					
					Logger.debug(tag, "PRV_SALESSLIPUPLOAD_E-brd.getReturnMsg: " + result.getMessage());
					// A rejected upload is saved locally. The server's message is shown only if
					// the save returned a row other than -1.
					row = saveSalesSlip();
					Logger.debug(tag, "row===" + row);
					
					if (row != -1) {
						AppUtil.showMessage(TransDetailActivity.this, result.getMessage());
						TransDetailActivity.this.finish();
					}else {
						// A failed save is tried once more, and the screen closes whatever that
						// second attempt returns.
						row = saveSalesSlip();
						
						TransDetailActivity.this.finish();
					}
					
				}
				// A status other than 3500 or -3500 does nothing, and the screen stays open.
				break;
				
			case -3400:// 上传电子小票
				returnData = (ResultData) msg.obj;
				
				Logger.debug(tag, "PRV_SALESSLIPUPLOADWEBSERVICE_E-brd.getReturnmsg: " + returnData.getMessage());
				// A network failure stores the slip locally and closes the screen, using the same
				// single retry as above.
				row = saveSalesSlip();
				Logger.debug(tag, "row===" + row);
				if (row != -1) {
					TransDetailActivity.this.finish();
				}else {
					row = saveSalesSlip();
					
					TransDetailActivity.this.finish();
				}
				break;
				
			default:
				break;
			}
		};
	};
	
	
	
	/*--------------------------------------------------------------
	 * 方法名:	saveSalesSlip
	 * 描述:	存储电子小票
	 * 参数: 	void
	 * 返回值: 	long
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private long saveSalesSlip() {
		// The DAO is initialised with this context before each insert. The handler treats a
		// returned row of -1 as a failed save.
		QiangoudanDao.init(this);
		long row = QiangoudanDao.insert(this.appData.getMerchantInfo().getUserId(),
				this.appData.getMerchantInfo().getWebDate(),
				this.appData.getMerchantInfo().getWebTime(),
				this.appData.getMerchantInfo().getWebTrans(),
				this.appData.getMerchantInfo().getMerCode(),
				this.appData.getMerchantInfo().getTermId(),
				this.device_id,
				this.pic_str,
				this.appData.getMerchantInfo().getSecret());
		return row;
	}
	
	/*--------------------------------------------------------------
	 * 方法名:	captureView
	 * 描述:	获取View的相对图片
	 * 参数: 	view：要获取的View
	 * 返回值: 	Bitmap：获取的Bitmap
	 * 异常: 	NULL
	 *--------------------------------------------------------------
	 */
	private Bitmap captureView(View view) {
		// This works the same way as SignActivity's captureView: it takes a drawing-cache
		// snapshot, copies it, and restores the cache flag and background colour. It returns null
		// if no cache can be built.
		view.clearFocus();
		view.setPressed(false);
		
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);
		
		if (color != 0) {
			view.destroyDrawingCache();
		}
		
		view.buildDrawingCache();
		
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		
		return bitmap;
	}
	
	 private static Bitmap scaleBitmap(Bitmap origin) {  
	        Matrix matrix = new Matrix();  
	        // Both axes use the same factor, so the aspect ratio is kept. Passing true as the
	        // filter argument smooths the downscale.
	        matrix.postScale((float) 0.40,(float) 0.40);

	        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true); 
	    }
	 /** 
     * 获取一张图片所占用的内存空间大小 
     */  
    private int getBitmapSize(Bitmap bitmap) {  
        // The newest available API is used first: allocation size from API 19, then byte count
        // from API 12, and otherwise row bytes times height.
        if (android.os.Build.VERSION.SDK_INT >= 19) { // API 19  
            return bitmap.getAllocationByteCount();  
        }  
        if (android.os.Build.VERSION.SDK_INT >= 12) { // API 12  
            return bitmap.getByteCount();  
        }  
  
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version  
    } 
	 
}
