/*
 * Wraps a socket that IDean_ConnectCallable has already connected and takes its streams once, in
 * the constructor. send writes raw bytes, receiveBytes returns whatever has already arrived
 * without waiting, and disconnect closes the socket.
 */
package com.talmeria.bluetooth.three;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IDean_CommThread {

	private static final String TAG = "CommThread"; //$NON-NLS-1$

	private BluetoothSocket mBluetoothSocket;

	private OutputStream mOutputStream;

	private InputStream mInputStream;

	// 缓冲的最大大小
	private final int MAX_LEN = 1024;

	// 接收缓冲
	ByteArrayOutputStream RecvBuff = new ByteArrayOutputStream();

	public IDean_CommThread(BluetoothSocket socket) {
		mBluetoothSocket = socket;
		try {
			mInputStream = socket.getInputStream();
			mOutputStream = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送数据
	 * */
	public void send(byte[] commandBytes, int length) {
		try {
			// A null array, or a length of zero or less, sends nothing.
			if ((commandBytes != null) && (length > 0)) {
				mOutputStream.flush();
				mOutputStream.write(commandBytes, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收数据
	 * */
	public byte[] receiveBytes() {

		int bread = 0;
		final byte[] sebuffer = new byte[MAX_LEN];

		try {
			// Reading only when available reports bytes keeps the call from blocking. With nothing
			// pending, bread stays 0 and the method returns null.
			int nAvailaLen = mInputStream.available();
			if (nAvailaLen > 0)
				bread = mInputStream.read(sebuffer);
		} catch (IOException e) {

			e.printStackTrace();
		}

		// RecvBuff is reused across calls, so it is reset first. toByteArray then returns just the
		// bytes read; for example, 7 bytes come back as a 7-byte array rather than the 1024-byte
		// buffer.
		RecvBuff.reset();
		byte[] rebuffer;
		if (bread > 0) {
			if (bread <= MAX_LEN)
				RecvBuff.write(sebuffer, 0, bread);
			else
				RecvBuff.write(sebuffer, 0, MAX_LEN);

			rebuffer = RecvBuff.toByteArray();
		} else {
			rebuffer = null;
		}

		return rebuffer;
	}

	/**
	 * 断开连接
	 * */
	public void disconnect() {
		// Setting the field to null makes any later call do nothing.
		if (mBluetoothSocket != null) {
			try {
				if(mBluetoothSocket!=null)
					mBluetoothSocket.close();
				mBluetoothSocket = null;
				Log.d(TAG, "bluetooth socket closed!"); //$NON-NLS-1$
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
