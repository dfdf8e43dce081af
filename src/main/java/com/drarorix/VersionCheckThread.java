package com.drarorix;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the version server whether a newer game exists, in the same JSON form as the payment app's
 * update check ("update", "url", "md5sum"). On request it downloads that game into the files dir
 * and hands it to the package installer.
 */
public class VersionCheckThread extends Thread {

	/**
	 * Told of the download; the calls come from the download thread.
	 */
	public interface VersionCheckUpdateHandler {
		void downloadProcess(long downloadSize, long totalDownloadSize);
		void downloadOver();
		void sendErrorMessage();
	}

	private GameActivity mGameActivity;
	private String mCheckUrl;
	private int mVersionCode;
	private String mUpdateUrl = "";
	private String mMd5sum = "";
	private VersionCheckUpdateHandler mUpdateHandler = null;
	/**
	 * Set on the calling thread and read by the download thread, hence volatile.
	 */
	private volatile boolean mStopUpdate = false;

	VersionCheckThread(GameActivity gameActivity, String checkUrl, int versionCode) {
		super("versionCheck");
		mGameActivity = gameActivity;
		mCheckUrl = checkUrl;
		mVersionCode = versionCode;
	}

	@Override
	public void run() {
		// The check url must already hold a query: "...?game=x" becomes "...?game=x&version=12". A
		// failed request ends the thread silently.
		String answer = HttpEngine.getStringWith(mCheckUrl + "&version=" + mVersionCode);
		if (answer == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(answer.trim());
			// A missing "update" means no update.
			if (jo.optBoolean(TransPaymentManager.JSON_KEY_UPDATE)) {
				mUpdateUrl = jo.optString(TransPaymentManager.JSON_KEY_URL);
				mMd5sum = jo.optString(TransPaymentManager.JSON_KEY_MD5SUM);
				mGameActivity.runOnUiThread(new Runnable() {
					public void run() {
						mGameActivity.showUpdateDialog();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be set before startUpdate, since the download calls it without a null check.
	 */
	public void setUpdateHandler(VersionCheckUpdateHandler handler) {
		mUpdateHandler = handler;
	}

	public void startUpdate() {
		// Cleared so that a download started after stopUpdate runs.
		mStopUpdate = false;
		new Thread(new Runnable() {
			public void run() {
				downloadUpdate();
			}
		}, "gameUpdate").start();
	}

	/**
	 * Ends a running download; the partial file is deleted and no error is reported.
	 */
	public void stopUpdate() {
		mStopUpdate = true;
	}

	void downloadUpdate() {
		// Named after the url's last segment, so a url ending in /dl/game.apk saves to game.apk in
		// the files dir, overwriting any file of that name.
		File file = new File(mGameActivity.getFilesDir(), mUpdateUrl.substring(mUpdateUrl.lastIndexOf('/') + 1));
		try {
			URLConnection conn = new URL(mUpdateUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// This is -1 when the server sends no length, and the handler gets it as is.
			long totalSize = conn.getContentLength();
			// The md5 is compared as 32 zero-padded hex digits with case ignored, so a digest
			// starting with zero bytes still matches.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			long size = 0;
			int numread;
			while (!mStopUpdate && (numread = in.read(buf)) != -1) {
				out.write(buf, 0, numread);
				digest.update(buf, 0, numread);
				size += numread;
				mUpdateHandler.downloadProcess(size, totalSize);
			}
			in.close();
			out.close();
			if (mStopUpdate) {
				file.delete();
				return;
			}
			// The md5 is checked only when the version server gave one.
			if (mMd5sum.length() > 0
					&& !mMd5sum.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())))) {
				throw new IOException("md5sum mismatch: " + file);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mGameActivity.startActivity(intent);
			mUpdateHandler.downloadOver();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			// After stopUpdate the failure is expected and goes unreported.
			if (!mStopUpdate) {
				mUpdateHandler.sendErrorMessage();
			}
		}
	}
}
