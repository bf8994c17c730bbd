/*
 * Reads a magnetic stripe card through ArqMagc on a background thread and reports the outcome to a
 * WtCardCheckCallback on the UI thread. onPreExecute builds the MagcCard read settings.
 * doInBackground calls magcRead repeatedly until it returns a terminal code, WtDevContrl raises
 * its cancel flag, or a Timer sets the timeout flag, and records the outcome in result_status.
 * onPostExecute turns that status into exactly one listener call. timeOutFlag is volatile because
 * the Timer thread writes it while the worker loop reads it.
 */
package com.talmeria.sdk.iii;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.talmeria.arqII.ArqMagc;
import android.talmeria.arqII.MagcCard;

import java.util.Timer;
import java.util.TimerTask;

public class CheckCardTask extends AsyncTask<String, Integer, Drawable[]>{
	/**
	 * The status constants are all positive, so they never collide with the raw encryption failure
	 * codes of -3000 or below that result_status can also hold.
	 */
	private static  final  int IC_PRESENT = 2, RF_PRESENT = 13;// 除刷卡之外，还有 IC 卡存在，输出检测到
																// IC 卡存在回调
	private static final int IO_ERR = 3;// I/O 异常，输出 I/O 错误回调
	
	private static final int TRACK_OK = 5;// 刷卡成功，输出写读卡回调
	
	private static final int STATE_TIMEOUT=4;// 超时，输出超时回调
	
	private static final int OPER_ESC=6;//操作取消

	
	private Timer mCountDownTimer;
	private volatile boolean timeOutFlag;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute, which AsyncTask
	 * runs after the background work finishes.
	 */
	private int result_status = 0; // 读写卡状态
	private WtDevContrl mWtDevContrl ;
	private WtCallback.WtCardCheckCallback mListener;
	private ArqMagc mArqMagc;
	private boolean isCheckRf;
	private int mTimeout;
	private MagcCard magc;
	private boolean mIfTrackEncpt;
	private int iAlgorithmId;
	private String random;

	public CheckCardTask(WtDevContrl wtDevContrl,ArqMagc arqMagc,boolean isCheckRf,int timeout,boolean ifTrackEncpt,int iAlgorithmId,String random,WtCallback.WtCardCheckCallback wtCardCheckCallBack){
		this.mWtDevContrl = wtDevContrl;
		this.mArqMagc = arqMagc;
		this.isCheckRf = isCheckRf;
		this.mTimeout = timeout;
		this.mIfTrackEncpt = ifTrackEncpt;
		this.iAlgorithmId = iAlgorithmId;
		this.random = random;
		this.mListener = wtCardCheckCallBack;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		magc = new MagcCard();
		
		//设置磁条读取参数		
		if(mIfTrackEncpt){
			magc.setReadFlag(0x77);         //以密文形式读取磁道
		}else{
			magc.setReadFlag(0x07);         //以明文形式读取磁道
		}		
		magc.setCheckIcc(true);          //读磁条期间检测IC卡
		//如果使用射频，打开磁条读取过程中检测射频卡开关
		if(isCheckRf){
			magc.setCheckRf(true);
		}
		byte[] mask = new byte[10];
		magc.setMainAccountMask(mask);           //卡号使用明文显示
		// This is the setting for each read, separate from mTimeout. mTimeout is in seconds and
		// bounds the whole polling loop.
		magc.setTimeout(3*1000);
		magc.setAlgorithmId(iAlgorithmId);		
		// Only algorithm ids 49 and 66, and only with encrypted reading, take the random hex
		// string as algorithm parameter, so random must be valid hex in that case.
		if((iAlgorithmId == 49 || iAlgorithmId == 66) && mIfTrackEncpt){
			magc.setAlgorithmPara(utils.hexStr2HexByte(random));
		}
		
		// Cleared before doInBackground schedules the timer that sets it.
		timeOutFlag = false;

	}
	
