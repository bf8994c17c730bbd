/*
 * Exposes a card payment terminal as a single shared controller that sends key loading, PIN, MAC,
 * card reading, EMV and LED commands through one ArqService link. initDev must run first: it
 * builds the ArqService from the given DataTransmit and creates every Arq helper and the
 * EmvExecTask around that same service. Quick commands return the device's int result directly,
 * while longer ones start a background Thread or a task's execute() and report through a
 * WtCallback listener, with the shared Handler passed in. cardOperateExec stores the track
 * encryption settings that IccPbocExec and IccPbocExecII reuse, and the volatile cancel flag is
 * shared with running tasks.
 */
package com.talmeria.sdk.iii;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.talmeria.arqII.ArqEmvCommon;
import android.talmeria.arqII.ArqEmvFile;
import android.talmeria.arqII.ArqEmvLib;
import android.talmeria.arqII.ArqEncryption;
import android.talmeria.arqII.ArqFactoryInit;
import android.talmeria.arqII.ArqKeyRel;
import android.talmeria.arqII.ArqMagc;
import android.talmeria.arqII.ArqMisc;
import android.talmeria.arqII.ArqPinLib;
import android.talmeria.arqII.ArqService;
import android.talmeria.arqII.ArqVirtualKeyboard;
import android.talmeria.arqII.ConnectionLostListener;
import android.talmeria.arqII.DataTransmit;
import android.talmeria.arqII.EmvParam;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Nearly every public method is synchronized on the singleton, so device commands are serialized.
 * Asynchronous methods hold the lock only while they start their worker. cancel, destroy and
 * getIcCardInfo are not synchronized and can run while another call holds the lock.
 */
public class WtDevContrl {

	private final static boolean			debugEnabled = true;
	private final static String				TAG = "WtDevContrl";

	/**
	 * Created eagerly when the class loads, so the Handler field below is built on whichever
	 * thread first touches this class.
	 */
	private static WtDevContrl				instance = new WtDevContrl();

	public static WtDevContrl getInstance() {
		return instance;
	}
	
	private Context							con = null;
	private ArqService 						mArqService;
	private EmvExecTask						mEmvExecTask;

	private ArqMagc							arqMagc;
	private ArqMisc							arqMisc;
	private ArqEncryption					arqEncryption;
	private ArqFactoryInit					mArqFactoryInit;
	
	/**
	 * Volatile so that a task on another thread sees cancel() at once; cardOperateExec resets it
	 * to false before each card check.
	 */
	private	volatile boolean				cancleFlag = false;
	private ArqKeyRel						arqKeyRel = null;
	private ArqEmvCommon					mArqEmvCommon;
	private ArqPinLib						mArqPinLib;
	private ArqVirtualKeyboard				mArqVirtualKeyboard;
	private ArqEmvFile 						mArqEmvFile;
	
	/**
	 * Set only by cardOperateExec and then read by IccPbocExec and IccPbocExecII. If no card check
	 * has run, they pass the Java defaults false, 0 and null.
	 */
	private boolean							mIfTrackEncpt;
	private int								mMgcAlgType;
	private String							mMgcRandom;

	/**
	 * Protected so same-package tasks such as CheckCardTask, which receives this controller, can
	 * read the cancel state.
	 */
	protected boolean getCancelFlag() {
		return cancleFlag;
	}

	/**
	 * Android's no-argument Handler binds to the Looper of the constructing thread. It throws at
	 * construction if that thread has none.
	 */
	Handler handler = new Handler();

	/**
	 * Only logs a stack trace when initDev has not produced a service; the caller goes on and runs
	 * its command.
	 */
	private void checkDevInit() {
		if (mArqService == null) {
			try {
				throw new Exception("Device initialization failed or not initialized");
			} catch (Exception sc) {
				sc.printStackTrace();
			}
		}
	}

	/**
	 * Like checkDevInit, this only prints the stack trace, so a null listener is still passed to
	 * the task that is started afterwards.
	 */
	private void throwNullPointException(String name) {
		try {
			throw new Exception(name + " is null point");
		} catch (Exception sc) {
			sc.printStackTrace();
		}
	}

