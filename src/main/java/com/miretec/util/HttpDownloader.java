/*
 * Fetches a URL with an HTTP GET on a new background thread and passes the whole response body to
 * the callback, which therefore runs on that worker thread, not the caller's. Only a 200 status
 * triggers the callback; other statuses and any exception produce no callback at all.
 */
package com.miretec.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpDownloader {

	public static void download(final String path,final DataCallback callBack) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				//获取HttpClient对象
				HttpClient httpClient = new DefaultHttpClient();
				//新建HttpGet对象
				HttpGet httpget = new HttpGet(path);
				try {
					//获取HttpResponse实例
					HttpResponse httpResp = httpClient.execute(httpget);
					//判断是否请求成功
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						//获取返回的数据
						byte[] data = EntityUtils.toByteArray(httpResp.getEntity());
						callBack.onDataReceived(path,data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success, non-200 status and exception alike, releasing the
					// connection.
					httpClient.getConnectionManager().shutdown();
				}

			}
		}).start();
	}

	public interface DataCallback {
		void onDataReceived(String url,byte[] data);
	}
}
