/*
 * Reads guide category rows from the local table into BSFW_GuideType objects. Each find call opens
 * the database through DBHelper and reads all matching rows. It then closes both the cursor and
 * the database before returning, so no connection is held between calls.
 */
package com.ixdelix.db.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelix.db.DBHelper;
import com.ixdelix.db.model.BSFW_GuideType;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地缓存的办事服务分类(T_BSFW_GuideType).
 */
public class BSFW_GuideTypeDaoImpl {

	private DBHelper dbHelper = null;

	public BSFW_GuideTypeDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * 按条件查询分类. The arguments are those of SQLiteDatabase.query; values go in selectionArgs,
	 * e.g. find(null, "Type=?", new String[]{"gr"}, null, null, null, null). The result is always
	 * an ArrayList (callers cast it), empty when no row matches.
	 */
	public List<BSFW_GuideType> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
		// Opened anew on every call and closed in the finally block below.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(DBHelper.TABLE_BSFW_GUIDETYPE, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		try {
			// moveToNext starts before the first row, so an empty result skips the loop and
			// returns the empty list.
			while (cursor.moveToNext()) {
				BSFW_GuideType guideType = new BSFW_GuideType();
				// A column left out of columns stays null.
				guideType.setServerId(getString(cursor, "ServerId"));
				guideType.setServerName(getString(cursor, "ServerName"));
				guideType.setServerPic(getString(cursor, "ServerPic"));
				guideType.setType(getString(cursor, "Type"));
				list.add(guideType);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * getColumnIndex returns -1 for a column absent from the result, which becomes null here
	 * rather than an exception from getString.
	 */
	private String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}

}
