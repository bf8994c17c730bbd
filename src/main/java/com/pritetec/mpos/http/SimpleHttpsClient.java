/*
 * Sends a form POST and returns the status and body as an HttpSendResult. The form is built first.
 * Then the connection is opened, the session cookies held in the static fields are attached, the
 * body is written, and the response or error stream is read in the given charset. The connection
 * is disconnected in every case.
 */
package com.pritetec.mpos.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单POST (http 或 https), 带上会话 cookie (JSESSIONID, APP_F5_COOKIE, APP_F5_COOKIE_GW)
 */
public class SimpleHttpsClient {

	/**
	 * Shared by every instance and thread; a null value leaves that cookie out of the Cookie
	 * header.
	 */
	public static String JSESSID = null;
	public static String F5_JSESSID = null;
	public static String F5_JSESSID_GW = null;

	/**
	 * @param url 地址
	 * @param params 表单参数
	 * @param conTimeout 连接超时(毫秒)
	 * @param soTimeout 读取超时(毫秒)
	 * @param charset 参数与应答的编码
	 */
	public HttpSendResult postRequest(String url, Map<String, String> params, int conTimeout, int soTimeout,
			String charset) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are encoded in the given charset, so an unknown charset fails
				// here with an IOException before any connection is opened; a null value becomes
				// the text null.
				form.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(conTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			String cookie = cookies();
			if (cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(charset));
			out.close();
			int status = conn.getResponseCode();
			// Status 400 and above reads the error stream, which may be null and then gives a null
			// body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = null;
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
				body = new String(buf.toByteArray(), charset);
			}
			return new HttpSendResult(status, body);
		} finally {
			conn.disconnect();
		}
	}

	private static String cookies() {
		StringBuilder sb = new StringBuilder();
		append(sb, "JSESSIONID", JSESSID);
		append(sb, "APP_F5_COOKIE", F5_JSESSID);
		append(sb, "APP_F5_COOKIE_GW", F5_JSESSID_GW);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String name, String value) {
		if (value != null) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(name).append('=').append(value);
		}
	}
}
