/*
 * Imports keys into key group index on a worker thread and posts the outcome to the listener.
 * loadMainKey or loadWorkKey must be called before run, because they set the type and the hex
 * strings it reads. A main key is imported and its group then selected. Work keys select the group
 * first, then import up to three keys in order: PIN, MAC, track, numbered 1 to 3. Empty entries
 * are skipped, and the first negative result stops the loop. The last ret and the last wtype
 * visited are reported.
 */
package com.talmeria.sdk.iii;

import android.os.Handler;
import android.talmeria.arqII.ArqKeyRel;

public class LoadKeyTask implements Runnable {

	WtCallback.WtLoadKeyCallback mListener;
	Handler mHandler;
	ArqKeyRel mArqKeyRel;

	int index;

	WtCallback.WtKeyType type;
	WtCallback.WtWorkKeyType wtype = null;
	String mkey;
	String mverbuf;
	String mvalbuf;
	String [] wkey;
	String [] wverbuf;
	String [] wvalbuf;

	int ret;

	public LoadKeyTask(WtCallback.WtLoadKeyCallback listener, Handler handler,
			ArqKeyRel arqKeyRel) {
		mListener = listener;
		mHandler = handler;
		mArqKeyRel = arqKeyRel;

	}

	public void loadMainKey(int index, String key, String verbuf,
			String valbuf) {
		type = WtCallback.WtKeyType.TYPE_MAIN_KEY;
		this.index = index;
		this.mkey = key;
		this.mverbuf = verbuf;
		this.mvalbuf = valbuf;
	}

	public void loadWorkKey(int index,  String[] key, String[] verbuf,
			String[] valbuf) {
		type = WtCallback.WtKeyType.TYPE_WORK_KEY;
		this.index = index;
		this.wkey = key;
		this.wverbuf = verbuf;
		this.wvalbuf = valbuf;
	}

	@Override
	public void run() {
		synchronized (LoadKeyTask.class) {
			if (type == WtCallback.WtKeyType.TYPE_MAIN_KEY) {
				byte[] key = utils.hexStr2HexByte(mkey); // hex to byte
				byte[] verbuf = utils.hexStr2HexByte(mverbuf); // hex to byte
				// A null decode result counts as a zero-length check buffer.
				int verlen = verbuf == null ? 0 : verbuf.length;
				byte[] valbuf = utils.hexStr2HexByte(mvalbuf);

				ret = mArqKeyRel.importMainKeyGroup(0, index,  key, key.length, verbuf, verlen, valbuf);
				// The group is selected even when the import failed; the return of setCurKeyGroup
				// is ignored.
				mArqKeyRel.setCurKeyGroup(0, index);
			} else {
				//工作密钥导入前需要先设置工作密钥索引号
				mArqKeyRel.setCurKeyGroup(0, index);
				//分别是pin key、mac key、track key
				for (int i = 1; i <= 3; i++) {
					if (i == 1) {
						wtype = WtCallback.WtWorkKeyType.TYPE_PIN_KEY;
					} else if (i == 2) {
						wtype = WtCallback.WtWorkKeyType.TYPE_MAC_KEY;
					} else if (i == 3) {
						wtype = WtCallback.WtWorkKeyType.TYPE_TRACK_KEY;
					}
					// A skipped entry still leaves wtype set to its type.
					if (wkey[i-1] == null || "".equals(wkey[i-1])){
						continue;
					}
					byte[] key = utils.hexStr2HexByte(wkey[i-1]); // hex to byte
					byte[] verbuf = utils.hexStr2HexByte(wverbuf[i-1]); // hex to byte
					int verbufLen = verbuf == null ? 0 : verbuf.length;
					byte[] valbuf = utils.hexStr2HexByte(wvalbuf[i-1]);

					ret = mArqKeyRel.importWorkKeyGroup(0, index, i, key, key.length, verbuf, verbufLen, valbuf);
					if (ret < 0) {
						// Stopping here leaves wtype naming the key that failed.
						break;
					}
				}
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// If all three work keys were skipped, ret keeps its earlier value (0 on a new
					// task) and success is reported.
					if (ret >= 0) {
						mListener.onGetLoadKeyState(type, wtype, WtCallback.WtResult.WT_SUCC,
								ret);
					} else {
						mListener.onGetLoadKeyState(type, wtype, WtCallback.WtResult.WT_FAIL,
								ret);
					}
				}
			});
		}

	}
}
