/*
 * Base class for the Robolectric game tests. Before each test it clears NativeGame's static
 * results and counters, fixes ANDROID_ID, logs out of Nd, and removes two URL settings from the
 * manifest metadata; after each test it stops any server a test started. Helpers start a launcher
 * and keep its controller, activity and ADFactory; swap each backend for a recording proxy; award
 * and read points per ad type; run the main looper; read the latest dialog; and read the usage log
 * from CPostData by reflection.
 */
package com.drarorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.nd.commplatform.NdCommplatform;
import com.nd.dianjin.DianJinPlatform;
import com.uucun.adsdk.UUAppConnect;
import com.uucun.adsdk.UpdatePointListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared setup: a fresh game, its backends, and the stand-ins' state reset. */
abstract class GameCase {
	/**
	 * Written as ANDROID_ID before every test, so code that reads the device id sees this fixed
	 * value.
	 */
	static final String ID = "5e7a1c0de0000042";
	ActivityController<? extends GameActivity> controller;
	GameActivity game;
	ADFactory ads;
	LoopbackServer server;
	/**
	 * Body that serve's route sends back; volatile because the server's thread reads it while a
	 * test may change it.
	 */
	volatile String answer = "{\"iRet\":\"0\"}";

	@Before
	public void reset() {
		// These are statics, so values left by one test would otherwise carry into the next in the
		// same JVM.
		NativeGame.offerRes = null;
		NativeGame.offerFullOpenRes = null;
		NativeGame.payItemsRes = null;
		NativeGame.queryBalanceRes = null;
		NativeGame.loginRes = null;
		NativeGame.adBarClicks = 0;
		NativeGame.paySuccesses = 0;
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
		NdCommplatform.getInstance().ndLogout(0, app());
		// Each test starts without these two settings; a test that needs one sets it with meta,
		// for instance to a serve URL.
		meta("VersionCheckUrl", null);
		meta("PostDataUrl", null);
	}

	@After
	public void stopServer() {
		// server stays null unless serve was called.
		if (server != null)
			server.stop();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Changes a manifest setting before an activity starts; null removes it. */
	static void meta(String key, String value) {
		// Edits the metadata bundle Robolectric's package manager holds for this app, so it must
		// run before start for the activity to read the change.
		Bundle b = shadowOf(app().getPackageManager())
				.getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
		if (value == null)
			b.remove(key);
		else
			b.putString(key, value);
	}

	/** A local server answering every request with {@link #answer}; returns its URL for path. */
	String serve(String path) throws Exception {
		server = new LoopbackServer(0);
		// Every request to path gets status 200, a length header and the current answer as UTF-8
		// bytes.
		server.routes.put(path, ex -> {
			byte[] body = answer.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		return server.url(path);
	}

	GameActivity start() {
		return start(com.drarorix.zuma.GameLauncher.class);
	}

	GameActivity start(Class<? extends GameActivity> launcher) {
		// setup drives the activity through create, start and resume before the fields are filled.
		controller = Robolectric.buildActivity(launcher).setup();
		game = controller.get();
		ads = game.mADFactory;
		return game;
	}

	/** Wraps every backend so the calls ADFactory hands on are recorded as name + ADType. */
	@SuppressWarnings("unchecked")
	List<String> spy() {
		List<String> calls = new CopyOnWriteArrayList<>();
		// Iterates a copy of the keys because the loop writes new values back into the same map.
		for (Object k : new ArrayList<Object>(ads.mAdViews.keySet())) {
			Object real = ads.mAdViews.get(k);
			// The proxy implements only IAdView, records the method name followed by the key, for
			// instance "onPause" plus the YOUMI key, then calls the real backend with the same
			// arguments; the list is copy-on-write so calls made on other threads are recorded
			// too.
			ads.mAdViews.put(k, Proxy.newProxyInstance(IAdView.class.getClassLoader(),
					new Class<?>[] { IAdView.class }, (p, m, a) -> {
						calls.add(m.getName() + k);
						return m.invoke(real, a);
					}));
		}
		return calls;
	}

	/**
	 * YOUMI and UUCUN have their own point calls; any other type goes to DianJinPlatform.
	 */
	void award(int type, int n) {
		if (type == ADType.YOUMI)
			YoumiPointsManager.awardPoints(game, n);
		else if (type == ADType.UUCUN)
			UUAppConnect.awardPoints(game, n);
		else
			DianJinPlatform.awardPoints(game, n);
	}

	float balance(int type) {
		if (type == ADType.YOUMI)
			return YoumiPointsManager.queryPoints(game);
		// Starts at -1, so -1 comes back if the balance callback did not run before the return or
		// if UUCUN reported an error.
		float[] b = { -1 };
		if (type == ADType.ND)
			DianJinPlatform.getBalance(game, (code, v) -> b[0] = v);
		else
			UUAppConnect.getInstance(game).getPoints(new UpdatePointListener() {
				public void onSuccess(String unit, int total) {
					b[0] = total;
				}

				public void onError(String msg) {
				}
			});
		return b[0];
	}

	/**
	 * Runs everything queued on the main looper, such as posted UI work and dialog handling.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		LoopbackServer.await(done::getAsBoolean);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** The usage log as XML. */
	static String log() throws Exception {
		// mDocument is private in CPostData, so it is read by reflection from the
		// GameActivity.mPostData instance and serialised to XML text.
		Field f = CPostData.class.getDeclaredField("mDocument");
		f.setAccessible(true);
		return ((org.dom4j.Document) f.get(GameActivity.mPostData)).asXML();
	}
}
