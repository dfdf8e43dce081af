/*
 * Robolectric tests of game start-up and lifecycle. The first starts each of the two launchers and
 * checks that the game layout is the content view's first child, that a system start event is
 * logged, that the price is read, and that ADFactory holds one view of the expected class for each
 * of seven ad types. The second checks that resume, pause and destroy reach every backend.
 */
package com.drarorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameCase {
	@Test
	public void bothLaunchersBuildLayoutLogPriceAndAllSevenBackends() throws Exception {
		for (Class<? extends GameActivity> launcher : Arrays.asList(com.drarorix.zuma.GameLauncher.class,
				com.drarorix.gamelauncher.GameLauncher.class)) {
			// Clears the price first, so the check below shows that this launcher set it again.
			GamePrice.mPrice = null;
			start(launcher);
			assertSame(game.mLayout, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
			assertTrue(log().contains("type=\"system\"><content>start</content>"));
			assertEquals("6", GamePrice.mPrice);
			Map<?, ?> m = ads.mAdViews;
			assertEquals(7, m.size());
			assertTrue(m.get(ADType.YOUMI) instanceof YoumiView);
			assertTrue(m.get(ADType.ND) instanceof NdView);
			assertTrue(m.get(ADType.UUCUN) instanceof UUCunView);
			assertTrue(m.get(ADType.BESTTV) instanceof BestTVView);
			assertTrue(m.get(ADType.HUANWANG) instanceof HuanWangView);
			assertTrue(m.get(ADType.ALIYUN) instanceof AliYunView);
			assertTrue(m.get(ADType.TRANSMENSION) instanceof TransPaymentView);
			// Tears the activity down fully before the next launcher starts.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void resumePauseAndDestroyReachEveryBackend() {
		start();
		List<String> calls = spy();
		// The spy goes in after setup has already resumed, so the resume here is the one the
		// proxies record, alongside the pauses and the destroy.
		controller.pause().resume().pause().stop().destroy();
		for (Object type : ads.mAdViews.keySet())
			for (String call : new String[] { "onResume", "onPause", "onDestroy" })
				assertTrue(call + type, calls.contains(call + type));
	}
}
