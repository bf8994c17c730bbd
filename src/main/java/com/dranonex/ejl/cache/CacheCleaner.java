/*
 * Wipes the app's stored data on disk: cache, files, databases, shared preferences, external cache
 * and any caller-given directories. Every public method routes through deleteRecursively, so each
 * target directory is emptied but itself kept.
 */
package com.dranonex.ejl.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理类
 *
 */
public class CacheCleaner {
	
	/**
	 * 清除当前应用内缓存数据
	 */
	public static void clearAppCache(Context context) {
		deleteRecursively(context.getCacheDir());
		deleteRecursively(context.getFilesDir());
	}
	
	/**
	 * 清除当前应用内数据库，如果希望只清除数据表可调用下面的方法deleteDatabase
	 */
	public static void clearDatabases(Context context) {
		// Databases live in the databases folder under the app's data directory, beside
		// shared_prefs.
		File root = new File(context.getApplicationInfo().dataDir, "databases");
		deleteRecursively(root);
	}
	
	/**
	 * 清除SharePref
	 */
	public static void clearSharedPrefs(Context context) {
		File root = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		deleteRecursively(root);
	}
	
	/**
	 * 删除指定DB文件（或整个DB库）
	 */
	public static void deleteDatabase(Context context, String name) {
		context.deleteDatabase(name);
	}
	
	/**
	 * 删除应用内文件
	 */
	public static void clearFiles(Context context) {
		deleteRecursively(context.getFilesDir());
	}
	
	/**
	 * 删除外部缓存数据
	 */
	public static void clearExternalCache(Context context) {
		// The external cache is touched only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteRecursively(context.getExternalCacheDir());
		}
	}
	
	/**
	 * 删除指定目录下的文件和子目录
	 * @param filePath 目录路径
	 */
	public static void deleteFilePath(String filePath) {
		File file = new File(filePath);
		deleteRecursively(file);
	}
	
	/**
	 * 删除指定目录下的文件和子目录
	 * @param file 目录
	 */
	public static void deleteFile(File file) {
		deleteRecursively(file);
	}
	
	/**
	 * 清除所有缓存数据
	 * @param delDirectoryNames 此路径的目录递归清除
	 */
	public static void clearAll(Context context, String ... delDirectoryNames) {
		clearAppCache(context);
		clearExternalCache(context);
		clearDatabases(context);
		clearSharedPrefs(context);
		clearFiles(context);
		// An empty varargs array adds no extra directories; each name is treated as a full path.
		for(String delDirectoryName : delDirectoryNames) {
			deleteFilePath(delDirectoryName);
		}
	}
	
	/**
	 * 递归删除目录下所有文件和子目录下所有文件
	 * @param fileOrDirectory 将要删除的文件目录
	 */
	private static void deleteRecursively(File fileOrDirectory) {
		// Only an existing directory is processed, so a plain file passed to deleteFile or
		// deleteFilePath is left untouched, and the root directory itself is never deleted.
		if(fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
			for(File child : fileOrDirectory.listFiles()) {
				// Subdirectories are emptied first because File.delete only removes empty
				// directories.
				if(child.isDirectory()) {
					deleteRecursively(child);
				}
				// Delete results are ignored, so a file that cannot be removed is skipped
				// silently.
				child.delete();
			}
		}
	}
}
