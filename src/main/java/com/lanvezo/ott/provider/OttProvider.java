/*
 * Serves the one app table through ContentProvider calls, resolving each URI with a static
 * UriMatcher to either the whole table or one row addressed by a numeric id. All calls share the
 * helper built in onCreate, which opens the database on first use and creates or rebuilds the
 * table at that point. Writes notify observers, and query registers its cursor on the request URI
 * so those notifications reach it.
 */
package com.lanvezo.ott.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvezo.ott.provider.OttDBLiteConstance.Table_Appmain;

import java.util.HashMap;

/**
 * 应用表的ContentProvider.
 *
 */
public class OttProvider extends ContentProvider {

	OttDBLite dBlite;
	private static final UriMatcher sMatcher;

	/**
	 * Maps each public column name to itself; with the strict query builder, a projection column
	 * absent from this map is rejected.
	 */
	private static HashMap<String, String> appmainMap;

	static {
		// The bare table path maps to ITEM and the table path plus one segment maps to ITEM_ID;
		// the # wildcard matches only digits, so any other URI yields NO_MATCH and the calling
		// method throws.
		sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sMatcher.addURI(OttDBLiteConstance.AUTOHORITY,
				OttDBLiteConstance.TABLENAME_APPMAIN,
				OttDBLiteConstance.ITEM);
		sMatcher.addURI(OttDBLiteConstance.AUTOHORITY,
				OttDBLiteConstance.TABLENAME_APPMAIN + "/#",
				OttDBLiteConstance.ITEM_ID);
		// 初始化各列名
		appmainMap = new HashMap<String, String>();
		appmainMap.put(Table_Appmain._ID, Table_Appmain._ID);
		appmainMap.put(Table_Appmain.APPMAIN_APPNAME, Table_Appmain.APPMAIN_APPNAME);
		appmainMap.put(Table_Appmain.APPMAIN_PACKAGENAME, Table_Appmain.APPMAIN_PACKAGENAME);
		appmainMap.put(Table_Appmain.APPMAIN_APPTAG, Table_Appmain.APPMAIN_APPTAG);
		appmainMap.put(Table_Appmain.APPMAIN_CONTROLMODE, Table_Appmain.APPMAIN_CONTROLMODE);

	}

	/**
	 * 初始化数据库.
	 */
	@Override
	public boolean onCreate() {

		dBlite = new OttDBLite(getContext());
		return true;
	}

	/**
	 * 插入数据.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// 1.得到一个可写的数据库
		SQLiteDatabase db = dBlite.getWritableDatabase();
		// 2.插入判断uri
		if (sMatcher.match(uri) == OttDBLiteConstance.ITEM) {
			// Passing _ID as the null-column hack lets an empty ContentValues still produce a row,
			// with NULL for _id so SQLite assigns the key.
			long rowId = db.insert(OttDBLiteConstance.TABLENAME_APPMAIN,
					Table_Appmain._ID,
					values);
			if (rowId > 0) {
				// The returned URI is the table URI with the new row id appended, and the change
				// is announced on that row URI.
				Uri uriTemp = ContentUris.withAppendedId(
						Table_Appmain.CONTENT_URI_APPMAIN, rowId);
				// 通知观察者URI 已经发生改变
				getContext().getContentResolver().notifyChange(uriTemp, null);
				return uriTemp;
			}
			throw new IllegalArgumentException("Unknown URI" + uri);
		} else {
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	/**
	 * 删除的实现.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int count;
		// 1.得到一个可写的数据库
		SQLiteDatabase db = dBlite.getWritableDatabase();
		// 2.判断uri,执行相应的操作
		switch (sMatcher.match(uri)) {
		case OttDBLiteConstance.ITEM:
			count = db.delete(OttDBLiteConstance.TABLENAME_APPMAIN,
					selection,
					selectionArgs);
			break;
		case OttDBLiteConstance.ITEM_ID:
			// Path segments are the table name and then the id, so index 1 is the digit string
			// that ITEM_ID matched.
			String ID = uri.getPathSegments().get(1);
			// The caller's selection is ANDed in parentheses; for example, id 5 with selection
			// apptag=? becomes _id=5 AND (apptag=?), still bound with selectionArgs.
			count = db.delete(
					OttDBLiteConstance.TABLENAME_APPMAIN,
					Table_Appmain._ID
							+ "="
							+ ID
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		// 通知数据改变的观察者URI
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * 得到uri的类型.
	 */
	@Override
	public String getType(Uri uri) {

		return null;
	}

	/**
	 * 查询数据.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		// Strict mode makes the builder reject projection columns missing from appmainMap instead
		// of passing them through.
		qBuilder.setStrict(true);
		// 设置查询数据的表
		switch (sMatcher.match(uri)) {
		case OttDBLiteConstance.ITEM:
			qBuilder.setTables(OttDBLiteConstance.TABLENAME_APPMAIN);
			qBuilder.setProjectionMap(appmainMap);
			break;
		case OttDBLiteConstance.ITEM_ID:
			qBuilder.setTables(OttDBLiteConstance.TABLENAME_APPMAIN);
			qBuilder.setProjectionMap(appmainMap);
			String ID = uri.getPathSegments().get(1);
			// The id condition is added to the WHERE clause together with any caller selection, so
			// both must hold.
			qBuilder.appendWhere(Table_Appmain._ID + "=" + ID);
			break;
		default:
			throw new IllegalArgumentException("Uri错误！ " + uri);
		}

		// 默认排序
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = Table_Appmain.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}
		// 从数据库中得到cursor
		SQLiteDatabase db = dBlite.getReadableDatabase();
		Cursor c = qBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);
		// 给Cursor设置一个观察者的URI

		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}



	/**
	 * 更新数据库.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = -1;
		// 得到一个可写的数据库
		SQLiteDatabase db = dBlite.getWritableDatabase();
		switch (sMatcher.match(uri)) {
		case OttDBLiteConstance.ITEM:
			count = db.update(OttDBLiteConstance.TABLENAME_APPMAIN, values,
					selection, selectionArgs);
			break;
		case OttDBLiteConstance.ITEM_ID:
			String rowId = uri.getPathSegments().get(1);
			count = db.update(
					OttDBLiteConstance.TABLENAME_APPMAIN,
					values,
					Table_Appmain._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("wrong URI " + uri);
		}
		// 通知数据改变的观察者URI
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
