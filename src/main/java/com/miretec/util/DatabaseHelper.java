/*
 * Opens the SQLite database file and creates one table of nine text columns for queued records.
 * Any schema version change drops the table and rebuilds it, so stored rows are lost on upgrade.
 */
package com.miretec.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

 class DatabaseHelper extends SQLiteOpenHelper {
	 private static final String DB_NAME = "MyUnionRich.db";
		//表名
	 public static final String TABLE_NAME = "tb_qiangoudan";
	 private static final String tag = "SQLiteHelper";
	 
	 public DatabaseHelper(Context context) {
		 // Always opens schema version 1; raising this number makes SQLite call onUpgrade on
		 // existing installs.
		 this(context, 1);
	 }

	 private DatabaseHelper(Context context, int version) {
		 super(context, DB_NAME, null, version);
	 }

	 @Override
	 public void onCreate(SQLiteDatabase db) {
		 //创建数据表,如果存在就不创建
		 String sql_qiangoudan = "create table if not exists "
					+ DatabaseHelper.TABLE_NAME
					+ "(user_id text,app_date text,app_time text,"
					+ "mchnt_cd text,term_id text,app_seq text,device_id text,pic_str text,verifyCode text)";
		 db.execSQL(sql_qiangoudan);
		 Logger.debug(tag, "onCreate()...");
	 }

	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 //升级数据库时,删除表后再重新建个新的表
		 db.execSQL("DROP TABLE " + TABLE_NAME);
		 onCreate(db);
	 }
}
