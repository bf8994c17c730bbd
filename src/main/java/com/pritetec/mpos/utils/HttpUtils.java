/*
 * Sends form posts and multipart uploads to a backend whose base address is passed through
 * HostSetting.resolve, then parses each 200 response body into a map with JsonUtils. invokeHTTP
 * either hands the call to invokeHTTPS, which posts through SimpleHttpsClient and keeps session
 * values in that class's static fields, or posts directly with a fresh HttpClient. On the direct
 * path it sends the static session fields as cookies and refreshes JSESSID from the response
 * cookies and body. postImage uploads a file the same way but sets no Cookie header. Failures are
 * logged and give a null map.
 */
package com.pritetec.mpos.utils;

import com.dranonex.ejl.utils.HostSetting;
import com.pritetec.mpos.http.HttpSendResult;
import com.pritetec.mpos.http.SimpleHttpsClient;
import com.pritetec.mpos.plugin.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * http请求
 */

public class HttpUtils {
	
	/**
	 * Timeouts in milliseconds (20 seconds). invokeHTTP's direct path and postImage use these
	 * constants; invokeHTTP's own timeout arguments only reach invokeHTTPS.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 20000;
	public static final int DEFAULT_SO_TIMEOUT = 20000;
	
	private static final String tag = "HTTPUtil";
	
	/**
	 * Shared session state: JSESSID is overwritten after each successful direct post or upload,
	 * and invokeHTTP's direct path sends both values back as cookies.
	 */
	public static String JSESSID = null;
	public static String F5_JSESSID =null;
	
