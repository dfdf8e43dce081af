// Stand-in for the YunOS (AliYun) pay SDK's client: there is no pay service here, so every payment returns a failed result.
package com.aliyun.pay.client;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class PayClient {
	private static boolean sPassNextPay = false;

	/** Test hook: the next YunPay returns a paid result instead of a failed one. */
	public static synchronized void passNextPay() {
		sPassNextPay = true;
	}

	/** Throws IllegalArgumentException if the order or its sign is missing. */
	public YunOSPayResult YunPay(Context context, String order, String sign, Bundle extras) {
		if (order == null || sign == null)
			throw new IllegalArgumentException("order and sign are required");
		boolean paid;
		synchronized (PayClient.class) {
			paid = sPassNextPay;
			sPassNextPay = false;
		}
		Log.i("PayClient", "stand-in pay: " + order);
		if (paid)
			return new YunOSPayResult(true, "paid");
		return new YunOSPayResult(false, "not paid: no YunOS pay service in this build");
	}
}
