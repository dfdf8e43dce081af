/*
 * Gives callers a typed way to read and add app rows by going through the ContentResolver and the
 * table content URI, so each call is served by the provider registered for that authority rather
 * than by the database directly. queryApp turns each cursor row into an App, and insert turns an
 * App into ContentValues.
 */
package com.lanvezo.ott.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanvezo.ott.provider.OttDBLiteConstance.Table_Appmain;
import com.lanvezo.ott.util.bean.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用表.
 * 1.插入操作.
 * 2.查询操作.
 *
 */
public class OttResolver {

	private ContentResolver contentResolver;
	private Context context;

	public OttResolver(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	/**
	 * 查询应用列表.
	 *
	 * @return App列表
	 */
	public List<App> queryApp() {

		// Lists every mapped column; a name outside the provider's projection map would make the
		// strict query fail and leave the list empty.
		String[] PROJECTION = new String[] {
				Table_Appmain._ID,
				Table_Appmain.APPMAIN_APPNAME,
				Table_Appmain.APPMAIN_PACKAGENAME,
				Table_Appmain.APPMAIN_APPTAG,
				Table_Appmain.APPMAIN_CONTROLMODE };
		List<App> appList = new ArrayList<App>();
		Cursor cursor = null;

		try {
			cursor = contentResolver.query(
					Table_Appmain.CONTENT_URI_APPMAIN,
					PROJECTION,
					null,
					null,
					Table_Appmain.DEFAULT_SORT_ORDER);
			while (cursor.moveToNext()) {
				App app = new App();
				app.setAppname(cursor.getString(
						cursor.getColumnIndex(Table_Appmain.APPMAIN_APPNAME)));
				app.setPackagename(cursor.getString(
						cursor.getColumnIndex(Table_Appmain.APPMAIN_PACKAGENAME)));
				app.setApptag(cursor.getString(
						cursor.getColumnIndex(Table_Appmain.APPMAIN_APPTAG)));
				app.setControlmode(cursor.getString(
						cursor.getColumnIndex(Table_Appmain.APPMAIN_CONTROLMODE)));
				appList.add(app);
			}
		} catch (Exception e) {
			// Any failure while querying or reading, including a null cursor, is only printed, and
			// the list built so far is returned.
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return appList;
	}

	/**
	 * 插入应用.
	 *
	 * @param app 应用
	 */
	public void insert(App app) {

		Uri uri = Table_Appmain.CONTENT_URI_APPMAIN;
		ContentValues values = new ContentValues();
		values.put(Table_Appmain.APPMAIN_APPNAME, app.getAppname());
		values.put(Table_Appmain.APPMAIN_PACKAGENAME, app.getPackagename());
		values.put(Table_Appmain.APPMAIN_APPTAG, app.getApptag());
		values.put(Table_Appmain.APPMAIN_CONTROLMODE, app.getControlmode());

		// The URI of the new row returned by the resolver is discarded.
		contentResolver.insert(uri, values);

	}

}
