package com.drarorix;

import com.lanvezo.CreateUserId;

/**
 * Backend for the set-top box's OTT platform. It names the user by the device term id that
 * CreateUserId asks the OTT service for; ads, offers and payments are not offered here.
 */
public class BestTVView implements IAdView {
	/**
	 * Written by CreateUserId once the OTT service has answered.
	 */
	public static String termCode = "";
	GameActivity mGameActivity;
	CreateUserId mCreateUserId = new CreateUserId();

	BestTVView(GameActivity gameActivity) {
		mGameActivity = gameActivity;
		// Asked here already, so the answer may be in before the game first asks for the name; the
		// value returned here is dropped.
		mCreateUserId.getSys_termId(mGameActivity);
	}

	/**
	 * Empty until the OTT service has answered; each call while it is empty asks again.
	 */
	@Override
	public String getUserName() {
		return mCreateUserId.getSys_termId(mGameActivity);
	}

	/**
	 * This backend has no ads, offers or payments: these calls do nothing and never report a
	 * result back to the game.
	 */
	@Override
	public void showAD(int gravity) {
	}

	@Override
	public void hideAD() {
	}

	@Override
	public void showOffer(String commonString, int needPoint, int returnPoint, int showType, int fullOpenPoint) {
	}

	@Override
	public void showPayItems(String userName, int itemId, String name, String description, float fprice, int showType) {
	}

	@Override
	public void queryBalance(String userName) {
	}

	@Override
	public void goToLogin(boolean loginIfNecessary) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void PaySuccess() {
	}
}
