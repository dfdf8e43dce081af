/*
 * Holds the names shared by the open helper, the provider and the resolver: the database file and
 * version, the provider authority, the table name, the two UriMatcher codes and, in Table_Appmain,
 * the column names and content URI. The content URI is built from the same authority and table
 * name that the provider registers, so these must change together.
 */
package com.lanvezo.ott.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SQLiteOpenHelper及ContentProvider使用的常量.
 *
 */
public class OttDBLiteConstance {

	/**
	 * 数据库名称.
	 */
	public static final String DBNAME = "bestvott.db";

	/**
	 * 数据库版本.
	 */
	public static final int VERSION = 3;

	/**
	 * 提供类的授权.
	 */
	public static final String AUTOHORITY = "com.lanvezo.ott";

	/**
	 * 表名.
	 */
	public static final String TABLENAME_APPMAIN = "t_appmain";

	/**
	 * 全部数据.
	 */
	public static final int ITEM = 1;
	/**
	 * 单条数据.
	 */
	public static final int ITEM_ID = 2;

	/**
	 * 应用表的列名与URI.
	 *
	 */
	public static final class Table_Appmain implements BaseColumns {
		/**
		 * 应用表的URI.
		 */
		public static final Uri CONTENT_URI_APPMAIN = Uri.parse("content://"
				+ AUTOHORITY + "/" + TABLENAME_APPMAIN);
		/*
		 * 内容类型.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ott.appmain";
		/*
		 * 内容item类型.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ott.appmain";
		/*
		 * 默认排序.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";
		public static String APPMAIN_APPNAME = "appname";
		public static String APPMAIN_PACKAGENAME = "packagename";
		public static String APPMAIN_APPTAG = "apptag";
		public static String APPMAIN_CONTROLMODE = "controlmode";

	}

}
