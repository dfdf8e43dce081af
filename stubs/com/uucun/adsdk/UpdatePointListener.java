// Stand-in for the UUCun ad SDK's points callback: the balance after a query or spend, or an error.
package com.uucun.adsdk;

public interface UpdatePointListener {
	void onSuccess(String unit, int total);

	void onError(String msg);
}
