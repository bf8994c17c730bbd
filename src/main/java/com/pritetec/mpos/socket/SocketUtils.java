package com.pritetec.mpos.socket;

import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketUtils {

	private static InputStream inputStream = null;
	private static OutputStream outputStream = null;
	private static Socket socket = null;

	public static boolean send(byte[] bMessage) {
		boolean bFlag = false;
		try {
			LogUtil.i("apk--上送报文", Utils.byte2HexStr(bMessage, true));

			if (socket == null) {
				socket = new Socket();
				socket.connect(new InetSocketAddress("203.0.113.10", 6666), 60*1000);
				socket.setSoTimeout(60*1000);
				socket.setKeepAlive(false);

				if (socket.isConnected()) {
					LogUtil.i("apk--SocketCtrl", "socket 建立成功！ ");
				}
				// 得到socket读写流
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
			}
			// 往服务器端写信息
			outputStream.write(bMessage);
			outputStream.flush();

			bFlag = true;
		} catch (IOException e) {
			try {
				SocketUtils.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return bFlag;
	}

	public static int receive(byte[] bMessage) throws IOException {
		return inputStream.read(bMessage);
	}
	
	
	public static int receiveSecond(byte[] bMessage) throws IOException {
		return inputStream.read(bMessage);
	}

	public static void close() throws IOException {
		if (inputStream != null) {
			inputStream.close();
		}
		if (outputStream != null) {
			outputStream.close();
		}
		if (socket != null) {
			socket.close();
		}
		inputStream = null;
		outputStream = null;
		socket = null;
	}
}
