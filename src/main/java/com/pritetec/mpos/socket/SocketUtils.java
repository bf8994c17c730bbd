/*
 * Sends and receives length-prefixed messages over one static TCP connection shared by all
 * callers. send opens the connection lazily on first use, with 60-second connect and read
 * timeouts, then writes the whole message; any IOException closes and clears the connection, so
 * the next send reconnects. Replies are read in two steps: receive takes the 2-byte length prefix
 * and stores it in bodyLength, then receiveSecond reads exactly that many bytes. The calls must
 * therefore run in the order send, receive, receiveSecond.
 */
package com.pritetec.mpos.socket;

import com.dranonex.ejl.utils.HostSetting;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.plugin.util.LogUtil;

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
				// The resolved value is split at the colon into host and port.
				String[] address = HostSetting.resolveAddress("203.0.113.10", 6666).split(":");
				socket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 60*1000);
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

			// True only means the bytes were flushed to the socket, not that a reply came back.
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

	/** Length of the reply body, from the 2-byte prefix that receive reads. */
	private static int bodyLength = -1;

	/** Reads exactly the 2-byte big-endian length prefix into bMessage; -1 at end of stream. */
	public static int receive(byte[] bMessage) throws IOException {
		int hi = inputStream.read();
		int lo = inputStream.read();
		if (hi < 0 || lo < 0) {
			bodyLength = -1;
			return -1;
		}
		bMessage[0] = (byte) hi;
		bMessage[1] = (byte) lo;
		// read returns 0 to 255, so no sign masking is needed; bytes 0x01 and 0x2C give 300.
		bodyLength = (hi << 8) | lo;
		return 2;
	}
	
	
	/** Reads the whole body announced by the prefix; -1 if the stream ends first. */
	public static int receiveSecond(byte[] bMessage) throws IOException {
		int off = 0;
		// bMessage must hold at least bodyLength bytes. After end of stream in receive, bodyLength
		// is -1, so the loop is skipped and -1 is returned; a prefix of 0 returns 0 without
		// reading.
		while (off < bodyLength) {
			int n = inputStream.read(bMessage, off, bodyLength - off);
			if (n < 0) {
				return -1;
			}
			off += n;
		}
		return bodyLength;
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
		// Clearing the fields makes the next send open a fresh socket.
		inputStream = null;
		outputStream = null;
		socket = null;
	}
}
