// Stand-in for the 91 (Nd) platform SDK's sign-in and payment service: a local sign-in and payments that answer unpaid.
package com.nd.commplatform;

import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	/** The one local account this stand-in signs in. */
	private static final String LOCAL_UIN = "10001";
	private static final int PAY_OK = 0;
	private static final int PAY_FAILED = -18003;

	private static final NdCommplatform sInstance = new NdCommplatform();
	private static boolean sPassNextPay = false;

	private String mLoginUin = null;

	public static NdCommplatform getInstance() {
		return sInstance;
	}

	/** Test hook: the next ndUniPay answers paid (code 0) instead of failed. */
	public static synchronized void passNextPay() {
		sPassNextPay = true;
	}

	/** Starts a fresh session, signed out. */
	public synchronized void initial(int flag, NdAppInfo appInfo) {
		mLoginUin = null;
	}

	public synchronized boolean isLogined() {
		return mLoginUin != null;
	}

	public synchronized String getLoginUin() {
		return mLoginUin;
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		synchronized (this) {
			mLoginUin = LOCAL_UIN;
		}
		listener.finishLoginProcess(0);
	}

	public synchronized void ndLogout(int flag, Context context) {
		mLoginUin = null;
	}

	/** Nothing to report: there is no platform server here. */
	public void ndSendChannel(Context context, NdCallbackListener<Integer> listener) {
		Log.i("NdCommplatform", "stand-in: channel not sent");
	}

	/** Returns 0 when the request is taken (then answers through the listener), non-zero otherwise. */
	public int ndUniPay(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		if (buyInfo == null || !isLogined())
			return -1;
		boolean paid;
		synchronized (NdCommplatform.class) {
			paid = sPassNextPay;
			sPassNextPay = false;
		}
		listener.finishPayProcess(paid ? PAY_OK : PAY_FAILED);
		return 0;
	}

	/** There is no update server here, so the answer is always "no newer version" (code 0, value 0). */
	public void ndAppVersionUpdate(Context context, NdCallbackListener<Integer> listener) {
		listener.callback(0, 0);
	}
}
