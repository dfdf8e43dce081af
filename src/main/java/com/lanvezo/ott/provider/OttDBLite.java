/*
 * Creates the SQLite file behind the app table through SQLiteOpenHelper. The helper runs onCreate
 * on first open and onUpgrade when the stored version is lower than the constant one, and both
 * paths end in createTableAppMain, so the schema lives in one method.
 */
package com.lanvezo.ott.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 创建数据库.
 *
 */
public class OttDBLite extends SQLiteOpenHelper {

	public OttDBLite(Context context) {
		super(context, OttDBLiteConstance.DBNAME, null,
				OttDBLiteConstance.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTableAppMain(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading keeps no rows: the table is dropped and then rebuilt empty.
		dropTableAppMain(db);
		createTableAppMain(db);
	}

	private void dropTableAppMain(SQLiteDatabase db) {

		db.execSQL("drop table if exists t_appmain");

	}

	private void createTableAppMain(SQLiteDatabase db) {

		String sql = "create table t_appmain(_id integer primary key not null,"
				+ OttDBLiteConstance.Table_Appmain.APPMAIN_APPNAME + " text not null,"
				+ OttDBLiteConstance.Table_Appmain.APPMAIN_PACKAGENAME + " text not null,"
				+ OttDBLiteConstance.Table_Appmain.APPMAIN_APPTAG + " text,"
				+ OttDBLiteConstance.Table_Appmain.APPMAIN_CONTROLMODE
				+ " text);";
		Log.i("a", sql);
		db.execSQL(sql);

	}

}
