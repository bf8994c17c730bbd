/*
 * Static helpers for an Android app: slicing and reading text from strings and streams, showing
 * one-button message dialogs and toasts, reading the app version and a device identifier with
 * fallbacks, and converting values to JSON, two-decimal amounts, Base64 JPEG text and pixels. The
 * static methods keep no state between calls apart from the log tag, and need no call order. The
 * last two methods release device handles that callers pass in.
 */
package com.miretec.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.miretec.app.DialogInfo;
import com.miretec.app.MessageButton;
import com.google.gson.Gson;
import com.talmeria.bluetooth.WtBluetoothDevice;
import com.talmeria.sdk.iii.WtDevContrl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppUtil {
	/**
	 * Tag passed to Logger by readAllLines and dpToPx.
	 */
	private static final String tag = "AppUtil";
	StringBuffer textBuffer = new StringBuffer();
	
	/**
	 * Only null and the zero-length string count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String str) {
		return (str == null) || "".equals(str);
	}

	/**
	 * Cuts src to the text after the first start and before the first end that follows it, and a
	 * null marker leaves that side uncut: "a[b]c" with "[" and "]" gives "b". A null src gives
	 * null.
	 */
	public static String substringBetween(String src, String start, String end) {
		String text = null;
		if (src != null) {
			boolean validate = true;
			text = src;
			if (start != null) {
				int pos = text.indexOf(start);
				if (pos > -1) {
					text = text.substring(pos + start.length());
				} else {
					validate = false;
				}
			}

			// End is searched only after the start cut, so "x]a[b" with "[" and "]" finds no end
			// and yields null.
			if (end != null && validate) {
				int pos = text.indexOf(end);
				if (pos > -1) {
					text = text.substring(0, pos);
				} else {
					validate = false;
				}
			}

			// A missing non-null marker gives null rather than partly cut text.
			if (!validate) {
				text = null;
			}
		}
		return text;
	}
	
	/**
	 * Copies the stream in 4 KB chunks until read returns -1, then decodes all bytes with the
	 * platform default charset; the stream is left open for the caller.
	 */
	public static String readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream sbRes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024*4];
		while (true){
			int count = inStream.read(buffer);
			
			if (count == -1) break;
			sbRes.write(buffer, 0, count);
		};
		return sbRes.toString();
	}

	/**
	 * Line terminators are dropped, so "a\nb" becomes "ab"; on a read error the text gathered so
	 * far is returned after logging.
	 */
	public static String readAllLines(InputStream inStream){
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(
				new InputStreamReader(inStream));		
		try {
			String data;
			while((data = br.readLine()) != null){
				sb.append(data);
			}
		} catch (Exception e) {
			Logger.error(tag, e.toString());
		}		
		return sb.toString();
	}

	public static void showMessage(Context context, String message) {
		showMessageWithButton(context, message, "");
	}

	private static void showMessageWithButton(Context context, String message, String label) {
		showDialog(context, null, message, "");
	}

	/**
	 * The dialog carries one button with id 1000, and its click listener does nothing.
	 */
	private static void showDialog(final Context context, String title, String message, String label) {
		DialogInfo dialogInfo = new DialogInfo(1, message, null);
		List<MessageButton> listBtn = new ArrayList<MessageButton>();
		if (isEmpty(label)) {
			label = "";
		}
		MessageButton wBtn = new MessageButton(1000, label);
		listBtn.add(wBtn);
		dialogInfo.setButtons(listBtn);
		MessageDialog dialog = new MessageDialog(context, new DialogClickListener() {
            @Override
            public void onDialogClick(MessageButton wBtn) {}
        }, dialogInfo);

		dialog.show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An index at or past the array end gives null instead of an exception; strArr must not be
	 * null.
	 */
	public static String getItem(String[] strArr, int item) {
		return (item < strArr.length? strArr[item] : null);
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		// 包管理操作管理类
		PackageManager pm = context.getPackageManager();
		// 获取到版本信息
		PackageInfo packageInfo;
		// When the package is not found the trace is printed and null is returned.
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}

	public static String getDeviceId(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Fallback order is telephony device id, then Build.SERIAL, then ANDROID_ID, then a random
        // UUID.
        String deviceId = tm.getDeviceId(); 
        if (deviceId == null) {
        	deviceId = Build.SERIAL;
        }
        if (deviceId == null) {
        	deviceId = Settings.Secure.getString(
        			context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        // A UUID is new on each call, so in this last case the result differs between calls.
        if (deviceId == null) {
        	deviceId = UUID.randomUUID().toString();
        }
        return deviceId;

    }

	public static String toJson(Object tObj) {
        Gson gson = new Gson();
		return gson.toJson(tObj);
	}

	/**
	 * Parses to double and always prints two decimals: "5" gives "5.00", "3.456" gives "3.46"; a
	 * non-numeric string throws NumberFormatException.
	 */
	public static String formatAmount(String inputAmoutStr) {
		// 对数字进行二位小数格式化
		double inputAmout = Double.parseDouble(inputAmoutStr);
		DecimalFormat df = new DecimalFormat("0.00");
		
		return df.format(inputAmout);
	}

    /**
     * 把bitmap转为base64编码
     */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        String strBase64 = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap gives a null result.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 JPEG; Base64.DEFAULT breaks the output into lines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                strBase64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return strBase64;
    }

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		Logger.debug(tag, "scale: " + scale);
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Null handles are skipped; the controller is destroyed before the Bluetooth device is closed.
	 */
	public static void closeDevices(Context context, WtDevContrl mWtDevContrl, WtBluetoothDevice mWtBluetoothDevice) {
		if(mWtDevContrl != null){
			mWtDevContrl.destroy();
		}
		
		if(mWtBluetoothDevice != null){
			mWtBluetoothDevice.close();
		}		
	}

	public static void closeDevice(Context context, WtBluetoothDevice mWtBluetoothDevice) {
		if(mWtBluetoothDevice != null){
			mWtBluetoothDevice.close();
		}		
		
	}
}
