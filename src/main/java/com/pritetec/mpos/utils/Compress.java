package com.pritetec.mpos.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 报文体压缩/解压(zlib), 报文头第5位为1时使用
 */
public class Compress {

	public byte[] compressData(byte[] data, int len) {
		Deflater deflater = new Deflater();
		deflater.setInput(data, 0, len);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			out.write(buf, 0, n);
		}
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * @return 解压后的数据; 数据不是合法的压缩流时为 null
	 */
	public byte[] deCompressData(byte[] data, int len) {
		Inflater inflater = new Inflater();
		inflater.setInput(data, 0, len);
		ByteArrayOutputStream out = new ByteArrayOutputStream(len * 2);
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
