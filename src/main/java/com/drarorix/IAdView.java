package com.drarorix;

/**
 * One ad, offer and payment backend of GameActivity; ADFactory keeps one per ADType and hands the
 * game's calls and the activity's lifecycle to it.
 */
interface IAdView {
	void showAD(int gravity);
	void hideAD();
	void showOffer(String commonString, int needPoint, int returnPoint, int showType, int fullOpenPoint);
	void showPayItems(String userName, int itemId, String name, String description, float fprice, int showType);
	void queryBalance(String userName);
	String getUserName();
	void goToLogin(boolean loginIfNecessary);
	void onResume();
	void onPause();
	void onDestroy();
	/**
	 * GameActivity calls it after a full version purchase returns RESULT_OK, before the native
	 * game is told.
	 */
	void PaySuccess();
}
