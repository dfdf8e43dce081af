// Stand-in for the Youmi ad SDK's points manager: a points balance kept in the app's SharedPreferences, starting at 0.
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class YoumiPointsManager {
	private static final String PREFS = "youmi_points";
	private static final String KEY = "points";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized int queryPoints(Context context) {
		return prefs(context).getInt(KEY, 0);
	}

	/** Lowers the balance by points; fails, leaving it unchanged, if points is negative or more than held. */
	public static synchronized boolean spendPoints(Context context, int points) {
		int held = queryPoints(context);
		if (points < 0 || points > held)
			return false;
		return prefs(context).edit().putInt(KEY, held - points).commit();
	}

	/** Test hook: adds points to the balance, as a finished offer would. */
	public static synchronized void awardPoints(Context context, int points) {
		prefs(context).edit().putInt(KEY, queryPoints(context) + points).commit();
	}
}
