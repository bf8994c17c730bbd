/*
 * Builds folder paths under a fixed home folder on external storage and creates them when needed.
 * It also reports whether that storage is mounted, takes file names from URLs, and deletes files
 * or whole directory trees. getPathByType is the only method that reads the directory fields.
 */
package com.pritetec.mpos.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作类。
 */
public class FileUtils {

	public static final String EXTERNAL_STORAGE = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Both storage values are read once, when the class loads; isSDCardExist queries the state
	 * again on every call.
	 */
	public static final String EXTERNAL_STORAGE_STATES = Environment
			.getExternalStorageState();

	

	public static File updateDir = null;

	public static File updateFile = null;

	private static final String TAG = "FileUtils";

	// 主目录
	private static String DIR_HOME = EXTERNAL_STORAGE + "/droid";
	// 图片存储目录
	private static String DIR_IMAGE = DIR_HOME + "/image";
	// 其它缓存数据存储目录
	private static String DIR_CACHE = DIR_HOME + "/cache";
	// LOG目录
	private static String DIR_LOG = DIR_HOME + "/log";
	// Download目录
	private static String DIR_DOWNLOAD = DIR_HOME + "/download";

	/**
	 * The values are powers of two, but getPathByType matches each one alone, so a combination
	 * such as 3 falls to the default case.
	 */
	public static final int DIR_TYPE_CACHE = 1;
	public static final int DIR_TYPE_IMAGE = 2;
	public static final int DIR_TYPE_LOG = 4;
	public static final int DIR_TYPE_DOWNLOAD = 8;

	/**
	 * 10 * 1024 * 1024 = 10485760 bytes.
	 */
	public static final long MIN_SPACE = 10 * 1024 * 1024;

	/**
	 * Returns the text after the last slash: "a/b/c.png" gives "c.png", a string without a slash
	 * comes back whole (-1 + 1 = 0), and a trailing slash gives "".
	 */
	public static String getFileName(String url) {
		int slashIndex = url.lastIndexOf("/");
		return url.substring(slashIndex + 1);
	}

	public static String getPathByType(int dirType) {
		String path = "";
		switch (dirType) {
		case DIR_TYPE_CACHE:
			path = DIR_CACHE;
			break;
		case DIR_TYPE_IMAGE:
			path = DIR_IMAGE;
			break;
		case DIR_TYPE_LOG:
			path = DIR_LOG;
			break;
		case DIR_TYPE_DOWNLOAD:
			path = DIR_DOWNLOAD;
			break;
		default:
			break;
		}
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		// The result of mkdirs is not checked; this second test decides. A directory gives its own
		// path, a same-named plain file gives "/" (so "//" once the slash below is added), and if
		// nothing exists the configured path is kept.
		if (file.exists()) {
			if (file.isDirectory()) {
				path = file.getPath();
			} else {
				// 同名文件已存在且不是目录时退回到根路径
				path = "/";
			}
		}
		path += "/";
		return path;
	}





	public static boolean isSDCardExist() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 删除文件或目录
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath){
		boolean result = false;
		
		// A null or empty path returns false. Children are deleted depth-first before their parent
		// and their results are ignored, so only the top entry's deletion is reported.
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(file.isDirectory()){
				File[] files = file.listFiles();
				if(null!=files && files.length>0){
					for (File temp : files) {
						deleteFile(temp.getAbsolutePath());
					}
					result = file.delete();
				}else{
					result = file.delete();
				}
			}else{
				result = file.delete();
			}
		}
	
		return result;
	}
	
	
}
