// Stand-in for the Dianjin (Nd) offer SDK: a coin balance kept in the app's SharedPreferences, starting at 0, with no offer wall.
package com.nd.dianjin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	private static final String PREFS = "dianjin_balance";
	private static final String KEY = "balance";
	private static final int OK = 0;
	private static final int NOT_ENOUGH_BALANCE = 1;

	public enum Oriention {
		SENSOR
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static synchronized float balance(Context context) {
		return prefs(context).getFloat(KEY, 0f);
	}

	public static void initialize(Context context, int appId, String appKey) {
		Log.i("DianJinPlatform", "stand-in initialize: app " + appId);
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(OK, balance(context));
	}

	/** Lowers the balance by amount and answers 0; answers NOT_ENOUGH_BALANCE if amount is negative or more than held. The value is always null. */
	public static void consume(Context context, String orderId, float amount, int extra, WebServiceListener<Integer> listener) {
		boolean done = false;
		synchronized (DianJinPlatform.class) {
			float held = balance(context);
			if (amount >= 0 && amount <= held)
				done = prefs(context).edit().putFloat(KEY, held - amount).commit();
		}
		if (done)
			listener.onResponse(OK, null);
		else
			listener.onResponse(NOT_ENOUGH_BALANCE, null);
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		Log.i("DianJinPlatform", "stand-in: no offer wall to show");
	}

	/** Test hook: adds coins to the balance, as a finished offer would. */
	public static synchronized void awardPoints(Context context, float amount) {
		prefs(context).edit().putFloat(KEY, balance(context) + amount).commit();
	}
}
