// Stand-in for the Alipay secure-pay service check: the stand-in payer is built into the app, so the service is always present.
package com.alipay.android;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
