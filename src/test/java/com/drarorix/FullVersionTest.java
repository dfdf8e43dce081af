/*
 * Robolectric tests of the two payment screens, AlipayActivity and NdPayActivity. They check that
 * each screen shows the game name and price, what an unpaid attempt does, that the not-pay button
 * and the back key close the screen, how each reacts when no price is set, and a full paid flow:
 * an offer dialog on the game opens a screen for result, the payment passes, the result goes back,
 * and every backend hears PaySuccess.
 */
package com.drarorix;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.android.MobileSecurePayer;
import com.drarorix.launcher.R;
import com.nd.commplatform.NdCommplatform;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullVersionTest extends GameCase {
	/**
	 * The order matters: the paid-flow test pairs index 0 with the YOUMI backend and index 1 with
	 * ND.
	 */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(AlipayActivity.class,
			NdPayActivity.class);

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	@Test
	public void screensShowNameAndPriceUnpaidStaysNotPayAndBackClose() throws Exception {
		start();
		for (Class<? extends Activity> c : SCREENS) {
			Activity screen = Robolectric.buildActivity(c).setup().get();
			assertEquals("Marble Game", ((TextView) screen.findViewById(R.id.alipayTextGameName)).getText().toString());
			assertEquals("6", ((TextView) screen.findViewById(R.id.alipayGamePrice)).getText().toString());
			// Clears earlier toasts so the toast check below sees only what this pay click showed.
			ShadowToast.reset();
			click(screen, R.id.button_Pay);
			assertFalse(screen.isFinishing());
			// An unpaid attempt leaves the screen open; the ND screen reports it with a toast, and
			// the Alipay screen writes an AlipayPayFail event to the usage log.
			if (c == NdPayActivity.class)
				assertTrue(ShadowToast.showedToast("Payment failed"));
			else
				assertTrue(log().contains("<content>AlipayPayFail</content>"));
			click(screen, R.id.button_NotPay);
			assertTrue(screen.isFinishing());
			// A fresh screen is built for the back key because the one above is already finishing.
			Activity back = Robolectric.buildActivity(c).setup().get();
			back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(back.isFinishing());
		}
	}

	@Test
	public void missingPriceShowsPayErrorOnAlipayAndNothingOnNd() {
		// Removing GamePrice before start leaves GamePrice.mPrice null, as the next assertion
		// checks.
		meta("GamePrice", null);
		start();
		assertNull(GamePrice.mPrice);
		click(Robolectric.buildActivity(AlipayActivity.class).setup().get(), R.id.button_Pay);
		AlertDialog error = dialog();
		assertEquals("Payment error", title());
		assertEquals("The price is not set.", message());
		Activity nd = Robolectric.buildActivity(NdPayActivity.class).setup().get();
		click(nd, R.id.button_Pay);
		// The same dialog is still the latest, so paying on the ND screen opened no dialog, showed
		// no toast, did not log in and kept the screen open.
		assertEquals(error, dialog());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(NdCommplatform.getInstance().isLogined());
		assertFalse(nd.isFinishing());
	}

	@Test
	public void paidFullVersionTellsEveryBackendAndGame() {
		start();
		// Spies on the backends before the loop, so every PaySuccess call to any backend is
		// counted.
		List<String> calls = spy();
		int[] backends = { ADType.YOUMI, ADType.ND };
		for (int i = 0; i < backends.length; i++) {
			ads.showOffer("Level 2", 30, 0, 1, backends[i], 0);
			idle();
			// Pressing the offer dialog's positive button starts the payment screen for a result,
			// which is read below.
			press(BUTTON_POSITIVE);
			// Pauses the game, as happens when another activity comes to the front, and resumes it
			// once the result is back.
			controller.pause();
			ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
			Activity screen = Robolectric.buildActivity(SCREENS.get(i), asked.intent).setup().get();
			// Makes the next payment on that screen succeed, so the pay click finishes the screen
			// with RESULT_OK.
			if (i == 0)
				MobileSecurePayer.passNextPay();
			else
				NdCommplatform.passNextPay();
			click(screen, R.id.button_Pay);
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			AlertDialog before = dialog();
			// Hands the screen's result intent back to the game as the answer to its request.
			shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
			controller.resume();
			idle();
			// No new dialog appears after the result, and the game's success count grows by one
			// each round.
			assertEquals(before, dialog());
			assertEquals(i + 1, NativeGame.paySuccesses);
		}
		// Two rounds each tell all backends, so every backend must have seen PaySuccess exactly
		// twice.
		for (Object type : ads.mAdViews.keySet())
			assertEquals(2, calls.stream().filter(("PaySuccess" + type)::equals).count());
	}
}
