/*
 * Static data access layer over the table DatabaseHelper creates. init opens one shared writable
 * database, and insert, queryAll, delete and deleteById all use that static handle, so init must
 * run first or they throw NullPointerException. queryAll maps every row into a TransDetail marked
 * as having data. delete clears the table, and deleteById removes rows matching user, merchant and
 * sequence together.
 */
package com.miretec.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miretec.model.TransDetail;

import java.util.ArrayList;
import java.util.List;

public class QiangoudanDao {

	private static final String TAG = "SQLiteUtils";
	/**
	 * Shared by every method and never closed by this class.
	 */
	private static SQLiteDatabase database = null;

	public static void init(Context context) {
		// Later calls reuse the first handle, so a different Context passed afterwards is ignored.
		if (database == null) {
			DatabaseHelper helper = new DatabaseHelper(context);
			database = helper.getWritableDatabase();//可读可写
		}
	}

	/**
	 * 添加
	 */
	public static long insert(String user_id, String app_date, String app_time, String mchnt_cd,
							  String term_id, String app_seq, String device_id, String pic_str, String verifyCode) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("app_date", app_date);
		cv.put("app_time", app_time);
		cv.put("mchnt_cd", mchnt_cd);
		cv.put("term_id", term_id);
		cv.put("app_seq", app_seq);
		cv.put("device_id", device_id);
		cv.put("pic_str", pic_str);
		cv.put("verifyCode", verifyCode);
		// Returns the new row ID, or -1 if SQLite rejects the insert; null arguments are stored as
		// NULL.
		return database.insert(DatabaseHelper.TABLE_NAME, null, cv);
	}

	/**
	 * 查询表中所有记录
	 */
	public static List<TransDetail> queryAll() {
		Logger.debug(TAG, "query()...");
		List<TransDetail> mList = new ArrayList<TransDetail>();

		// The null arguments select every column of every row with no filter or ordering, so list
		// order follows SQLite's scan order.
		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Logger.debug(TAG, "moveToNext()...");
			String user_id=cursor.getString(cursor.getColumnIndex("user_id"));
			Logger.debug(TAG, user_id);
			String app_date=cursor.getString(cursor.getColumnIndex("app_date"));
			String app_time=cursor.getString(cursor.getColumnIndex("app_time"));
			String app_seq=cursor.getString(cursor.getColumnIndex("app_seq"));
			String mchnt_cd=cursor.getString(cursor.getColumnIndex("mchnt_cd"));
			String term_id=cursor.getString(cursor.getColumnIndex("term_id"));
			String device_id=cursor.getString(cursor.getColumnIndex("device_id"));
			String pic_str=cursor.getString(cursor.getColumnIndex("pic_str"));
			String verifyCode=cursor.getString(cursor.getColumnIndex("verifyCode"));

			TransDetail td=new TransDetail();
			td.setIsHavaData(true);
			td.setUser_id(user_id);
			td.setApp_date(app_date);
			td.setApp_time(app_time);
			td.setApp_seq(app_seq);
			td.setMchnt_cd(mchnt_cd);
			td.setTerm_id(term_id);
			td.setDevice_id(device_id);
			td.setPic_str(pic_str);
			td.setVerifyCode(verifyCode);

			mList.add(td);
		}
		cursor.close();
		return mList;
	}


	/**
	 * 删除表中所有记录
	 */
	public static void delete() {
		database.delete(DatabaseHelper.TABLE_NAME, null, null);
	}

	/**
	 * 按用户、商户号和流水号删除记录
	 */
	public static void deleteById(String userid, String mchnt_cd, String app_seq) {
		Logger.debug(TAG, userid+"deleteById");
		// All three conditions must match. delete holds the affected row count, which is logged
		// only when debugging is on.
		int delete = database.delete(DatabaseHelper.TABLE_NAME, "user_id=? and mchnt_cd=? and app_seq=?", new String[]{userid,mchnt_cd,app_seq});
		Logger.debug(TAG, "delete==" + delete);
	}
}
