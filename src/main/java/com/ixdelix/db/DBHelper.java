/*
 * SQLite open helper for communservice.db. The table is made on first open, and since onUpgrade
 * drops and recreates it, any rise of DB_VERSION discards all stored rows.
 */
package com.ixdelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库. It holds the cached guide categories in table T_BSFW_GuideType.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "communservice.db";
	/**
	 * Raising this makes existing installs run onUpgrade.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * 办事服务分类表
	 */
	public static final String TABLE_BSFW_GUIDETYPE = "T_BSFW_GuideType";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Type is "gr" (个人) or "qy" (企业).
		db.execSQL("create table if not exists " + TABLE_BSFW_GUIDETYPE
				+ " (ServerId text, ServerName text, ServerPic text, Type text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有一个版本, 升级时重建表
		db.execSQL("drop table if exists " + TABLE_BSFW_GUIDETYPE);
		// Recreating through onCreate keeps the table's columns defined in one place.
		onCreate(db);
	}

}
