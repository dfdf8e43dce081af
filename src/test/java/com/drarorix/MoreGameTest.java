/*
 * Checks the more-games screen. When the game asks for it, MoreGameActivity shows the default
 * address in a web view titled "More games". When the configured address is a store address, the
 * screen passes it to a viewer and closes instead.
 */
package com.drarorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGameTest extends GameCase {
	@Test
	public void gameOpensMoreGameUrlInTitledWebView() {
		start().showMoreGame();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MoreGameActivity.class.getName(), next.getComponent().getClassName());
		MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class, next).setup().get();
		// The web view is expected as the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost:8080/moregame.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("More games", screen.getTitle().toString());
	}

	@Test
	public void storeAddressGoesToViewerAndCloses() {
		String store = "http://www.amazon.com/gp/mas/dl/android?p=com.drarorix.zuma";
		// Overrides the address through the app's meta-data before the screen is created.
		meta("MoreGameUrl", store);
		MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(store, viewer.getDataString());
		// The screen closes right after handing the address on, without showing it.
		assertTrue(screen.isFinishing());
	}
}
