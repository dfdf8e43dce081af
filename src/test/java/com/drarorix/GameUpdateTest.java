/*
 * Drives the game's self-update from end to end under Robolectric against a LoopbackServer. The
 * launcher reads the version URL from the app's meta-data and offers the update in a dialog;
 * accepting it opens UpdateGameActivity, which downloads the package into the app's files
 * directory. Each test reaches the update screen through acceptUpdate and then checks one outcome:
 * a matching checksum leads to the package installer, a wrong one to an error box, and a cancel
 * during the download to a closed screen. setUp must run before any launch, because the meta-data
 * URL points at the port the server has just taken.
 */
package com.drarorix;

import static com.drarorix.LoopbackServer.await;
import static com.drarorix.LoopbackServer.md5;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.drarorix.launcher.R;
import com.drarorix.zuma.GameLauncher;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameUpdateTest {
	/**
	 * The 9-character phrase repeated 4000 times gives a 36000-byte package, so the progress
	 * maximum checked later is 36000.
	 */
	final byte[] apk = "new game ".repeat(4000).getBytes();
	Application app;
	LoopbackServer server;
	File download;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Gives the emulated device an ID, which starts empty under Robolectric.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c0de0000003");
		// Port 0 lets the system pick a free port, and url() reads back the real one.
		server = new LoopbackServer(0);
		server.answer("/update.apk", apk);
		// Writes the version-check address into the package's meta-data so that the launcher
		// contacts this server.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("VersionCheckUrl", server.url("/version?app=game"));
		// The update activity is expected to save the download here; the tests check the file's
		// content and its removal.
		download = new File(app.getFilesDir(), "update.apk");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs the shared path up to a live update screen and returns that activity once it is
	 * created. It serves an update answer carrying the given checksum, launches the game, waits
	 * for the question dialog, accepts it, and builds the activity from the intent the launcher
	 * started.
	 */
	UpdateGameActivity acceptUpdate(String md5) throws Exception {
		server.answerUpdate("/version", server.url("/update.apk"), md5);
		Robolectric.buildActivity(GameLauncher.class).setup();
		AlertDialog ask = await(ShadowAlertDialog::getLatestAlertDialog);
		// The launcher adds its own version to the configured URL, and the check must have reached
		// the server before the dialog shows.
		assertTrue(server.queries.contains("/version?app=game&version=1"));
		assertEquals(app.getString(R.string.TextHasUpdateTitle), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, so the launcher has started the next activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateGameActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(UpdateGameActivity.class, next).setup().get();
	}

	@Test
	public void acceptedUpdateDownloadsChecksInstallsAndCloses() throws Exception {
		UpdateGameActivity screen = acceptUpdate(md5(apk));
		// The progress box is the latest dialog as soon as the update screen is set up.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The installer intent comes from a background download, so the test waits for it instead
		// of reading it once.
		Intent installer = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(download.getPath(), installer.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
		// The maximum and the progress are both byte counts, so both are 36000 after a full
		// download.
		assertEquals(apk.length, progress.getMax());
		assertEquals(apk.length, progress.getProgress());
		// The screen closes itself after handing the file to the installer.
		await(screen::isFinishing);
	}

	@Test
	public void failedUpdateShowsErrorBoxWhoseCancelStopsAndCloses() throws Exception {
		// This checksum cannot match the served bytes, so the check fails after the download.
		UpdateGameActivity screen = acceptUpdate("0123456789abcdef0123456789abcdef");
		// ProgressDialog is itself an AlertDialog, so the wait skips it until a different alert
		// box appears.
		AlertDialog error = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null
				: ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.TextUpdateProcessErrorMsg), shadowOf(error).getTitle().toString());
		// A download that fails the check is deleted.
		assertFalse(download.exists());
		// The error box keeps the screen open until the user answers it.
		assertFalse(screen.isFinishing());
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// No installer was started for the rejected file.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cancelDuringDownloadStopsItAndCloses() throws Exception {
		// Holds back the second part of the download until the test has pressed cancel.
		CountDownLatch cancelled = new CountDownLatch(1);
		// Replaces the plain route with one that sends the full length header and the first 8192
		// bytes and then stalls, so the client sees partial progress.
		server.routes.put("/update.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream out = ex.getResponseBody();
			out.write(apk, 0, 8192);
			out.flush();
			try {
				// Waits 15 seconds at most, so a failing test cannot hold the server thread
				// forever.
				cancelled.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			out.write(apk, 8192, apk.length - 8192);
			ex.close();
		});
		UpdateGameActivity screen = acceptUpdate(md5(apk));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress above zero proves that the first chunk arrived and was counted.
		await(() -> progress.getProgress() > 0);
		assertEquals(apk.length, progress.getMax());
		// The partial file already exists on disk during the download.
		assertTrue(download.exists());
		// Here the progress box's positive button acts as cancel.
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Releases the server thread so the connection can end.
		cancelled.countDown();
		// The partial file is removed once the cancelled download stops.
		await(() -> !download.exists());
		assertTrue(screen.isFinishing());
		// No error box followed the cancel: the latest alert is still the progress box.
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
