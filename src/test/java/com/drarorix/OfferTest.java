/*
 * Exercises the level-offer dialogs that the ad factory shows for point backends: paying with
 * points, buying the full-open choice, paying for the full version, refusing, and surviving pause
 * and resume. Each test starts the game, opens an offer with ads.showOffer and presses dialog
 * buttons. It then reads the answer the game received through the NativeGame fields, along with
 * the point balance. The loops repeat every scenario for each backend in POINTS, so the same rules
 * are checked across all of them.
 */
package com.drarorix;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OfferTest extends GameCase {
	/**
	 * The three backends that pay with points or coins.
	 */
	static final int[] POINTS = { ADType.YOUMI, ADType.UUCUN, ADType.ND };

	@Test
	public void usePointsSpendsNeedLessReturnOrFailsWhenShort() {
		start();
		for (int t : POINTS) {
			// Cleared so that the check below sees only this round's answer.
			NativeGame.offerRes = null;
			award(t, 100);
			// This offer needs 30 and gives 10 back, so 100 - (30 - 10) leaves the 80 checked
			// below.
			ads.showOffer("Level 2", 30, 10, 0, t, 0);
			idle();
			assertEquals("Level 2", title());
			press(BUTTON_NEUTRAL);
			// Neutral pays and swaps the title to the outcome; the answer reaches the game only
			// when the outcome box is closed with negative.
			assertEquals("Paid", title());
			assertNull(NativeGame.offerRes);
			press(BUTTON_NEGATIVE);
			assertEquals(Boolean.TRUE, NativeGame.offerRes);
			assertEquals(80, balance(t), 0);
			ads.showOffer("Level 3", 90, 0, 0, t, 0);
			idle();
			press(BUTTON_NEUTRAL);
			// 90 is more than the 80 left, so the payment fails and the balance stays the same;
			// the ND backend words the message in coins.
			assertEquals(t == ADType.ND ? "Not enough coins" : "Not enough points", title());
			press(BUTTON_NEGATIVE);
			assertEquals(Boolean.FALSE, NativeGame.offerRes);
			assertEquals(80, balance(t), 0);
		}
	}

	@Test
	public void fullOpenChoiceChargesFullOpenPrice() {
		start();
		for (int t : new int[] { ADType.YOUMI, ADType.UUCUN }) {
			// Each backend gets 60 once, and the balance carries over between the rounds below.
			award(t, 60);
			for (boolean enough : new boolean[] { true, false }) {
				ads.showOffer("Level 2", 30, 0, 2, t, 50);
				idle();
				// Item 1 picks the full-open choice priced 50: the first round leaves 60 - 50 =
				// 10, and the second round fails because 10 is below 50.
				shadowOf(dialog()).clickOnItem(1);
				press(BUTTON_NEUTRAL);
				assertEquals(enough ? "Paid" : "Not enough points", title());
				press(BUTTON_NEGATIVE);
				assertEquals(enough, NativeGame.offerFullOpenRes);
				assertEquals(10, balance(t), 0);
			}
			// The default choice costs 5, so 10 - 5 leaves 5 and the game gets an ordinary offer
			// answer.
			ads.showOffer("Level 3", 5, 0, 2, t, 50);
			idle();
			press(BUTTON_NEUTRAL);
			assertEquals("Paid", title());
			press(BUTTON_NEGATIVE);
			assertEquals(Boolean.TRUE, NativeGame.offerRes);
			assertEquals(5, balance(t), 0);
		}
	}

	@Test
	public void payForFullVersionOpensAlipayOrNdScreen() {
		start();
		for (int t : POINTS)
			for (int kind = 1; kind <= 2; kind++) {
				ads.showOffer("Level 2", 30, 0, kind, t, 0);
				idle();
				// Kind 1 titles the box "Full version", while kind 2 keeps the offer's own title.
				assertEquals(kind == 1 ? "Full version" : "Level 2", title());
				press(BUTTON_POSITIVE);
				ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
				// The ND backend pays through its own screen, the others through AlipayActivity.
				assertEquals((t == ADType.ND ? NdPayActivity.class : AlipayActivity.class).getName(),
						next.intent.getComponent().getClassName());
				assertEquals(GameActivity.REQUEST_FULL_VERSION, next.requestCode);
			}
	}

	@Test
	public void cancelOrBackRefusesOfferForGood() {
		start();
		for (int t : POINTS)
			for (int kind = 0; kind <= 2; kind++) {
				NativeGame.offerRes = null;
				ads.showOffer("Level 2", 30, 0, kind, t, 0);
				idle();
				// Kind 1 on a backend other than ND is refused with the negative button; every
				// other case is refused with back.
				if (kind == 1 && t != ADType.ND)
					press(BUTTON_NEGATIVE);
				else
					dialog().onBackPressed();
				idle();
				assertEquals(Boolean.FALSE, NativeGame.offerRes);
				AlertDialog refused = dialog();
				// A refused offer is not rebuilt: after pause and resume the same dialog is still
				// the latest.
				controller.pause().resume();
				idle();
				assertEquals(refused, dialog());
			}
	}

	@Test
	public void pauseAndResumeRebuildOpenOfferUntilPaySuccess() {
		start();
		for (int t : POINTS) {
			ads.showOffer("Level " + t, 30, 0, 2, t, 0);
			idle();
			AlertDialog open = dialog();
			controller.pause();
			assertFalse(open.isShowing());
			controller.resume();
			idle();
			// Resume builds a new dialog with the same title rather than showing the old one
			// again.
			assertNotSame(open, dialog());
			assertTrue(dialog().isShowing());
			assertEquals("Level " + t, title());
			((IAdView) ads.mAdViews.get(t)).PaySuccess();
			assertFalse(dialog().isShowing());
			controller.pause().resume();
			idle();
			assertFalse(dialog().isShowing());
		}
	}
}