	/**
	 * Builds a 14-digit local timestamp: a four-digit year, then two digits each for month, day,
	 * hour, minute and second. It feeds arqMisc.setDate before EMV init and key loading.
	 */
	private String getCurrTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return sDateFormat.format(new Date());
	};

	public ArqService getArqService() {
		return mArqService;
	}

	/**
	 * Calling this again replaces the service and every helper, so objects built earlier keep the
	 * older service.
	 */
	public void initDev(Context c, DataTransmit datatrans) {
		con = c;
		mArqService = null;

		// The ConnectionLostListener is left empty, so a lost link is not reported from here.
		if (datatrans != null) {
			mArqService = new ArqService(datatrans, new ConnectionLostListener() {
				
				@Override
				public void onConnectionLost() {
				}
			});
		} else {
			// With no transport the service stays null, but the helpers below are still
			// constructed with that null service.
			checkDevInit();
		}

		arqMagc = new ArqMagc(con, mArqService);
		arqMisc = new ArqMisc(con, mArqService);
		arqEncryption = new ArqEncryption(con, mArqService);
		arqKeyRel = new ArqKeyRel(con, mArqService);
		mArqEmvCommon = new ArqEmvCommon(con, mArqService);
		mArqPinLib = new ArqPinLib(con, mArqService);
		mArqVirtualKeyboard = new ArqVirtualKeyboard(con, mArqService);
		
		// EMV execution also gets the encryption helper, so it shares the same ArqEncryption
		// instance used for MAC calls.
		mEmvExecTask = new EmvExecTask(con, mArqService, arqEncryption);
		
		mArqEmvFile = new ArqEmvFile(con, mArqService);
		mArqFactoryInit = new ArqFactoryInit(con, mArqService);
	}

	// 检测通讯连接状态
	public synchronized boolean isConnected() {
		checkDevInit();
		//echo with out permission
		int ret = arqMisc.echoWithOutPermission(1000); 
		// A result of 0 from the echo (called with a 1000 timeout argument) means connected, and
		// any other code means not connected.
		return ret == 0 ? true : false;
	}

	// 基础操作
	public synchronized int setCurrKey(int index) {
		checkDevInit();
		return arqKeyRel.setCurKeyGroup(0, index);
	}

	public synchronized int getCurrKey() {
		checkDevInit();
		byte[] retbuf = new byte[2];
		int ret = arqKeyRel.getCurKeyGroup(retbuf);
		// On success the key group index is the second byte of the reply, so a reply of {0, 3}
		// returns 3. A negative device code, such as -2, is returned unchanged.
		return ret >= 0 ? retbuf[1] : ret;
	}

	public synchronized int emvAidOper(ArqEmvFile.RemoveOper bDel, String aid) {
		checkDevInit();
		return mArqEmvFile.emvAidOper(bDel, aid);
	}

	public synchronized int clearAllKeyGroups() {
		checkDevInit();
		return arqKeyRel.clearAllKeyGroups();
	}

	public synchronized int clearKeyGroup(int index) {
		checkDevInit();
		return arqKeyRel.clearSpeKeyGroup(0, index);
	}

	public synchronized void initEmv(int initType, boolean DeviceConfig ,final WtCallback.WtEmvInitCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtEmvInitCallback.class.getName());
		}
		checkDevInit();
		// The terminal clock is set before the EMV init thread starts, and the setDate result is
		// ignored.
		arqMisc.setDate(getCurrTime());
		new Thread(new EmvInitTask(listener,initType, DeviceConfig, handler,mArqEmvCommon,new EmvConfigInit(con, mArqService))).start();
	}

	public synchronized void gotoCmdMode(WtCallback.WtGotoCmdModeCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtGotoCmdModeCallback.class.getName());
		}
		checkDevInit();
		new Thread(new GotoCmdModeTask(listener,handler,arqMisc)).start();
	}

	/**
	 * Synchronous variant. It sets the device date, reads system info type 2 into a 64-byte buffer
	 * and decodes the first ret bytes with the platform charset, so a return of 12 yields a
	 * 12-character-byte string. Any negative result gives null. It does not call checkDevInit.
	 */
	public synchronized String getDevInfo() {
		String devinfo = null;
		byte[] sysInfo = new byte[64];
		int ret = -1;

		ret = arqMisc.setDate(utils.getCurrTime());

		if (ret >= 0) {
			ret = arqMisc.getSystemInfo(2, sysInfo);
			if (ret >= 0) {
				devinfo = new String(sysInfo, 0, ret);
			}
		}

		return devinfo;
	}

	public synchronized void getDevInfo(WtCallback.WtGetDevInfoCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtGetDevInfoCallback.class.getName());
		}
		checkDevInit();
		new Thread(new GetDevInfoTask(listener,handler,arqMisc)).start();
	}

	// 最高级密钥操作
	public synchronized int loadPinKey(final int type, byte[] localKey, byte[] localKeyVer,
			byte[] localKeyChk) {
		// The third argument picks the work key kind: 1 here, 2 in loadMacKey and 3 in
		// loadTrackKey. The key group is 0 in each case. localKey and localKeyVer must be non-null
		// because their lengths are read.
		return arqKeyRel.importWorkKeyGroup(0, type, 1, localKey, localKey.length, localKeyVer,
				localKeyVer.length, localKeyChk);
	}

	public synchronized int loadMacKey(final int type, byte[] localKey, byte[] localKeyVer,
			byte[] localKeyChk) {
		checkDevInit();
		return arqKeyRel.importWorkKeyGroup(0, type, 2, localKey, localKey.length, localKeyVer,
				localKeyVer.length, localKeyChk);
	}

	public synchronized int loadTrackKey(final int type, byte[] localKey, byte[] localKeyVer,
			byte[] localKeyChk) {
		checkDevInit();
		return arqKeyRel.importWorkKeyGroup(0, type, 3, localKey, localKey.length, localKeyVer,
				localKeyVer.length, localKeyChk);
	}

	public synchronized int loadMainKey(final int type, byte[] localKey, byte[] localKeyVer,
			byte[] localKeyChk) {
		checkDevInit();
		// A null version block is allowed here by passing length 0 instead of reading .length;
		// localKey must still be non-null.
		if (localKeyVer == null) {
			return arqKeyRel.importMainKeyGroup(0, type, localKey, localKey.length, localKeyVer, 0,
					localKeyChk);
		} else {
			return arqKeyRel.importMainKeyGroup(0, type, localKey, localKey.length, localKeyVer,
					localKeyVer.length, localKeyChk);
		}
	}

	public synchronized void loadMainKey(final int type, String localKey, String random, String oldMainKeyAuth, WtCallback.WtLoadKeyCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtLoadKeyCallback.class.getName());
		}
		checkDevInit();
		arqMisc.setDate(getCurrTime());
		
		// The parameters are staged on the task with loadMainKey before the thread starts, so the
		// task's run() sees them.
		LoadKeyTask loadKeyTask = new LoadKeyTask(listener, handler, arqKeyRel);
		loadKeyTask.loadMainKey(type, localKey, random, oldMainKeyAuth);
		
		new Thread(loadKeyTask).start();
	}
	
	/**
	 * The arrays are handed to the task as given, without any checks here on their lengths or
	 * whether they match each other.
	 */
	public synchronized void loadWorkKey(final int type, String []localKey, String []localKeyChk, String []deviceId, WtCallback.WtLoadKeyCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtLoadKeyCallback.class.getName());
		}
		checkDevInit();
		arqMisc.setDate(getCurrTime());
		
		LoadKeyTask loadKeyTask = new LoadKeyTask(listener, handler, arqKeyRel);
		loadKeyTask.loadWorkKey(type, localKey, localKeyChk, deviceId);
		
		new Thread(loadKeyTask).start();
	}

	/**
	 * Synchronous MAC that passes every argument straight through to ArqEncryption and returns its
	 * status code, with the result written into resMac.
	 */
	public synchronized int macCalculate(final int type, byte[] mac, final int keyLen,
			final byte[] calMacData, final int calMacDataLen, byte[] resMac) {
		checkDevInit();
		return arqEncryption.macCalculate(type, mac, keyLen, calMacData, calMacDataLen, resMac);
	}

	///////////////////////////////////////////////////////
	public synchronized void macCalculate(byte[] data, WtCallback.WtMacCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtMacCallback.class.getName());
		}
		checkDevInit();
		new Thread(new MacTask(listener,handler,arqEncryption,data)).start();
	}

	public synchronized void macCalculateExtend(int algorithm, byte[] can, String len, WtCallback.WtMacCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtMacCallback.class.getName());
		}
		checkDevInit();
		new Thread(new MacTask(listener,handler,arqEncryption,algorithm,can,len)).start();
	}

	/**
	 * Starts a card check that can be cancelled through the shared flag. The stored encryption
	 * settings decide how the later EMV calls handle track data.
	 */
	public synchronized void cardOperateExec(boolean useRf,int timeOut,boolean bEncptRequired, int iAlgorithmId, String sCandidatePK, WtCallback.WtCardCheckCallback listener) {
        Log.e(TAG, "cardOperateExec ");
		if (listener == null) {
			throwNullPointException(WtCallback.WtCardCheckCallback.class.getName());
		}
		checkDevInit();
		cancleFlag = false;
		
		mIfTrackEncpt = bEncptRequired;
		mMgcAlgType = iAlgorithmId;
		mMgcRandom = sCandidatePK; 
		
		new CheckCardTask(this,arqMagc,useRf,timeOut,bEncptRequired,iAlgorithmId,sCandidatePK,listener).execute();
	}

    /**
     * Runs the first EMV phase in ICC mode on the shared EmvExecTask, using the settings saved by
     * the last cardOperateExec.
     */
    public synchronized void IccPbocExec(double strCash,boolean bForceOnline, int nTranType,WtCallback.WtEmvExecCallback listener) {
    	Log.e(TAG, "IccPbocExec ");
    	if (listener == null) {
    		throwNullPointException(WtCallback.WtEmvExecCallback.class.getName());
		}
    	checkDevInit();

    	mEmvExecTask.startEmv(mMgcAlgType, mMgcRandom, strCash, EmvParam.TransMode.TRAN_MODE_ICC, bForceOnline, true, nTranType, mIfTrackEncpt, listener);
	}
    
    /**
     * Unlike IccPbocExec, this builds a fresh ArqEmvLib and a separate task for each call, so it
     * does not fill the mIccInfo that getIcCardInfo reads.
     */
    public synchronized void IccPbocExecII(double strCash, int nTranType, WtCallback.WtEmvExecCallback listener) {
    	Log.e(TAG, "IccPbocExecII ");
    	if (listener == null) {
    		throwNullPointException(WtCallback.WtEmvExecCallback.class.getName());
		}
    	checkDevInit();

    	(new EmvExecTaskII(new ArqEmvLib(con, mArqService), arqEncryption, mMgcAlgType, mMgcRandom, strCash, nTranType, mIfTrackEncpt, listener)).execute();
    }

	/**
	 * Second EMV phase: it hands the host response code and ICC data to the same EmvExecTask
	 * instance that IccPbocExec started.
	 */
	public synchronized void IccPbocOnlineAuthExec(byte[] respCodeData, byte[] iccData, WtCallback.WtEmvExecCallback listener) {
		Log.e(TAG, "IccPbocOnlineAuthExec ");
		if (listener == null) {
			throwNullPointException(WtCallback.WtEmvExecCallback.class.getName());
		}
		checkDevInit();

		mEmvExecTask.emvComplete(respCodeData, iccData, listener);
	}
    
    public synchronized void RfPbocExec(double strCash,boolean bForceOnline,WtCallback.WtEmvExecCallback listener) {
    	Log.e(TAG, "RfPbocExec ");
    	if (listener == null) {
    		throwNullPointException(WtCallback.WtEmvExecCallback.class.getName());
		}
    	checkDevInit();
	}

    public synchronized void QpbocExec(double strCash,boolean bForceOnline,WtCallback.WtEmvExecCallback listener) {
    	Log.e(TAG, "QpbocExec ");
    	if (listener == null) {
    		throwNullPointException(WtCallback.WtEmvExecCallback.class.getName());
		}
    	checkDevInit();	
	}

    /**
     * Returns the card info held by the shared EmvExecTask as its current field value, with no
     * locking.
     */
    public IccInfo getIcCardInfo() {
    	return mEmvExecTask.mIccInfo;
	}

	/**
	 * Runs the layout request through the task's execute() rather than a plain Thread.
	 */
	public synchronized void getVkLayout(WtCallback.WtGetVkLayoutCallback listener) {
		Log.e(TAG, "getVkLayout ");
		if (listener == null) {
			throwNullPointException(WtCallback.WtGetVkLayoutCallback.class.getName());
		}
		checkDevInit();
		
		(new VkLayoutTask(mArqVirtualKeyboard, listener)).execute();
	}

	/**
	 * Runs PIN entry on the virtual keyboard in a worker thread, using the key index and keyboard
	 * layout strings as given.
	 */
	public synchronized  void vkPinCalculate(String szPinKeyIndex, String szKeyBoardLayout, WtCallback.WtPinCallback listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtPinCallback.class.getName());
		}
		checkDevInit();

		new Thread(new VkPinTask(listener, handler, mArqVirtualKeyboard, szPinKeyIndex, szKeyBoardLayout)).start();
	}

    public synchronized void pinCalculate(int iAlgorithmId, String sCandidatePK, String szTransAmount, String szPAN, WtCallback.WtPinCallback listener) {
    	if (listener == null) {
    		throwNullPointException(WtCallback.WtPinCallback.class.getName());
		}
    	checkDevInit();

    	(new Thread(new PinTask(listener, handler, mArqPinLib, iAlgorithmId, sCandidatePK, szTransAmount, szPAN))).start();
	}

    /**
     * Synchronous PIN encryption that writes the PIN block into btOutput and returns the device
     * status.
     */
    public synchronized int pinCalculate(final int iAlgorithmId, final String szTransAmount, final String szPAN,
			final byte[] btOutput) {
		checkDevInit();
		return mArqPinLib.encryptPinData(iAlgorithmId, szTransAmount, szPAN, btOutput);
	}

    /**
     * Starts an AID update over the given IDs on a worker thread that shares the EMV file helper.
     */
    public synchronized void emvAidUpdateTask(String[] szEmvAidRId, WtCallback.WtEmvParamUpdate listener) {
        if(listener == null)
            throwNullPointException(WtCallback.WtEmvParamUpdate.class.getName());
        checkDevInit();

        EmvAidUpdateTask task = new EmvAidUpdateTask(listener, mArqEmvFile, szEmvAidRId, handler);
        (new Thread(task)).start();
    }

    /**
     * Same as the AID update but for CAPK entries, on its own thread.
     */
    public synchronized void emvCapkUpdateTask(String[] szEmvCapkRId, WtCallback.WtEmvParamUpdate listener) {
        if(listener == null)
            throwNullPointException(WtCallback.WtEmvParamUpdate.class.getName());
        checkDevInit();

        EmvCapkUpdateTask task = new EmvCapkUpdateTask(listener, mArqEmvFile, szEmvCapkRId, handler);
        (new Thread(task)).start();
    }

	/**
	 * Starts the factory-init task on a worker thread, with progress reported through the listener
	 * and Handler.
	 */
	public synchronized void ped(WtCallback.WtFactoryInit listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtFactoryInit.class.getName());
		}
		checkDevInit();
		PedTask task = new PedTask(listener,handler, mArqFactoryInit);
		(new Thread(task)).start();
	}

	/**
	 * The KEK value and its check value are passed to the factory-init task unchanged.
	 */
	public synchronized void SetMasterKek(String key, String checkValue, WtCallback.WtFactoryInit listener) {
		if (listener == null) {
			throwNullPointException(WtCallback.WtFactoryInit.class.getName());
		}
		checkDevInit();
		SetMasterKekTask task = new SetMasterKekTask(listener, handler, mArqFactoryInit, key, checkValue);
		(new Thread(task)).start();
	}

	public synchronized int Led(int mode, boolean blink) {
		checkDevInit();
		// The boolean is sent as an int, so blink true sends 1 and false sends 0.
		return arqMisc.led(mode, blink ? 1 : 0);
	}

	/**
	 * The service is finished and released first, then the cancel flag is raised so a running card
	 * check can stop.
	 */
	public void destroy() {
		if (mArqService != null) {
			mArqService.OnFinishService();
			mArqService = null;
		}

		cancel();
	}

	/**
	 * Only sets the flag, so it does not wait for or stop a worker directly.
	 */
	public void cancel() {
		cancleFlag = true;
	}

	public synchronized byte[] getRng() {
		byte[] rng = new byte[8];
		// Asks for 8 random bytes into the buffer; a negative status returns null instead of a
		// partly filled array.
		int ret = arqMisc.getRng(rng, 8);
		if (ret < 0) {
			return null;
		}
		return rng;
	}
}
