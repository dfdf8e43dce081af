/*
 * Tests the TRANSMENSION backend, which hands payments and balance queries to a separate payment
 * app reached through a bound service. The backend keeps that app installed and current by
 * checking an update URL, downloading the package and starting the installer. setUp binds the
 * service intent to a local service object, whose paid flag and balance each test sets. Tests that
 * need an update start a LoopbackServer on a fixed port before the game, then wait until the
 * payment manager has read the update answer. Package-added broadcasts sent through
 * packageBroadcast clear the pending update, and package-removed broadcasts start a new check.
 */
package com.drarorix;

import static com.drarorix.LoopbackServer.await;
import static com.drarorix.LoopbackServer.md5;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.drarorix.launcher.R;
import com.drarorix.payment.PayServiceStandIn;
import com.drarorix.zuma.GameLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransPaymentTest {
	static final int T = ADType.TRANSMENSION;
	/**
	 * "payment app " is 12 characters, so the package is 12000 bytes.
	 */
	final byte[] apk = "payment app ".repeat(1000).getBytes();
	Application app;
	PayServiceStandIn payApp;
	LoopbackServer server;
	GameActivity game;

	@Before
	public void setUp() {
		// The NativeGame results are static, so each test clears them to avoid seeing an earlier
		// test's answer.
		NativeGame.payItemsRes = null;
		NativeGame.queryBalanceRes = null;
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c0de0000002");
		// The service object the game binds to; its paid flag and balance decide each answer.
		payApp = new PayServiceStandIn(app);
		// Binding the payment service intent, with its package set, connects the game to payApp.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(TransPaymentConfig.TRANSMENSION_PAYMENT_SERVICE).setPackage(TransPaymentConfig.PAYMENT_PACKAGE_NAME),
				new ComponentName(TransPaymentConfig.PAYMENT_PACKAGE_NAME, "com.drarorix.payment.PayService"), payApp);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	void start() {
		game = Robolectric.buildActivity(GameLauncher.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	TransPaymentManager manager() {
		// The manager that belongs to this backend's view in the game's ad factory.
		return ((TransPaymentView) game.mADFactory.mAdViews.get(T)).mPaymentManager;
	}

	void startWithUpdate(String url, String md5) throws Exception {
		// Uses a fixed port, because the test URLs and the update address the game checks both use
		// 18231.
		server = new LoopbackServer(18231);
		server.answer("/payment.apk", apk);
		server.answerUpdate("/payment/update", url, md5);
		start();
		// The update check runs in the background; once the manager reports the URL, the answer
		// has been read.
		await(() -> url.equals(manager().getPaymentUrl()));
	}

	// Robolectric registers manifest receivers without their data schemes, so a package broadcast
	// can't reach them through sendBroadcast: resolve it against the manifest and deliver it as the system does.
	void packageBroadcast(String action) {
		Intent intent = new Intent(action, Uri.parse("package:" + TransPaymentConfig.PAYMENT_PACKAGE_NAME));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// The manifest must route the broadcast to TransPaymentReceiver before the test delivers
		// it by hand.
		assertEquals(TransPaymentReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new TransPaymentReceiver().onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payItemIsRechargedByThePaymentAppAndItsAnswerReachesTheGame() {
		start();
		game.mADFactory.showPayItems("player", 3, "Gems", "10 gems", 6f, 0, T);
		shadowOf(Looper.getMainLooper()).idle();
		// With the payment app unpaid, the game gets false, with an empty order id and pay type.
		assertArrayEquals(new Object[] { false, "", 3, "" }, NativeGame.payItemsRes);

		payApp.setPaid(true);
		game.mADFactory.showPayItems("player", 4, "Life", "1 life", 2f, 0, T);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] { true, "", 4, "" }, NativeGame.payItemsRes);
	}

	@Test
	public void balanceReachesTheGame() {
		// Set before start, so the answer to the first query is 42.
		payApp.setBalance(42);
		start();
		game.mADFactory.queryBalance("player", T);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] { true, 42 }, NativeGame.queryBalanceRes);
	}

	@Test
	public void paymentAppUpdateIsInstalledAndTheInstallClearsIt() throws Exception {
		startWithUpdate("http://127.0.0.1:18231/payment.apk", md5(apk));
		// With no payment app installed, the check sends version 0.
		assertTrue(server.queries.contains("/payment/update?package=com.drarorix.payment&version=0"));
		game.mADFactory.showPayItems("player", 3, "Gems", "10 gems", 6f, 0, T);
		shadowOf(Looper.getMainLooper()).idle();
		// While an update is pending, a payment does not go ahead: the game gets no answer and the
		// user gets a prompt to install.
		assertNull(NativeGame.payItemsRes);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.tip_trans_payment_not_installed), shadowOf(ask).getMessage());
		Button install = ask.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.dialog_button_install), install.getText());
		install.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

		Intent installer = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		// Progress here ends at 100, not at the 12000-byte length.
		assertEquals(100, progress.getProgress());
		// The progress box closes once the installer has started.
		assertFalse(progress.isShowing());

		// The install broadcast clears the pending update, so the next payment reaches the payment
		// app and gets false.
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
		game.mADFactory.showPayItems("player", 5, "Gems", "10 gems", 6f, 0, T);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] { false, "", 5, "" }, NativeGame.payItemsRes);
	}

	@Test
	public void updateAnswerLongerThanOneReadIsReadWhole() throws Exception {
		// 16 characters repeated 80 times make a 1280-character value, so the answer runs past a
		// kilobyte.
		String md5 = "0123456789abcdef".repeat(80);
		startWithUpdate("http://127.0.0.1:18231/payment.apk", md5);
		assertEquals(md5, manager().getPaymentMd5());
	}

	@Test
	public void paymentAppUpdateFailuresEachShowTheirToast() throws Exception {
		// An installed version 3 makes the check report an update rather than a missing app.
		PackageInfo installed = new PackageInfo();
		installed.packageName = TransPaymentConfig.PAYMENT_PACKAGE_NAME;
		installed.versionCode = 3;
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Three failing downloads in turn: a checksum that cannot match, a path with no route on
		// the server, and a server that is gone.
		String[] urls = { "http://127.0.0.1:18231/payment.apk", "http://127.0.0.1:18231/missing.apk",
				LoopbackServer.deadUrl("/payment.apk") };
		String[] md5s = { "0123456789abcdef0123456789abcdef", md5(apk), md5(apk) };
		// The toast expected for each case, in the same order as urls.
		int[] toasts = { R.string.update_error_check_md5_failed, R.string.update_error_url_not_found,
				R.string.update_error_timeout };
		startWithUpdate(urls[0], md5s[0]);
		assertTrue(server.queries.contains("/payment/update?package=com.drarorix.payment&version=3"));
		for (int i = 0; i < urls.length; i++) {
			if (i > 0) {
				String url = urls[i];
				server.answerUpdate("/payment/update", url, md5s[i]);
				// A package-removed broadcast makes the manager check again and read the new
				// answer.
				packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
				await(() -> url.equals(manager().getPaymentUrl()));
			}
			// A balance query made while an update is pending opens the update prompt instead of
			// asking the payment app.
			game.mADFactory.queryBalance("player", T);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.tip_trans_payment_has_update), shadowOf(ask).getMessage());
			Button update = ask.getButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(app.getString(R.string.dialog_button_update), update.getText());
			update.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			String toast = app.getString(toasts[i]);
			// The toast comes from the download thread, so the test waits for it.
			await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(progress.isShowing());
		}
		// No failed case reached the payment app or started the installer.
		assertNull(NativeGame.queryBalanceRes);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
