/*
 * Builds a bare FrameLayout screen on create, then, in order, reads the app label and package
 * version, starts the usage log with a "start" event, stores the price, builds the backend factory
 * and launches the background version check. Both purchase screens open for a result under one
 * request code, and a successful result goes to the factory before the native game. The static
 * get() lets other classes reach the latest created instance. Lifecycle callbacks are forwarded to
 * the factory, and each pause also flushes the log.
 */
package com.drarorix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.drarorix.launcher.R;

/**
 * The game's activity: it holds the game's layout, the usage log and the ADFactory through which
 * the game reaches every ad, offer and payment backend, and hands each backend's result on to the
 * native game.
 */
public class GameActivity extends Activity {
	public static String TAG = "GameActivity";
	/**
	 * Package-visible and replaced on each onCreate.
	 */
	static CPostData mPostData = null;
	static VersionCheckThread mVersionCheckThread = null;
	static String appName = "";
	private static GameActivity mGameActivity = null;

	/**
	 * Request code of the full version screens; RESULT_OK means the full version was bought.
	 */
	static final int REQUEST_FULL_VERSION = 1;

	FrameLayout mLayout;
	ADFactory mADFactory;

	/**
	 * Returns the activity last passed through onCreate: null before the first one, and nothing
	 * here clears it afterwards.
	 */
	public static GameActivity get() {
		return mGameActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so get() already returns this instance to any code run from the steps below.
		mGameActivity = this;
		mLayout = new FrameLayout(this);
		setContentView(mLayout);

		appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		// Fallbacks kept when the package lookup fails: an empty version name and version code 0,
		// which the version check then sends.
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The log gets the files dir, the two upload addresses from meta-data (either is null when
		// its key is absent), the device's ANDROID_ID, the app label and the version name.
		mPostData = new CPostData(getFilesDir().getAbsolutePath(), GetDataValue("PostDataUrl"),
				GetDataValue("PostXMLFileUrl"),
				Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
				appName, versionName);
		// The first log entry of each launch.
		mPostData.postData(CPostData.KEY_SYSTEM, "start");
		// Read later by the pay screens; null when the manifest lacks the key.
		GamePrice.mPrice = GetDataValue("GamePrice");
		mADFactory = new ADFactory(this);

		// Runs off the main thread; its request appends the version code to the configured url,
		// and a newer version brings up showUpdateDialog on the UI thread.
		mVersionCheckThread = new VersionCheckThread(this, GetDataValue("VersionCheckUrl"), versionCode);
		mVersionCheckThread.start();
	}

	/**
	 * The manifest meta-data value under name, as a string; null when it is absent.
	 */
	public String GetDataValue(String name) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle and an absent key both give null; any other value is
			// turned into its string form, e.g. an integer 3 becomes "3".
			if (ai.metaData != null && ai.metaData.get(name) != null) {
				return String.valueOf(ai.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks the player whether to fetch the new version the version check found.
	 */
	void showUpdateDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.TextHasUpdateTitle)
			.setMessage(R.string.TextHasUpdateMessage)
			.setPositiveButton(R.string.TextOK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button opens the update screen; cancel just closes the
					// dialog.
					startActivity(new Intent(GameActivity.this, UpdateGameActivity.class));
				}
			})
			.setNegativeButton(R.string.TextCancel, null)
			.show();
	}

	/**
	 * Both pay screens share REQUEST_FULL_VERSION, so onActivityResult cannot tell which one
	 * finished.
	 */
	public void showAlipay() {
		startActivityForResult(new Intent(this, AlipayActivity.class), REQUEST_FULL_VERSION);
	}

	public void showNdpay() {
		startActivityForResult(new Intent(this, NdPayActivity.class), REQUEST_FULL_VERSION);
	}

	/**
	 * Started without a result, so nothing comes back from it.
	 */
	public void showMoreGame() {
		startActivity(new Intent(this, MoreGameActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored; the factory is told before the
		// native game.
		if (requestCode == REQUEST_FULL_VERSION && resultCode == RESULT_OK) {
			mADFactory.PaySuccess();
			NativeGame.paySuccess();
		}
	}

	/**
	 * Each result method below passes its arguments unchanged to the matching NativeGame call.
	 */
	public void setOfferRes(boolean result) {
		NativeGame.setOfferRes(result);
	}

	public void setOfferFullOpenRes(boolean result) {
		NativeGame.setOfferFullOpenRes(result);
	}

	public void setPayItemsRes(boolean result, String orderId, int itemId, String payType) {
		NativeGame.setPayItemsRes(result, orderId, itemId, payType);
	}

	public void setQueryBalanceRes(boolean result, int balance) {
		NativeGame.setQueryBalanceRes(result, balance);
	}

	public void loginRes(boolean result, String userName) {
		NativeGame.loginRes(result, userName);
	}

	public void adBarClick() {
		NativeGame.adBarClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The factory resumes after the activity, and it pauses and is destroyed before the
		// activity does.
		mADFactory.onResume();
	}

	@Override
	protected void onPause() {
		mADFactory.onPause();
		// Writes out pending log entries each time the game leaves the foreground.
		mPostData.flush();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mADFactory.onDestroy();
		super.onDestroy();
	}
}
