/*
 * Serializes one object per string key into a DiskLruCache kept in an "object" folder under the
 * external or internal cache directory. Each save or read opens the cache through openEditor,
 * which turns the key into an MD5 hex name and starts an edit. A save writes the object to value
 * index 0 and commits it; a read pulls index 0 back through the editor's input stream.
 */
package com.dranonex.ejl.cache;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskObjectCache {
	
	public static final String OBJECT_DIR_NAME = "object";
	/**
	 * One value per entry, so index 0 is the only valid stream index.
	 */
	private static int valueCount = 1;
	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes, the total size limit passed to the cache.
	 */
	private static int maxSize = 1024 * 1024 * 10;// 10m
	
	public static void saveObject(final Context context, final Serializable object, String diskCacheDirName) {
		ObjectOutputStream objectOutputStream = null;
		try {
			DiskLruCache.Editor editor = openEditor(context, OBJECT_DIR_NAME, diskCacheDirName);
			// A null editor means the entry is already being edited elsewhere, so the save is
			// skipped.
			if(editor == null) {
				return ;
			}
			objectOutputStream = new ObjectOutputStream(editor.newOutputStream(0));
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			// Commit publishes the written value; without it the entry is not kept.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			closeQuietly(objectOutputStream);
		}
	}
	
	/**
	 * Despite the name, a failing close is rethrown as a RuntimeException rather than swallowed.
	 */
	private static void closeQuietly(Closeable... closeables) {
		if(closeables != null && closeables.length > 0) {
			for(Closeable closeable : closeables) {
				if(closeable != null) {
					try {
						closeable.close();
					} catch (IOException e) {
						throw new RuntimeException("disklrucacheutils", e);
					}
				}
			}
		}
	}
	
	public static Serializable readObject(Context context, String diskCacheDirName) {
		ObjectInputStream objectInputStream = null;
		try {
			DiskLruCache.Editor editor = openEditor(context, OBJECT_DIR_NAME, diskCacheDirName);
			objectInputStream = new ObjectInputStream(editor.newInputStream(0));
			return (Serializable) objectInputStream.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			closeQuietly(objectInputStream);
		}
		// Reached only after an exception, so null means "not readable" as well as "not found".
		return null;
	}

	public static DiskLruCache.Editor openEditor(Context context, String dirName, String diskCacheDirName) throws IOException {
		// A new cache instance is opened on each call, with app version 1 and the size limits
		// above.
		DiskLruCache mDiskLruCache = DiskLruCache.open(
						getDiskCacheDir(context, dirName), 
						1, 
						valueCount, 
						maxSize);
		DiskLruCache.Editor editor = mDiskLruCache.edit(
				hashKeyForDisk(diskCacheDirName));
		return editor;
	}
	
	/**
	 * @param dirName DiskLRUCache根目录名
	 * @return 返回一个DiskLRUCache的根目录
	 */
	public static File getDiskCacheDir(Context context, String dirName) {
		String cachePath;
		// Uses the external cache when it is mounted or not removable and is available, and the
		// internal cache otherwise.
		if((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		}else {
			cachePath = context.getCacheDir().getPath();
		}
		
		return new File(cachePath + File.separator + dirName);
	}
	
	/**
	 * 为缓存对象的key进行转码
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// Uses the platform default charset to turn the key into bytes.
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal hashCode, which can collide between keys.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}
	
	/**
	 * 将MD5摘要转化为16进制字符串
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for(byte b : bytes) {
			// Masking with 0xFF makes the byte unsigned: byte -1 becomes 255, giving "ff"; 10
			// gives "a", padded below to "0a", so a 16-byte MD5 yields 32 characters.
			String hex = Integer.toHexString(0xFF & b);
			if(hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
		
}
