// Stand-in for the UUCun ad SDK: a points balance kept in the app's SharedPreferences, starting at 0, with no offer wall.
package com.uucun.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UUAppConnect {
	private static final String PREFS = "uucun_points";
	private static final String KEY = "points";
	private static final String UNIT = "points";

	private static UUAppConnect sInstance;

	private final Context mContext;

	private UUAppConnect(Context appContext) {
		mContext = appContext;
	}

	/** One instance per application. */
	public static synchronized UUAppConnect getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app)
			sInstance = new UUAppConnect(app);
		return sInstance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void initSdk() {
		Log.i("UUAppConnect", "stand-in initSdk");
	}

	public void exitSdk() {
		Log.i("UUAppConnect", "stand-in exitSdk");
	}

	public void getPoints(UpdatePointListener listener) {
		int total;
		synchronized (UUAppConnect.class) {
			total = prefs(mContext).getInt(KEY, 0);
		}
		listener.onSuccess(UNIT, total);
	}

	/** Lowers the balance by points and answers onSuccess with the new total; answers onError if points is negative or more than held. */
	public void spendPoints(int points, UpdatePointListener listener) {
		int held;
		boolean done = false;
		synchronized (UUAppConnect.class) {
			held = prefs(mContext).getInt(KEY, 0);
			if (points >= 0 && points <= held)
				done = prefs(mContext).edit().putInt(KEY, held - points).commit();
		}
		if (done)
			listener.onSuccess(UNIT, held - points);
		else
			listener.onError("cannot spend " + points + " of " + held + " points");
	}

	public void showOffers() {
		Log.i("UUAppConnect", "stand-in: no offer wall to show");
	}

	/** Test hook: adds points to the balance, as a finished offer would. */
	public static synchronized void awardPoints(Context context, int points) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + points).commit();
	}
}
