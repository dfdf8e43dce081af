// Stand-in for the Youmi ad SDK's setup entry point: records nothing but a log line, as there is no ad server here.
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {
	public static void init(Context context, String appId, String appSecret, int interval, boolean testMode) {
		Log.i("AdManager", "stand-in init: app " + appId + ", interval " + interval + ", test " + testMode);
	}
}
