// Stand-in for the Huan TV SDK's payment service: there is no pay service here, so every payment answers not paid (state 2).
package tv.huan.sdk.pay2.jar;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

public class HuanPayManager {
	private static final int PAID = 1;
	private static final int NOT_PAID = 2;

	private static boolean sPassNextPay = false;

	private HuanPayManager() {
	}

	/** The stand-in keeps no connection, so each call gives a new manager; the callback comes straight from pay(). */
	public static HuanPayManager getInstance(Context context, Handler handler) {
		return new HuanPayManager();
	}

	/** Test hook: the next pay answers paid (state 1) instead of not paid. */
	public static synchronized void passNextPay() {
		sPassNextPay = true;
	}

	public void pay(String order, HuanCallback callback) throws RemoteException {
		boolean paid;
		synchronized (HuanPayManager.class) {
			paid = sPassNextPay;
			sPassNextPay = false;
		}
		Log.i("HuanPayManager", "stand-in pay: " + order);
		if (paid)
			callback.callback(PAID, "paid");
		else
			callback.callback(NOT_PAID, "not paid: no Huan pay service in this build");
	}
}
