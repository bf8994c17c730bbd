package com.dranonex.ejl.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单文件缓存
 *
 */
public class FileCache {
	
	/**
	 * 过期时间(ms) 默认5分钟
	 */
	private static long EXPIRE_TIME_MS = 5 * 60 * 1000;
	
	
	/**
	 * 存储对象
	 * @param fileName 文件名 应直接使用Uri，内部会去除不符合命名规范的字符
	 */
	public static boolean saveObject(final Context context, final Serializable object, String fileName) {
		boolean flag = false;
		// replaceAll takes a regex, so the dot is escaped to match a literal "." rather than any
		// character.
		fileName = fileName.replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			fileOutputStream = context
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			// True only when writing and flushing both succeeded.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Each close has its own catch so a null stream or a failing close neither skips the
			// other close nor escapes.
			try {
				objectOutputStream.close();
			} catch (Exception e) {
			}
			try {
				fileOutputStream.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}
	
	public static void remove(final Context context, String fileName) {
		fileName = fileName.replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
		if (exists(context, fileName)) {
			File data = context.getFileStreamPath(fileName);
			data.delete();
		}
	}
	
	public static Serializable load(final Context context, String fileName) {
		fileName = fileName.replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
		Serializable object = null;
		if (exists(context, fileName)) {
			// An expired file is left on disk and null is returned; it is not deleted here.
			if(!isExpired(context, fileName)) {
				FileInputStream fileInputStream = null;
				ObjectInputStream objectInputStream = null;
				try {
					fileInputStream = context.openFileInput(fileName);
					objectInputStream = new ObjectInputStream(fileInputStream);
					object = (Serializable) objectInputStream.readObject();
				} catch (FileNotFoundException exception) {
				} catch (Exception e) {
					e.printStackTrace();
					// An InvalidClassException means the stored class no longer matches, so the
					// file is removed and later loads miss.
					if(e instanceof InvalidClassException) {
						File data = context.getFileStreamPath(fileName);
						data.delete();
					}
				} finally {
					try {
						objectInputStream.close();
					} catch (Exception e) {
					}
					try {
						fileInputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return object;
	}
	
	public static boolean exists(final Context context, String fileName) {
		fileName = fileName.replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
		boolean flag = false;
		// A null context counts as "does not exist".
		if (context == null) {
			return flag;
		}
		File data = context.getFileStreamPath(fileName);
		if (data.exists()) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 缓存文件是否过期
	 * @return true过期，false有效
	 */
	public static boolean isExpired(Context context, String fileName) {
		fileName = fileName.replaceAll("/", "").replaceAll(":", "").replaceAll("\\.", "");
		// A missing file counts as expired.
		boolean isExpired = true;
		File data = context.getFileStreamPath(fileName);
		if (data.exists()) {
			long existTime = System.currentTimeMillis() - data.lastModified();
			// Strictly greater: written 360,000 ms ago gives 360,000 > 300,000, expired; exactly
			// 300,000 ms is still valid.
			if(existTime > EXPIRE_TIME_MS) {
				return true;
			} else {
				return false;
			}
		}
		return isExpired;
	}
	
}
