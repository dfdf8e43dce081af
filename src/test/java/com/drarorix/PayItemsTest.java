/*
 * Checks ads.showPayItems across payment backends and what each one reports back through
 * NativeGame.payItemsRes. That result holds the paid flag, the order id, the item id and the pay
 * type, in that order. Point backends charge the price times 100 from the balance. Backends with
 * an external payer show the price in yuan and report that payer's answer. The two order-server
 * backends first register an order over HTTP, and pay nothing when the server does not accept it.
 * Calling passNextPay beforehand makes the next payment through that library succeed.
 */
package com.drarorix;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.MobileSecurePayer;
import com.aliyun.pay.client.PayClient;
import com.nd.commplatform.NdCommplatform;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.huan.sdk.pay2.jar.HuanPayManager;

@RunWith(RobolectricTestRunner.class)
public class PayItemsTest extends GameCase {
	@Test
	public void youmiAndDianjinPointsPayPriceTimes100() {
		start();
		for (int t : new int[] { ADType.YOUMI, ADType.ND }) {
			// The pay type the game receives for each point backend.
			String payType = t == ADType.YOUMI ? "youmi" : "dianjin";
			award(t, 300);
			// A price of 2.5 at 100 points per unit is 250, the number the message shows, and 300
			// - 250 leaves 50.
			ads.showPayItems("user", 7, "Sword", "sharp", 2.5f, 0, t);
			idle();
			assertEquals("Sword", title());
			assertTrue(message().contains("250"));
			press(BUTTON_NEUTRAL);
			press(BUTTON_NEGATIVE);
			Object[] res = NativeGame.payItemsRes;
			assertEquals(Arrays.asList(true, 7, payType), Arrays.asList(res[0], res[2], res[3]));
			// The order id is 36 characters of hex digits and dashes, the layout of a random UUID.
			assertTrue(((String) res[1]).matches("[0-9a-f-]{36}"));
			assertEquals(50, balance(t), 0);
			// A price of 1 needs 100 points, more than the 50 left, so this payment fails; its box
			// must still be showing after pause and resume.
			ads.showPayItems("user", 8, "Shield", "", 1f, 2, t);
			idle();
			controller.pause().resume();
			idle();
			assertTrue(dialog().isShowing());
			assertEquals("Shield", title());
			press(BUTTON_NEUTRAL);
			press(BUTTON_NEGATIVE);
			res = NativeGame.payItemsRes;
			assertEquals(Arrays.asList(false, 8, payType), Arrays.asList(res[0], res[2], res[3]));
			assertEquals(50, balance(t), 0);
		}
	}

	@Test
	public void youmiAlipayAndNd91PayReportTheirAnswer() {
		start();
		for (int t : new int[] { ADType.YOUMI, ADType.ND })
			for (boolean paid : new boolean[] { false, true }) {
				// Only a payment marked in advance succeeds, so the first round for each backend
				// fails.
				if (paid && t == ADType.YOUMI)
					MobileSecurePayer.passNextPay();
				else if (paid)
					NdCommplatform.passNextPay();
				ShadowToast.reset();
				// Kind 1 pays with money through the external payer instead of with points.
				ads.showPayItems("user", 7, "Sword", "sharp", 2.5f, 1, t);
				idle();
				// (?s) lets .* cross line breaks in the message, and the space before yuan is
				// optional.
				assertTrue(message(), message().matches("(?s).*2\\.5 ?yuan.*"));
				press(BUTTON_POSITIVE);
				Object[] res = NativeGame.payItemsRes;
				assertEquals(Arrays.asList(paid, 7, t == ADType.YOUMI ? "alipay" : "nd"),
						Arrays.asList(res[0], res[2], res[3]));
				assertTrue((String) res[1], ((String) res[1])
						.matches(t == ADType.YOUMI ? "\\d{10}_zuma_user_7" : "\\d{10}_zuma_7"));
				if (t == ADType.ND) {
					// Paying through the ND backend signs the user in first.
					assertTrue(NdCommplatform.getInstance().isLogined());
					assertTrue(ShadowToast.showedToast(paid ? "Paid" : "Payment failed"));
				}
			}
	}

	@Test
	public void huanWangRegistersOrderThenPaysAndOtherAnswersPayNothing() throws Exception {
		// Points the order address at a path on the test server before the game starts.
		meta("HuanWangPayTellServerUrl", serve("/huan/order"));
		start();
		for (boolean paid : new boolean[] { false, true }) {
			if (paid)
				HuanPayManager.passNextPay();
			ads.showPayItems("user", 3, "Gem", "", 6f, 0, ADType.HUANWANG);
			idle();
			// The order id and pay type are empty for this backend, and the answer arrives within
			// one idle.
			assertEquals(Arrays.asList(paid, "", 3, ""), Arrays.asList(NativeGame.payItemsRes));
			assertEquals(paid ? "Paid" : "Payment failed", ShadowToast.getTextOfLatestToast());
		}
		// Only the first order is checked: its action code, the user name, the whole price 6 and a
		// serial of 14 to 19 digits.
		assertTrue(server.queries.get(0), server.queries.get(0).matches("/huan/order\\?action=A1014&strUsername=" + ID
				+ "&iPrice=6&sSerialNum=\\d{14,19}"));
		// Any answer other than the accepted one, whether a JSON error code or plain text, stops
		// the flow before payment.
		for (String other : new String[] { "{\"iRet\":\"1\"}", "busy" }) {
			answer = other;
			NativeGame.payItemsRes = null;
			ShadowToast.reset();
			ads.showPayItems("user", 3, "Gem", "", 6f, 0, ADType.HUANWANG);
			idle();
			assertEquals("Cannot reach the order server", ShadowToast.getTextOfLatestToast());
			// Nothing reaches the game when the order is refused.
			assertNull(NativeGame.payItemsRes);
		}
	}

	@Test
	public void aliYunRegistersOrderThenPaysAndOtherAnswersPayNothing() throws Exception {
		meta("AliYunOrderUrl", serve("/aliyun/order"));
		start();
		for (boolean paid : new boolean[] { false, true }) {
			if (paid)
				PayClient.passNextPay();
			NativeGame.payItemsRes = null;
			ads.showPayItems("user", 4, "Gem", "", 6f, 0, ADType.ALIYUN);
			// This backend answers from another thread, so the test polls instead of idling once.
			await(() -> NativeGame.payItemsRes != null);
			assertEquals(Arrays.asList(paid, "", 4, ""), Arrays.asList(NativeGame.payItemsRes));
			// The failure toast carries a reason after the colon.
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(paid ? "Paid" : "Payment failed:"));
		}
		assertTrue(server.queries.get(0), server.queries.get(0).matches("/aliyun/order\\?action=A1016&strUsername=" + ID
				+ "&iPrice=6&sSerialNum=[0-9a-f-]{36}"));
		for (String other : new String[] { "{\"iRet\":\"1\"}", "busy" }) {
			answer = other;
			NativeGame.payItemsRes = null;
			ShadowToast.reset();
			ads.showPayItems("user", 4, "Gem", "", 6f, 0, ADType.ALIYUN);
			// The toast also comes from another thread, so the test waits for it.
			await(() -> "Cannot reach the order server".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(NativeGame.payItemsRes);
		}
	}
}
