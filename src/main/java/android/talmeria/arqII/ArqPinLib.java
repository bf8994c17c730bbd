/*
 * Drives PIN entry for a payment terminal through three routes: synchronous device calls wrapped
 * in AsyncTasks for mPOS input, an event-driven input session through ArqInput, and an EMV session
 * through ArqEmvLib. Both event routes receive service notifications in a listener stub, which
 * stores PIN bytes in the shared mPinBuf and posts numbered messages to mHandler. mHandler turns
 * those numbers into calls on mPinProcessListener on its own thread. The mPOS tasks report instead
 * to mPinListener from onPostExecute.
 */
package android.talmeria.arqII;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ArqPinLib {
	// Context
	private Context mContext;
	/**
	 * Shared by every helper built here, so all device requests go through the same service
	 * connection.
	 */
	private ArqService mArqService;
	private ArqEncryption mArqEncryption;
	private ArqInput mArqInput;
	/**
	 * Only assigned by the emvPinProcessExe paths and the handler's case 10, and replaced with a
	 * fresh instance on each of them.
	 */
	ArqEmvLib mArqEmvLib;
	private onPinListener mPinListener;
	private onPinProcessListener mPinProcessListener;
	private AsyncTask<String, Integer, Drawable[]> itask = null;
	/**
	 * Filled by RecvPinFinishNotification in either listener and handed as-is to onGetPinData, so
	 * a later session overwrites bytes an earlier callback still holds.
	 */
	byte[] mPinBuf = new byte[8];

	/**
	 * 構造函数
	 */
	public ArqPinLib(Context ctx, ArqService arqService) {
		this.mContext = ctx;
		mArqService = arqService;
		mArqEncryption = new ArqEncryption(mContext, mArqService);
		mArqInput = new ArqInput(mContext, mArqService);
	}

	/**
	 * Pin加密
	 * 
	 * @param index
	 *            密钥index [in]
	 * @param password
	 *            Pin原始数据 [in]
	 * @param pan
	 *            卡号 [in]
	 * @param retPin
	 *            Pin密文 [out]
	 * @return
	 */
	public int encryptPinData(int index, String password, String pan, byte[] retPin) {
		return mArqEncryption.pinCipherText(index, password, pan, retPin);
	}

	/**
	 * 标准mPOS PIN输入支持过程
	 * 
	 * @param x
	 *            输入框位置 [in]
	 * @param y
	 *            输入框位置 [in]
	 * @param type
	 *            算法ID [in]
	 * @param pan
	 *            卡号 [in]
	 * @param listener
	 *            返回密码信息
	 */
	public void mposStandPinInputExe(int x, int y, int type, String pan, onPinListener listener) {
		// The listener is stored in a field rather than in the task, so the task reports to
		// whichever listener is stored when it finishes.
		mPinListener = listener;
		itask = new MposPinTask(x, y, type, pan);
		itask.execute();
	}

	/**
	 * 非标准mPOS PIN输入支持过程
	 * 
	 * @param x
	 *            输入框位置 [in]
	 * @param y
	 *            输入框位置 [in]
	 * @param pan
	 *            卡号 [in]
	 * @param pinData
	 *            参数 [in]
	 * @param listener
	 *            返回密码信息
	 */
	public void mposUnStandPinInputExe(int x, int y, String pan, byte[] pinData, onPinListener listener) {
		// This overload leaves the task's key index and algorithm at their defaults of 1.
		mPinListener = listener;
		itask = new MposPinTaskII(x, y, pan, pinData);
		itask.execute();
	}

	/**
	 * 非标准mPOS PIN输入支持过程
	 * 
	 * @param x
	 *            输入框位置 [in]
	 * @param y
	 *            输入框位置 [in]
	 * @param index
	 *            密钥Index [in]
	 * @param type
	 *            加密方式ID [in]
	 * @param pan
	 *            卡号 [in]
	 * @param pinData
	 *            参数 [in]
	 * @param listener
	 *            返回密码信息
	 */
	public void mposUnStandPinInputExe(int x, int y, int index, int type, String pan, byte[] pinData,
			onPinListener listener) {
		mPinListener = listener;
		itask = new MposPinTaskII(x, y, index, type, pan, pinData);
		itask.execute();
	}

	/**
	 * PIN输入支持过程
	 * 
	 * @param type
	 *            算法ID [in]
	 * @param pan
	 *            卡号 [in]
	 * @param maxLen
	 *            最大输入长度 [in]
	 * @param noticeBuf
	 *            通知内容
	 * @param toms
	 *            超时 [in]
	 * @param listener
	 *            返回密码信息
	 */
	public void pinProcessExe(int type, String pan, int maxLen, byte[] noticeBuf, int toms,
			onPinProcessListener listener) {
		mPinProcessListener = listener;
		PinInput inp = new PinInput();
		inp.setType(type);
		inp.setPan(pan);
		// The cast keeps only the low 8 bits: 12 stays 12, but 200 becomes -56.
		inp.setLimitLen((byte) maxLen);
		// Registered before starting input so no count or finish notification from this session is
		// missed.
		mArqInput.registerListener(mLisetener);
		mArqInput.startPinInput(inp, noticeBuf);
	}

	// listener
	ArqReceiverListener.Stub mLisetener = new ArqReceiverListener.Stub() {
		@Override
		public void actionPerformed(ArqMessage msg) {
			Log.i(ArqPinLib.class.getName(), "msg getAction() equals:" + msg.getAction());
			// Acknowledges the count notice before forwarding the count as arg1 of message 0,
			// which the handler passes to onPinInputReturn.
			if (msg.getAction().equals("emv.provider.pin_input_count")) {
				mArqInput.respNumOfPinNotice();
				mHandler.obtainMessage(0, msg.RecvPinInputCnt(), -1).sendToTarget();
				return;
			} else if (msg.getAction().equals("emv.provider.pin_finish_notification")) {
				mArqInput.respPinInputDoneNotice();
				// Writes the PIN bytes into mPinBuf before message 1 is posted, so the handler
				// reads filled data.
				ArqInput.PinInputRes res = msg.RecvPinFinishNotification(mPinBuf);
				if (res == ArqInput.PinInputRes.PIN_ENTER) {
					mHandler.obtainMessage(1, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_BYPASS) {
					mHandler.obtainMessage(2, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_CANCEL) {
					mHandler.obtainMessage(3, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_TIMEOUT) {
					mHandler.obtainMessage(4, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_FAIL) {
					mHandler.obtainMessage(5, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_KEY_FAIL) {
					mHandler.obtainMessage(6, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_TIMES_EXCEED) {
					mHandler.obtainMessage(7, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_GET_FAIL) {
					mHandler.obtainMessage(8, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_KEY_NOT_SET) {
					mHandler.obtainMessage(9, -1, -1).sendToTarget();
				}

				return;
			}
			// Any other action is only logged.
			return;
		}
	};

	/**
	 * PIN输入完毕
	 */
	public void pinProcessEnd(ArqEmvLib.ConfirmRes res) {
		// Closes the ArqInput session opened by pinProcessExe.
		mArqInput.reqPinInputDone(res);
	}

	/**
	 * EMV PIN输入支持过程
	 * 
	 * @param type
	 *            算法ID [in]
	 * @param maxLen
	 *            最大输入长度 [in]
	 * @param timeout
	 *            超时 [in]
	 * @param listener
	 *            返回密码信息
	 */
	public void emvPinProcessExe(int type, int maxLen, int timeout, onPinProcessListener listener) {
		mPinProcessListener = listener;
		// Deferred to the handler so that ArqEmvLib is created on the handler's thread; the mask
		// keeps the low 7 bits of type, e.g. 0x81 becomes 0x01.
		mHandler.obtainMessage(10, type & 0x7f, maxLen).sendToTarget();
	}

	/**
	 * EMV密码输入回调
	 * 
	 * @param keyId
	 *            密码密钥id索引号
	 * @param pinType
	 *            密码类型
	 * @param pinStr
	 *            密码
	 */
	public void emvPinProcessExe(int keyId, int pinType, String pinStr) {
		// Builds a new ArqEmvLib bound to mEmvLisetener, so EMV count and finish notices come back
		// through the same message numbers as the ArqInput route.
		mArqEmvLib = new ArqEmvLib(mContext, mArqService, mEmvLisetener);
		mArqEmvLib.respPinInputNotice(keyId, pinType, pinStr);
	}

	/**
	 * EMV密码输入回调
	 * 
	 * @param pinType
	 *            密码类型
	 * @param pin
	 *            密码数据
	 */
	public void emvPinProcessExe(int pinType, byte[] pin) {
		mArqEmvLib = new ArqEmvLib(mContext, mArqService, mEmvLisetener);
		mArqEmvLib.respPinInputNotice(pinType, pin);
	}

	/**
	 * EMV密码输入完毕
	 * 
	 * @param res
	 *            输入状态
	 */
	public void emvPinProcessEnd(ArqEmvLib.ConfirmRes res) {
		// Requires an earlier emvPinProcessExe call or a processed message 10, because mArqEmvLib
		// is only assigned there and is null before.
		mArqEmvLib.reqPinInputDone(res);
	}

	/**
	 * 
	 * Handler 工作类
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 0 to 9 come from the two listener stubs and code 10 from emvPinProcessExe, and
			// a missing mPinProcessListener silently drops codes 0 to 9.
			switch (msg.what) {
			case 0: {
				if (null != mPinProcessListener) {
					mPinProcessListener.onPinInputReturn(msg.arg1);
				}
			}
				break;

			case 1: {
				if (null != mPinProcessListener) {
					mPinProcessListener.onGetPinData(mPinBuf);
				}
			}
				break;

			case 2:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_BYPASS, "跳过PIN输入");
				}
				break;

			case 3:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_QUIT, "取消PIN输入");
				}
				break;

			case 4:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_TIMEOUT, "超时");
				}
				break;

			// Codes 5 to 9 all report STATE_PIN_FAIL and differ only in the message text.
			case 5:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "密码加密失败");
				}
				break;

			case 6:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "获取PIN加密密钥失败");
				}
				break;

			case 7:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "PIN加密次数超限");
				}
				break;

			case 8:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "获取PIN失败");
				}
				break;

			case 9:
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "密钥未设置");
				}
				break;
			// Starts the EMV PIN exchange with the masked type in arg1 and the maximum length in
			// arg2.
			case 10:
				mArqEmvLib = new ArqEmvLib(mContext, mArqService, mEmvLisetener);
				mArqEmvLib.respPinInputNotice(msg.arg1, msg.arg2);
				break;

			// No sender in this class posts codes above 10, so this branch only catches messages
			// sent from elsewhere.
			default: {
				if (null != mPinProcessListener) {
					mPinProcessListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "加密错误");
				}
			}
				break;
			}
		}
	};

	/**
	 * mposPin 标准支持 异步处理
	 */
	private class MposPinTask extends AsyncTask<String, Integer, Drawable[]> {

		int mX;
		int mY;
		/**
		 * Replaced by the constructor argument; the initial 1 never reaches the device.
		 */
		int mType = 1;
		String mPan;
		/**
		 * Receives the PIN block from pinInput; sized to 8 bytes.
		 */
		byte[] pin = new byte[8];
		int pinRet = 0;

		public MposPinTask(int x, int y, int type, String pan) {
			mX = x;
			mY = y;
			mPan = pan;
			mType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable[] doInBackground(String... params) {
			// Runs on a worker thread, so the blocking pinInput call doesn't stall the UI thread.
			PinInput_II input = new PinInput_II();
			input.setX(mX); // 输入界面中的位置
			input.setY(mY);
			// Sets a fixed 60-second device timeout whatever the caller wants.
			input.setTimeOutS(60); // 设密码机60S超时
			input.setType(mType);
			input.setPan(mPan);
			pinRet = mArqInput.pinInput(input, pin);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Drawable[] result) {
			// Runs on the UI thread after doInBackground; 0 passes the PIN, -3046, -3048 and -3049
			// map to bypass, timeout and quit, and any other code, e.g. -1, is reported as
			// STATE_PIN_FAIL with the code in the message text.
			switch (pinRet) {
			case 0:
				mPinListener.onGetPinData(pin);
				break;
			case -3046:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_BYPASS, "跳过PIN输入", pinRet);
				break;
			case -3048:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_TIMEOUT, "超时", pinRet);
				break;
			case -3049:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_QUIT, "取消PIN输入", pinRet);
				break;
			default:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "PIN输入失败,返回码:" + pinRet, pinRet);
				break;
			}
		}
	}

	/**
	 * mposPin 非标准支持 异步处理
	 */
	private class MposPinTaskII extends AsyncTask<String, Integer, Drawable[]> {

		int mX;
		int mY;
		int mType = 1;
		/**
		 * Stays 1 when the four-argument constructor is used, as mType does.
		 */
		int mIndex = 1;
		String mPan;
		byte[] pin = new byte[8];
		/**
		 * Must be non-null, because doInBackground reads its length on the worker thread.
		 */
		byte[] mParam;
		int pinRet = 0;

		public MposPinTaskII(int x, int y, int index, int type, String pan, byte[] param) {
			mX = x;
			mY = y;
			mPan = pan;
			mIndex = index;
			mType = type;
			mParam = param;
		}

		public MposPinTaskII(int x, int y, String pan, byte[] param) {
			mX = x;
			mY = y;
			mPan = pan;
			mParam = param;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable[] doInBackground(String... params) {
			PinInput_II input = new PinInput_II();
			input.setX(mX); // 输入界面中的位置
			input.setY(mY);
			input.setTimeOutS(60); // 设密码机60S超时
			input.setType(mType);
			input.setPan(mPan);
			// The parameter length is passed separately from the array, taken as the whole array's
			// length.
			pinRet = mArqEncryption.commPinInput(mIndex, input, mParam.length, mParam, pin);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Drawable[] result) {
			// Uses the same return-code mapping as MposPinTask, so both mPOS routes report
			// identically.
			switch (pinRet) {
			case 0:
				mPinListener.onGetPinData(pin);
				break;
			case -3046:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_BYPASS, "跳过PIN输入", pinRet);
				break;
			case -3048:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_TIMEOUT, "超时", pinRet);
				break;
			case -3049:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_QUIT, "取消PIN输入", pinRet);
				break;
			default:
				mPinListener.onError(onPinListener.ERR_STATE.STATE_PIN_FAIL, "PIN输入失败,返回码:" + pinRet, pinRet);
				break;
			}
		}
	}

	/**
	 * EMV密码Listener
	 */
	ArqReceiverListener.Stub mEmvLisetener = new ArqReceiverListener.Stub() {
		@Override
		public void actionPerformed(ArqMessage msg) {
			Log.i(ArqPinLib.class.getName(), "msg getAction() equals:" + msg.getAction());
			if (msg.getAction().equals("emv.provider.pin_input_count")) {
				mArqEmvLib.respNumOfPinNotice();
				mHandler.obtainMessage(0, msg.RecvPinInputCnt(), -1).sendToTarget();
				return;
			} else if (msg.getAction().equals("emv.provider.pin_finish_notification")) {
				mArqEmvLib.respPinInputDoneNotice();
				// Reuses the same mPinBuf as the ArqInput route, so the handler's case 1 serves
				// both routes.
				ArqInput.PinInputRes res = msg.RecvPinFinishNotification(mPinBuf);
				if (res == ArqInput.PinInputRes.PIN_ENTER) {
					mHandler.obtainMessage(1, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_BYPASS) {
					mHandler.obtainMessage(2, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_CANCEL) {
					mHandler.obtainMessage(3, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_TIMEOUT) {
					mHandler.obtainMessage(4, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_FAIL) {
					mHandler.obtainMessage(5, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_KEY_FAIL) {
					mHandler.obtainMessage(6, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_ENCRYPT_TIMES_EXCEED) {
					mHandler.obtainMessage(7, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_GET_FAIL) {
					mHandler.obtainMessage(8, -1, -1).sendToTarget();
				} else if (res == ArqInput.PinInputRes.PIN_KEY_NOT_SET) {
					mHandler.obtainMessage(9, -1, -1).sendToTarget();
				}

				return;
			}
			// Actions other than the two notices are only logged.
			return;
		}
	};
}
