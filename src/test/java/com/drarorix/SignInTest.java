/*
 * Checks sign-in and the user name the ad factory reports for each backend. The ND backend starts
 * signed out, gives the game the uin with a _91 suffix on sign-in, keeps it on a repeated sign-in
 * and drops it after logout. The other backends report ID, an empty string or null.
 */
package com.drarorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nd.commplatform.NdCommplatform;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameCase {
	@Test
	public void ndSignInGivesGameUinWith91() {
		start();
		assertNull(ads.getUserName(ADType.ND));
		for (boolean again : new boolean[] { false, true }) {
			NativeGame.loginRes = null;
			ads.goToLogin(again, ADType.ND);
			// Sign-in answers synchronously: the result is already set when goToLogin returns,
			// with no idle in between.
			assertEquals(Arrays.asList(true, "10001_91"), Arrays.asList(NativeGame.loginRes));
			assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
			assertEquals("10001_91", ads.getUserName(ADType.ND));
		}
		// Signing out through the platform clears the name the factory reports.
		NdCommplatform.getInstance().ndLogout(0, game);
		assertNull(ads.getUserName(ADType.ND));
	}

	@Test
	public void userNamePerBackend() {
		start();
		// Three backends report ID, two report an empty string and two report null.
		assertEquals(ID, ads.getUserName(ADType.HUANWANG));
		assertEquals(ID, ads.getUserName(ADType.ALIYUN));
		assertEquals(ID, ads.getUserName(ADType.TRANSMENSION));
		assertEquals("", ads.getUserName(ADType.BESTTV));
		assertNull(ads.getUserName(ADType.YOUMI));
		assertNull(ads.getUserName(ADType.UUCUN));
		assertEquals("", ads.getUserName(ADType.WOOBOO));
	}
}
