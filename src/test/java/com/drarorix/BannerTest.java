/*
 * Robolectric tests of the Youmi banner, run on a game started through GameCase. The first test
 * passes each numeric position code to ADFactory.showAD and checks the gravity the banner gets,
 * that showing again replaces the banner rather than adding one, where it lands after layout, and
 * that hideAD detaches it. The second test sends taps outside and inside the banner and checks
 * that only the inside tap counts as a click and writes an "adbar click" event to the usage log.
 */
package com.drarorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends GameCase {
	@Test
	public void showAdPlacesBannerByGravityCodeMovesItAndHideRemovesIt() {
		start();
		YoumiView youmi = (YoumiView) ads.mAdViews.get(ADType.YOUMI);
		// Pairs of position code and the gravity the banner's FrameLayout params should hold after
		// that code; code 3 expects UNSPECIFIED_GRAVITY.
		int[][] codes = { { 4, Gravity.CENTER }, { 10, Gravity.LEFT | Gravity.BOTTOM }, { 2, Gravity.BOTTOM },
				{ 18, Gravity.RIGHT | Gravity.BOTTOM }, { 1, Gravity.TOP }, { 9, Gravity.LEFT | Gravity.TOP },
				{ 16, Gravity.RIGHT }, { 17, Gravity.RIGHT | Gravity.TOP },
				{ 5, Gravity.TOP | Gravity.CENTER_HORIZONTAL }, { 8, Gravity.LEFT },
				{ 6, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL }, { 3, FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY } };
		for (int[] code : codes) {
			ads.showAD(code[0], ADType.YOUMI);
			// These counts stay at one on every pass, so each showAD swaps in the one banner
			// instead of stacking another.
			assertEquals(1, game.mLayout.getChildCount());
			assertEquals(1, youmi.mClickLayout.getChildCount());
			assertEquals(code[1], ((FrameLayout.LayoutParams) youmi.mYoumiAdView.getLayoutParams()).gravity);
		}
		ads.showAD(6, ADType.YOUMI);
		// Runs the queued main-thread work so layout has happened before the banner's edges are
		// read.
		idle();
		View banner = youmi.mYoumiAdView;
		// Code 6 is paired with bottom and centre-horizontal gravity above, so once laid out the
		// banner's bottom edge meets the click layout's height.
		assertEquals(youmi.mClickLayout.getHeight(), banner.getBottom());
		ads.hideAD();
		assertEquals(0, youmi.mClickLayout.getChildCount());
		// Captures the view before hiding so the test can check that hideAD detached it from its
		// parent.
		assertNull(banner.getParent());
	}

	@Test
	public void tapInsideBannerTellsGameAndLogsTapOutsideDoesNot() throws Exception {
		start();
		ads.showAD(5, ADType.YOUMI);
		idle();
		View banner = ((YoumiView) ads.mAdViews.get(ADType.YOUMI)).mYoumiAdView;
		int[] at = new int[2];
		banner.getLocationInWindow(at);
		// Both taps use the banner's horizontal centre in window coordinates, so only the vertical
		// position decides whether a tap is inside.
		int x = at[0] + banner.getWidth() / 2;
		// Lands 40 pixels below the banner's bottom edge, outside it, so neither the click count
		// nor the log may change.
		tap(x, at[1] + banner.getHeight() + 40);
		assertEquals(0, NativeGame.adBarClicks);
		assertFalse(log().contains("adbar click"));
		tap(x, at[1] + banner.getHeight() / 2);
		assertEquals(1, NativeGame.adBarClicks);
		assertTrue(log().contains("type=\"ad\"><content>adbar click</content>"));
	}

	/**
	 * Sends one full tap to the activity: a down event at time t and an up event 50 ms later at
	 * the same point.
	 */
	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
