// Stand-in for the Alipay secure-pay service: there is no Alipay here, so every payment answers "unpaid" through the caller's Handler.
package com.alipay.android;

import android.content.Context;
import android.os.Handler;

public class MobileSecurePayer {
	static final String STATUS_PAID = "paid";
	static final String STATUS_UNPAID = "unpaid";

	private static boolean sPassNextPay = false;

	/** Test hook: the next pay answers resultStatus={paid} instead of {unpaid}. */
	public static synchronized void passNextPay() {
		sPassNextPay = true;
	}

	/**
	 * Sends handler a message with the given what and, as obj, the answer
	 * "resultStatus={..};memo={..};result={info}". Returns false only without an order or a handler.
	 */
	public boolean pay(String info, Handler handler, int what, Context context) {
		if (info == null || handler == null)
			return false;
		boolean paid;
		synchronized (MobileSecurePayer.class) {
			paid = sPassNextPay;
			sPassNextPay = false;
		}
		String status = paid ? STATUS_PAID : STATUS_UNPAID;
		String memo = paid ? "paid" : "not paid: no Alipay service in this build";
		String answer = "resultStatus={" + status + "};memo={" + memo + "};result={" + info + "}";
		return handler.sendMessage(handler.obtainMessage(what, answer));
	}
}