	private static String APP_F5_COOKIE = "APP_F5_COOKIE";
	private static String APP_F5_COOKIE_GW = "APP_F5_COOKIE_GW";
	
	
	/* 访问互联网的接口
		serviceURL 请求的服务名
		paras参数
		conTimeout请求超时时间
		soTimeout读取返回超时时间
	*/
	public static Map<String, Object> invokeHTTP(String serviceURL, Map<String, String> paras, int conTimeout, int soTimeout) {
		Map<String, Object> value = null;
		// A null or empty service name returns null before any request is made.
		if (serviceURL==null || "".equals(serviceURL)) return null;		
		if (paras==null){
			paras = new HashMap<String, java.lang.String>();
		}
		// When the caller passes a map, the entry is written into that map, so it stays there
		// after the call and is sent as a form field.
		paras.put("CONTTYPE", "text/html");	
		String httpUrl = new StringBuilder().append(HostSetting.resolve("http://203.0.113.1:8180/mca/OAPPMCA1/")).append(serviceURL).toString();
		if (httpUrl.indexOf("http://")==0 || httpUrl.indexOf("https://")==0){
			value = invokeHTTPS(serviceURL, paras, conTimeout, soTimeout);
		}else{
			HttpPost httpRequest = new HttpPost(httpUrl);// 构造一个HttpPost
			String cookies = "";
			// With F5_JSESSID "a" and JSESSID "b", the header becomes
			// "APP_F5_COOKIE=a;JSESSIONID=b". With only JSESSID set, it is "JSESSIONID=b".
			if( F5_JSESSID != null ){
				cookies = new StringBuilder().append(APP_F5_COOKIE).append("=").append(F5_JSESSID).toString();
			}
			if( JSESSID != null ){
				if(StringUtils.isEmpty(cookies)){
					cookies = new StringBuilder().append("JSESSIONID").append("=").append(JSESSID).toString();
				}else{
					cookies = new StringBuilder().append(cookies).append(";").append("JSESSIONID").append("=").append(JSESSID).toString();
				}
			}
			if (cookies!=null) httpRequest.setHeader("Cookie", cookies);
			
			LogUtil.i(tag, httpUrl);
			LogUtil.i(tag, paras.toString());
			LogUtil.i(tag, "JSESSID:" + (JSESSID != null ? "***" : null));			
			String returnValue = null;
			try {
				// 设置HttpPost请求参数
				if (paras != null && paras.size() > 0) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					for (Iterator<String> iter = paras.keySet().iterator(); iter.hasNext();) {
						String name = (String) iter.next();
						params.add(new BasicNameValuePair(name, String.valueOf(paras.get(name))));
					}
					// The body is URL-encoded UTF-8. Each value goes through String.valueOf, so a
					// null value is sent as the text "null".
					httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				}
				
				// 存储Cookie
				HttpContext context =  new BasicHttpContext();  
				// Each request gets a new, empty cookie store, so the loop below only sees cookies
				// set by this response.
				BasicCookieStore cookieStore = new BasicCookieStore(); 
				context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// httpClientl连接超时设置
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HttpUtils.DEFAULT_CONNECTION_TIMEOUT); //连接时间 
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HttpUtils.DEFAULT_SO_TIMEOUT); //数据传输时间
				try {
				HttpResponse httpResponse = httpClient.execute(httpRequest, context);
				
				LogUtil.i(tag, "http.status=" + httpResponse.getStatusLine().getStatusCode());
				
				// Only status 200 reads the body. Any other status leaves returnValue null, so the
				// method returns null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					returnValue = EntityUtils.toString(httpResponse.getEntity());

					// 获取cookie jsessionid
					CookieStore mCookieStore = cookieStore;
					List<Cookie> cookies1 = mCookieStore.getCookies();
					String sessionId = "";
					// The first JSESSIONID cookie found replaces the shared JSESSID.
					for (int i = 0; i < cookies1.size(); i++) {
						if ("JSESSIONID".equals(cookies1.get(i).getName())) {
							sessionId = cookies1.get(i).getValue();
							JSESSID = sessionId;
							break;
						}
					}
					LogUtil.i(tag, "http.returnValue=" + returnValue);
					
				}
				} finally {
					// The shutdown in finally releases the client's connections even when execute
					// throws. A new client is built on every call.
					httpClient.getConnectionManager().shutdown();
				}
			
			} catch (Exception e) {
				// Any exception is logged and swallowed, so a network failure gives a null result
				// and no exception to the caller.
				LogUtil.i(tag, "http.Exception=" + e.getMessage());
				e.printStackTrace();
			}

			if (returnValue != null) {
				// A JSESSIONID key in the JSON body overrides the value just taken from the
				// cookie.
				value = JsonUtils.getMapObject(returnValue);			
				if (value.containsKey("JSESSIONID"))
					JSESSID = (String)value.get("JSESSIONID");
			} else
				value = null;
		}
		
		return value;
	}
	
	
	public static Map<String, Object> invokeHTTPS(String serviceURL, Map<String, String> paras, int conTimeout, int soTimeout) {
		Map<String, Object> value = null;
		if (serviceURL==null || "".equals(serviceURL)) return null;		
		if (paras==null){
			paras = new HashMap<String, String>();
		}
		// The address is the base plus serviceURL plus ".dom", then resolved. For example, "login"
		// becomes ".../OAPPMCA1/login.dom". The log line below shows the unresolved form.
		String requestURL = HostSetting.resolve("http://203.0.113.1:8180/mca/OAPPMCA1/" + serviceURL+".dom");
		LogUtil.i(tag, "http://203.0.113.1:8180/mca/OAPPMCA1/"+serviceURL+".dom");
		LogUtil.i(tag, paras.toString());	
		String returnValue = null;
		try {			
			SimpleHttpsClient simpleHttpsClient = new SimpleHttpsClient();	
			if (paras.containsKey("char_set")){
				String char_set = paras.get("char_set");
				if ("01".equals(char_set)){
				}else if ("02".equals(char_set)){
				}
			}

			// Unlike the direct path, this post uses the caller's timeouts and sends paras with
			// UTF-8.
			HttpSendResult result = simpleHttpsClient.postRequest(requestURL, paras, conTimeout, soTimeout, HTTP.UTF_8);
			LogUtil.i(tag, "http.status=" + result.getStatus());
			if (result != null) {
				if (result.getStatus() == 200){
					returnValue = result.getResponseBody();
					LogUtil.i(tag, "http.returnValue=" + returnValue);
				}
			}
		} catch (Exception e) {
			LogUtil.i(tag, "http.Exception=" + e.getMessage());
			e.printStackTrace();
		}

		if (returnValue != null) {
			value = JsonUtils.getMapObject(returnValue);
			
			// Session values from the body go into SimpleHttpsClient's static fields, not
			// HttpUtils's. A missing key leaves the earlier value in place.
			if (value.containsKey("JSESSIONID"))
				SimpleHttpsClient.JSESSID = (String)value.get("JSESSIONID");
			if (value.containsKey("APP_F5_COOKIE"))
				SimpleHttpsClient.F5_JSESSID = (String)value.get("APP_F5_COOKIE");
			if (value.containsKey("APP_F5_COOKIE_GW"))
				SimpleHttpsClient.F5_JSESSID_GW = (String)value.get("APP_F5_COOKIE_GW");
			
			// These log lines only show whether each value is set; the values themselves are
			// masked as "***".
			LogUtil.i(tag, "JSESSID222:" + (SimpleHttpsClient.JSESSID != null ? "***" : null) );
			LogUtil.i(tag, "F5_JSESSID:" + (SimpleHttpsClient.F5_JSESSID != null ? "***" : null) );
			LogUtil.i(tag, "F5_JSESSID_GW:" + (SimpleHttpsClient.F5_JSESSID_GW != null ? "***" : null) );
		}
		return value;
	}
	
	private static Map<String, String> jsonParse(InputStream is)
			 {
		return null;
	}

	@SuppressWarnings("unused")
	private static String genSN(String prefix) {
		// Builds the optional prefix, then the current milliseconds, then two random GUIDs, joined
		// with no separators.
		StringBuffer sb = new StringBuffer();
		if (prefix != null)
			sb.append(prefix);
		sb.append(System.currentTimeMillis());
		sb.append(StringUtils.getRandomGUID());
		sb.append(StringUtils.getRandomGUID());
		return sb.toString();
	}
	
	/**
	 * 说明:上传图片.
	 *
	 * @param url
	 * @param paras
	 * @param imageFile
	 * @return
	 * @throws IOException
	 */
	public static Map<String, Object> postImage(String url, Map<String, String> paras,
			File imageFile) throws IOException  {
		Map<String, Object> value = null;
		// The upload address uses the bare host base without the service path used by invokeHTTP,
		// and url is appended exactly as given.
		StringBuilder mUrl = new StringBuilder(HostSetting.resolve("http://203.0.113.1:8180/"));
		mUrl.append(url);
		String httpURL = mUrl.toString();
		HttpPost httpPost = new HttpPost(httpURL);// 构造一个HttpPost
		String returnValue = null;
		try {
			// MultipartEntity可以实现文件上传
			MultipartEntity reqEntity = new MultipartEntity();
			// 创建一个文件对象
			FileBody file = new FileBody(imageFile);
			// The file goes in a part named "file", and each parameter becomes a text part under
			// its own key. No Cookie header is set on this request.
			reqEntity.addPart("file", file);
			if (paras != null && paras.size() > 0) {
				for (Iterator<String> iter = paras.keySet().iterator(); iter
						.hasNext();) {
					String name = (String) iter.next();
					StringBody value1 = new StringBody(paras.get(name));
					reqEntity.addPart((String)name, value1);
				}
			}
			httpPost.setEntity(reqEntity);
			
			// 存储Cookie
			HttpContext context =  new BasicHttpContext(); 
			BasicCookieStore cookieStore = new BasicCookieStore(); 
			context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			// httpClientl连接超时设置
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HttpUtils.DEFAULT_CONNECTION_TIMEOUT); //连接时间 
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HttpUtils.DEFAULT_SO_TIMEOUT); //数据传输时间
			try {
			HttpResponse httpResponse = httpClient.execute(httpPost, context);
			
			LogUtil.i(tag, "http.status=" + httpResponse.getStatusLine().getStatusCode());
			
			// The handling of status, cookies and shutdown matches invokeHTTP's direct path: only
			// 200 gives a body, and the first JSESSIONID cookie updates JSESSID.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				returnValue = EntityUtils.toString(httpResponse.getEntity());
				
				// 获取cookie jsessionid
				CookieStore mCookieStore = cookieStore;
				List<Cookie> cookies = mCookieStore.getCookies();
				String sessionId = "";
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						sessionId = cookies.get(i).getValue();
						JSESSID = sessionId;
						break;
					}
				}
				
				LogUtil.i(tag, "http.returnValue=" + returnValue);
			}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so they show up as a null result.
			e.printStackTrace();

		}

		if (returnValue != null) {
			value = JsonUtils.getMapObject(returnValue);
			if (value.containsKey("JSESSIONID"))
				JSESSID = (String)value.get("JSESSIONID");
		} else
			value = null;
		return value;
	}
	
}
