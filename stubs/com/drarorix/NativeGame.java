// Stand-in for the native game library (the Cocos2d-x game behind GameActivity), which can't be had:
// it receives what GameActivity hands on to the game and keeps the last of each for a run to read.
package com.drarorix;

public class NativeGame {
	public static Boolean offerRes;
	public static Boolean offerFullOpenRes;
	/** The last pay item result: result, order id, item id, pay type. */
	public static Object[] payItemsRes;
	/** The last balance answer: result, balance. */
	public static Object[] queryBalanceRes;
	/** The last sign-in answer: result, user name. */
	public static Object[] loginRes;
	public static int adBarClicks;
	public static int paySuccesses;

	static void setOfferRes(boolean result) {
		offerRes = result;
	}

	static void setOfferFullOpenRes(boolean result) {
		offerFullOpenRes = result;
	}

	static void setPayItemsRes(boolean result, String orderId, int itemId, String payType) {
		payItemsRes = new Object[] { result, orderId, itemId, payType };
	}

	static void setQueryBalanceRes(boolean result, int balance) {
		queryBalanceRes = new Object[] { result, balance };
	}

	static void loginRes(boolean result, String userName) {
		loginRes = new Object[] { result, userName };
	}

	static void adBarClick() {
		adBarClicks++;
	}

	static void paySuccess() {
		paySuccesses++;
	}
}
