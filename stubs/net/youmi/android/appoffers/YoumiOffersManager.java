// Stand-in for the Youmi ad SDK's offer wall: there is no offer wall here, so it only logs; points come from YoumiPointsManager.awardPoints.
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
	public static void init(Context context, String appId, String appSecret) {
		Log.i("YoumiOffersManager", "stand-in init: app " + appId);
	}

	public static void showOffers(Context context, int type) {
		Log.i("YoumiOffersManager", "stand-in: no offer wall to show (type " + type + ")");
	}
}