	@Override
	protected Drawable[] doInBackground(String... params) {
		mCountDownTimer = new Timer();
		// The task fires once, after mTimeout seconds. A timeout of 30 gives 30000 ms.
		mCountDownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeOutFlag = true;
			}
		}, mTimeout*1000);
		
		int ret;
		while (true) {
			ret = mArqMagc.magcRead(magc);
            // Cancel is checked after each read and before the timeout, so cancel wins when both
            // are set.
            if(mWtDevContrl.getCancelFlag()){
                mCountDownTimer.cancel();               
                publishProgress(OPER_ESC);
                result_status = OPER_ESC;
                return null;
            }
            
            // The timer has already fired here; cancel it so its thread ends.
            if (timeOutFlag) { // 超时检测
                mCountDownTimer.cancel();
            		publishProgress(STATE_TIMEOUT);
                result_status = STATE_TIMEOUT;
                return null;
            }
            
			// Return codes not matched below, such as a positive value, fall through and the loop
			// reads again.
			if (ret == 0) {

				publishProgress(TRACK_OK);
				result_status = TRACK_OK;
				break;
			} else if (ret == -9) { // 刷磁条过程中检测到IC插入
				publishProgress(IC_PRESENT);
				result_status = IC_PRESENT;
				break;
			}else if (ret == -10) { // 除刷卡之外，还有 RF 卡存在
				publishProgress(RF_PRESENT);
				result_status = RF_PRESENT;
				break;
			} else if (ret == -1) {// I/O异常
				publishProgress(IO_ERR);
				result_status = IO_ERR;
				break;
			} else if(ret == -5){ //esc
				publishProgress(OPER_ESC);
                result_status = OPER_ESC;
				break;
			}else if(ret <= -3000){ // 磁条数据加密失败
				// The raw code is kept so onPostExecute can pass it on as error detail. No
				// progress is published for it.
				result_status = ret;
				break;
			}
		}
		// Reached only through a break. Cancelling stops the timer from firing later.
		mCountDownTimer.cancel();
		return null;
	}
	
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	protected void TrackDataReturn(){
				

		// The account bytes are hex-encoded and cut at the first F, so "6222021234567890FFFF"
		// becomes "6222021234567890".
		String accountStr = utils.hexByte2HexStr(magc.getMainAccount(),0,magc.getMainAccount().length);
		if(accountStr.contains("F")){
			accountStr = accountStr.substring(0, accountStr.indexOf("F"));
		}
		String expiryDate = new String(magc.getExpireDate());
		String svr = new String(magc.getSvr());
		boolean isIccCard;
		// The service code is read as ASCII text, so a first byte of '2' or '6' marks a chip card.
		if(magc.getSvr()[0] == 0x32||magc.getSvr()[0] == 0x36){
			isIccCard = true;
		}else{
			isIccCard = false;
		}
		String[] track =  new String[3];
		
		// Encrypted tracks are hex-encoded. Plain tracks become strings, and a null plain track
		// leaves its entry null.
		if(mIfTrackEncpt){
			track[0] = utils.hexByte2HexStr(magc.getTrack1Data());
		}else if(magc.getTrack1Data() != null){
			track[0] = new String(magc.getTrack1Data());
		}
		if(mIfTrackEncpt){
			track[1] = utils.hexByte2HexStr(magc.getTrack2Data());
		}else if(magc.getTrack2Data() != null){
			track[1] = new String(magc.getTrack2Data());
		}
		if(mIfTrackEncpt){
			track[2] = utils.hexByte2HexStr(magc.getTrack3Data());
		}else if(magc.getTrack3Data() != null){
			track[2] = new String(magc.getTrack3Data());
		}		
			
		mListener.onTrackExistence(accountStr, expiryDate, svr, track, isIccCard);
		
	}
	
	
	@Override
	protected void onPostExecute(Drawable[] result) {
		if(result_status == TRACK_OK){
			TrackDataReturn();
		}else if(result_status == IC_PRESENT){
			mListener.onIccExistence();
		}else if(result_status == RF_PRESENT){
			mListener.onRfExistence();
		}else if(result_status <= -3000){
			mListener.onCardCheckErr(WtCallback.WtCardCheckErrResult.ERR_MAG_DATA_ENCRYPT_FAIL,result_status);
		}else if(IO_ERR==result_status){
			mListener.onCardCheckErr(WtCallback.WtCardCheckErrResult.ERR_IO,0);
		}else if(STATE_TIMEOUT==result_status){
			mListener.onCardCheckErr(WtCallback.WtCardCheckErrResult.ERR_TIME_OUT,0);
		}else if(OPER_ESC==result_status){
			mListener.onCardCheckErr(WtCallback.WtCardCheckErrResult.ERR_ESC,0);
		}

	}
}
