// Stand-in for the Huan TV SDK's device lookup: the device number is the ANDROID_ID, or Build.SERIAL when there is none.
package tv.huan.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class HuanUserAuth {
	/** extra is not used (callers pass null). */
	public static UserAuth getdevicesinfo(Context context, Object extra) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0)
			id = Build.SERIAL;
		return new UserAuth(id);
	}
}
