/*
 * Wraps command buffers (type, id, two-byte BCD length, data) into link frames, sends them through
 * DataTransmit, and rebuilds incoming frames from polled bytes. A scheduled task calls
 * receiveframe repeatedly. A frame whose type and id match the request pending in arqSendReceive
 * is handed over through the static notice. Any other frame goes to the listeners registered for
 * its type, each on its own thread. The notice, the three locks and frame_sequence are static, so
 * they are shared by every instance.
 */
package android.talmeria.arqII;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ArqService {
	
	private final String TAG = "ArqService";

	private final static int FEND = 0x03;
	private final static int FSTX = 0x02;
	
	private final static int FINSTRU1 = 0x81;
	private final static int FINSTRU2 = 0x01;
	
	/**
	 * Bumped before each request; also overwritten with the peer's sequence byte whenever a frame
	 * is dispatched to listeners.
	 */
	private static int frame_sequence = 1;
	
	/**
	 * Reply slot for arqSendReceive: its flag is false only while a request waits, and both
	 * threads touch it only under its own lock.
	 */
	private static RecvNotice notice = new RecvNotice();
	private static Object syn = new Object();
	private static Object synRecv = new Object();
	private static Object synSend = new Object();
	
	/**
	 * 1024 data bytes plus the 4-byte type/id/length header; receiveframe drops frames whose data
	 * length plus 4 exceeds the buffer.
	 */
	private final int MAX_CORE_FRAME_LEN = 1028;
	private final byte arqBuf[] = new byte[MAX_CORE_FRAME_LEN];
	/**
	 * Raw bytes accumulated across polls; after a frame is returned only the bytes following it
	 * are kept.
	 */
	private ByteArrayOutputStream RecvBuff;
	/**
	 * The frame being parsed, from its STX on; it is also the CRC input.
	 */
	private ByteArrayOutputStream tmpBuff;
	 
	private final RemoteCallbackList<ArqReceiverListener> mListeners = new RemoteCallbackList<ArqReceiverListener>();
	
	private ScheduledThreadPoolExecutor stpe = null;
	
	private Runnable mTask = null;
	private int mCount = 0;
	private DataTransmit mDataTransmit = null;
	/**
	 * Volatile so the receive thread sees the stop request from OnFinishService.
	 */
	private volatile boolean isFinishService = false;
	private int tmp_frame_sequence;
		
	private	Runnable arqReceiverTask = new Runnable() {

		public void run() {
			// Only a parsed frame gives ret >= 0; -1 means nothing arrived and -1000 means no
			// transport.
			int ret = arqReceiveFrame(arqBuf, arqBuf.length, 500);
			if ((ret != 0)&&(ret != -1)) {
				Log.i(TAG, "receive frame . ret = " + ret);
			}
			if (ret >= 0) {
				Log.i(TAG, "receive frame  = " + ArqConverts.bytesToHexString(arqBuf, 0, ret)); 
				Log.i(TAG, "mCount   = " + mCount);
				
				int cmdType = arqBuf[0] & 0xFF;
				int cmdId   = arqBuf[1] & 0xFF;
				byte bcd[] = new byte[2];	
				bcd[0]	= arqBuf[2];
				bcd[1]	= arqBuf[3];
				int frLen   = (int) ArqConverts.bcd2Dec(bcd, 2);
				// Adding the 4 header bytes to the BCD length gives the count receiveframe
				// returned, e.g. length 10 copies 14 bytes.
				frLen += 4;
				byte[] tmpBuf = new byte[frLen];
				System.arraycopy(arqBuf, 0, tmpBuf, 0, frLen);
				
				synchronized (notice) {
					
					Log.i(TAG, "cmdType = " + cmdType + "  cmdId = " + cmdId);
					Log.i(TAG, "notice.getType() = " + notice.getType() + "  notice.getId() = " + notice.getId());

					int qqCmdType = notice.getType();
					int qqCmdId   = notice.getId();
					
					// a pending arqSendReceive is waiting for this reply
					if (!notice.getRecvFlag() &&
						(qqCmdType == cmdType) &&
						(qqCmdId == cmdId)) {
						notice.putArrayBytes(tmpBuf);
						notice.setRecvFlag(true);
						Log.i(TAG, "notice.getRecvFlag() = " + notice.getRecvFlag());
						// Returning keeps a claimed reply from also reaching listeners.
						return;
					}
				}
				
				
				synchronized (mListeners) {
					int N = mListeners.beginBroadcast();
					for (int i = 0; i < N; i++) {
						// The cookie is the id given to registerListener; every listener
						// registered for this type gets its own copy.
						int id = (Integer) mListeners.getBroadcastCookie(i);
						if( id == cmdType ) {
							Log.i(TAG, "cmdType = " + cmdType + "  id = " + id );
							// The next request, after addFrameSequence, goes out with the peer's
							// sequence plus one.
							frame_sequence = tmp_frame_sequence;
							new CallBackThread(mListeners.getBroadcastItem(i), new ArqMessage(cmdType, cmdId, tmpBuf)).start();
						}
					}
					mListeners.finishBroadcast();
				}
				
			}
		}
	};

	/**
	 * Schedules no receive task; only the two-argument constructor starts one.
	 */
	public ArqService(DataTransmit dataTransmit) {
		RecvBuff = new ByteArrayOutputStream();
		tmpBuff = new ByteArrayOutputStream();
		recvRecord = 0;
		if (syn == null) 
			syn = new Object();
		
		if (notice == null) 
			notice = new RecvNotice();
		
		if (synSend == null)
			synSend = new Object();
		
		if (synRecv == null)
			synRecv = new Object();
		
		mDataTransmit = dataTransmit;
	}
 
	public ArqService(DataTransmit dataTransmit, ConnectionLostListener mConnectionLostListener) {
		RecvBuff = new ByteArrayOutputStream();
		tmpBuff = new ByteArrayOutputStream();
		recvRecord = 0;
		if (syn == null) 
			syn = new Object();

		if (notice == null) 
			notice = new RecvNotice();
		
		if (synSend == null)
			synSend = new Object();
		
		if (synRecv == null)
			synRecv = new Object();
		
		mDataTransmit = dataTransmit;
		
		isFinishService = false;
		if (mDataTransmit != null) {
			// One thread, so receive runs never overlap; each run starts 10 ms after the previous
			// one ends.
			stpe = new ScheduledThreadPoolExecutor(1);
			mTask = (Runnable) stpe.scheduleWithFixedDelay(arqReceiverTask, 5, 10, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * The flag makes receiveframe return -1 at its next pass; the 20 ms pause gives it that time
	 * before the executor is stopped and all listeners are dropped.
	 */
	public void OnFinishService() {
		isFinishService = true;
		ArqConverts.ProgramSleep(20);
		if (stpe != null) {
			stpe.remove(mTask);
			stpe.shutdownNow();
		}
		stpe = null;
		mListeners.kill();
	}
	
	/**
	 * id becomes the cookie that selects which frame type reaches cb; a null cb is ignored.
	 */
	public void registerListener(ArqReceiverListener cb, int id) throws RemoteException {
		Log.i(TAG, "register call back.");

		if (cb != null) {
			synchronized (mListeners) { 
				mListeners.register(cb, Integer.valueOf(id));
			}
		}
	}
	
	public void unregisterListener(ArqReceiverListener cb) throws RemoteException {
		Log.i(TAG, "unregister call back.");
		if (cb != null) {
			synchronized (mListeners) { 
				mListeners.unregister(cb);
			}
		}
	}
	
	/**
	 * Wraps from 255 back to 1.
	 */
	private void addFrameSequence() {
		frame_sequence++;
		
		if (frame_sequence > 0xFF) {
			frame_sequence = 1;
		}
	}
	
	/**
	 * sbuf supplies BCD length + 4 bytes (type, id, length, data) after STX, the instruction pair
	 * and the sequence byte.
	 */
	private byte[] packetframe(byte[] sbuf) {
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		bout.write(FSTX);
		bout.write(FINSTRU1);
		bout.write(FINSTRU2);
		bout.write(frame_sequence);
		bout.write(sbuf, 0, (int) ArqConverts.bcd2Dec(sbuf, 2, 2) + 4);

		// The CRC skips STX; e.g. 0x1234 is written as 0x34 then 0x12, the order receiveframe
		// checks.
		int crc = CRC16.crc16((short)0, bout.toByteArray(), 1, bout.toByteArray().length-1);
		crc &= 0xFFFF;
		bout.write(crc & 0xFF);
		bout.write(crc >> 8 & 0xFF);
		
		bout.write(FEND);
		
		return bout.toByteArray();
	}
	
	public int arqSendFrame(byte[] sbuf) {

		int ret = -1;
		if (mDataTransmit == null) {
			Log.i(TAG, "mDataTransmit == null");
			return -1000;
		}
		Log.i(TAG, "arqSendFrame lock");
		synchronized (synSend) {
			Log.i(TAG, "arqSendFrame unlock");
			// Because the pause sits inside the send lock, consecutive frames are at least 10 ms
			// apart.
			ArqConverts.ProgramSleep(10);			
			byte[] str = packetframe(sbuf);
			ret = mDataTransmit._arq_send_frame(str);
		}

		return ret;
	}
	
	/**
	 * Consecutive calls that found nothing buffered; on the sixth the buffer is cleared and
	 * counting restarts.
	 */
	private int recvRecord;
	
	// Parses STX, instruction pair, sequence/type/id, BCD length, data, CRC and END
	private int receiveframe(byte[] rbuf, int timeout) {
		// step is the parse state and index the read position; both survive across polls, so a
		// frame split over several reads resumes where it stopped.
		int step = 0;
		int tmplen = 0;
		int dataLen = 0;
		int crc = 0;
		int index = 0;
		
		while (timeout > 0) {
			
			// Each pass spends 10 ms, so a 500 ms timeout allows 50 passes.
			timeout -= 10;
			mCount++;
			
			if (isFinishService) {
				return -1;
			}
			
			ArqConverts.ProgramSleep(10);

			byte [] tmpBuf = mDataTransmit._arq_receive_frame(); 
			
			if(tmpBuf != null) {
				RecvBuff.write(tmpBuf, 0, tmpBuf.length);
			}
			
			tmpBuf = RecvBuff.toByteArray();
			
			// With nothing buffered the call returns at once instead of waiting out the timeout.
			if (tmpBuf == null || tmpBuf.length == 0 ) {
				if(recvRecord == 5) {

					RecvBuff.reset();
					recvRecord = 0;
				}else {
					recvRecord++;
				}
				
				return -1;
			}
			
			recvRecord = 0;

			
			while(tmpBuf.length > index) {
				switch (step) {
				case 0:
					if (ArqConverts.Uint8(tmpBuf[index++]) == FSTX) {
						step ++;
						tmpBuff.reset();
						tmpBuff.write(FSTX);
						tmplen = 0;
					}
					break;
				case 1:
					tmpBuff.write(ArqConverts.Uint8(tmpBuf[index++]));
					if (++tmplen == 1) {
						int tmpret = ArqConverts.Uint8(tmpBuf[index-1]);
						// A byte other than 0x01 or 0x81 restarts the search, and a stray STX is
						// re-read as a new start.
						if((tmpret != 1) &&
							(tmpret != 0x81)) {
							if(ArqConverts.Uint8(tmpBuf[index-1]) == FSTX) {
								index = index-1;
							}
							step = 0;
							tmplen = 0;
						}
					} else if (tmplen == 2) {
						// Either order of the instruction pair is accepted.
						if (ArqConverts.Uint8(tmpBuf[index-1]) == FINSTRU1 &&
							ArqConverts.Uint8(tmpBuf[index-2]) == FINSTRU2) {
							step ++;
						}else if ((ArqConverts.Uint8(tmpBuf[index-2]) == FINSTRU1) &&
							ArqConverts.Uint8(tmpBuf[index-1]) == FINSTRU2) {
							step ++;
						}else {
							step = 0;
							if(ArqConverts.Uint8(tmpBuf[index-1]) == FSTX) {
								index = index-1;
							}
						}
						tmplen = 0;
					}
					break;
				case 2:
					tmpBuff.write(ArqConverts.Uint8(tmpBuf[index++]));
					if (++tmplen == 1) {
						tmp_frame_sequence = tmpBuf[index-1] & 0xff;
					}
					if (tmplen == 3) {
						step ++;
						tmplen = 0;
					}
					break;
				case 3:
					tmpBuff.write(ArqConverts.Uint8(tmpBuf[index++]));
					if (++tmplen == 2) {
						step ++;
						tmplen = 0;
						dataLen = (int) ArqConverts.bcd2Dec(tmpBuf, index - 2, 2);
						// A length that would not fit rbuf with the header drops the frame back to
						// STX search.
						if (dataLen < 0 || dataLen + 4 > rbuf.length) {
							step = 0;
						}
					}
					break;
				case 4:
					// With zero data nothing is consumed and the check below advances straight to
					// the CRC.
					if (dataLen != 0) {
						tmpBuff.write(ArqConverts.Uint8(tmpBuf[index++]));
						++tmplen;
					}
					if (tmplen == dataLen) {
						step ++;
						tmplen = 0;
						crc = CRC16.crc16((short)0, tmpBuff.toByteArray(), 1, tmpBuff.toByteArray().length-1);
						crc &= 0xFFFF;
					}
					break;
				case 5:
					tmpBuff.write(ArqConverts.Uint8(tmpBuf[index++]));
					if (++tmplen == 2) {
						step ++;
						tmplen = 0;
						
						// The CRC arrives low byte first.
						int tmpCrc = (ArqConverts.Uint8(tmpBuf[index-1]) << 8) + ArqConverts.Uint8(tmpBuf[index-2]);

						if (tmpCrc != crc) {
							step = 0;
							break;
						}
					}				
					break;
				case 6:
					if(ArqConverts.Uint8(tmpBuf[index++]) == FEND) {
						byte []tmpRet = tmpBuff.toByteArray();					
						// Drops STX, the pair, the sequence and the CRC: with 10 data bytes the
						// frame holds 20 bytes here and 14 go to rbuf.
						System.arraycopy(tmpRet, 4, rbuf, 0, tmpRet.length - 6);
						
						RecvBuff.reset();
						// Bytes after END are kept for the next call.
						if (tmpBuf.length > index) {
							RecvBuff.write(tmpBuf, index, tmpBuf.length - index);
						}
						
						return tmpRet.length - 6;
					}else {
						step = 0;
						
					}
					break;
				default:
					break;
				}
			}
		}

		// Before the instruction pair was matched, the leftover bytes are logged as GBK text.
		if (step < 2) {
			if (RecvBuff.size() > 0) {
				try {
					Log.i("T1", new String(RecvBuff.toByteArray(), "GBK"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		RecvBuff.reset();
		// Only a half-parsed frame is kept, so the next call re-parses it from its STX.
		if (step != 0) {
			try {
				RecvBuff.write(tmpBuff.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// timeout
		return -1;
	}
	
	/**
	 * synRecv allows one parse at a time and lets arqSendReceive clear RecvBuff between parses.
	 */
	private int arqReceiveFrame(byte[] rbuf, int bufLen, int timeout) {
 
		if (mDataTransmit == null) {
			Log.i(TAG, "mDataTransmit == null");
			return -1000;
		}
		
		synchronized (synRecv) {
			return receiveframe(rbuf, timeout);
		}
	}
	
	/**
	 * Runs one callback off the receive thread; a RemoteException is swallowed.
	 */
	private class CallBackThread extends Thread {
		
		private ArqReceiverListener cb;
		private ArqMessage msg;
		
		public CallBackThread(ArqReceiverListener cb, ArqMessage msg) {
			this.cb  = cb;
			this.msg = msg;
		}
		
		public void run() {
			try {
				cb.actionPerformed(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * On a reply, srbuf is overwritten with the reply and the send result comes back; -3 means no
	 * reply arrived within timeout ms, checked every 5 ms.
	 */
	public int arqSendReceive(byte[] srbuf, int bufLen, int timeout) {
		
		synchronized (syn) {
		
			int ret;
			
			synchronized (notice) {
				// The reply must carry the request's type and id.
				notice.setTypeAndId(srbuf[0], srbuf[1]);
				notice.setRecvFlag(false);
				Log.e(TAG, String.format("setTypeAndId : %02x,%02x", srbuf[0], srbuf[1]));

				Log.i(TAG, "arqSendReceive notice.getType() = " + notice.getType() + "  notice.getId() = " + notice.getId());

			}
			
			addFrameSequence();
			
			ret = arqSendFrame(srbuf);

			if (ret == 0) {
				Log.i(TAG, "arqSendReceive. start timeout = " + timeout);
				do {
					try {		
						Thread.sleep(5);
					} catch (InterruptedException e) {
						Log.i(TAG, "Waiting didnt work!!");
						e.printStackTrace();
					}
					
					synchronized (notice) {
						if (notice.getRecvFlag()) {
							Log.i(TAG, "arqSendReceive. get timeout = " + timeout);
							notice.readArrayBytes(srbuf);
							break;
						}
					}
					timeout -= 5;
				} while (timeout > 0) ;
				if (timeout <= 0) {
					Log.i(TAG, "arqSendReceive. end timeout = " + timeout);
					synchronized (synRecv) {
						// Dropping leftover bytes keeps them out of the next parse.
						RecvBuff.reset();
					}
					ret = -3;
				}
			}else {
				Log.i(TAG, "Send frame failed. ret = " + ret);
			}
			synchronized (notice) {
				// Closing the slot sends a late reply with the same type and id to listeners
				// instead.
				notice.setRecvFlag(true);
			}
		
			return ret;
		}
		
	}
		
}
