/*
 * Connects the game activity to a separate payment package. Item purchases and balance queries go
 * to a payment manager, and results come back as Messages to an internal Handler, which reports
 * them to the game or runs the flow that updates and installs the payment package. Before each
 * purchase or query the manager's update flag is checked; while it is set, the manager's update
 * URL and MD5 go to the shared message sender instead. The Handler shows the update dialog, starts
 * the download under a progress dialog, tracks progress and installs the downloaded file. Details
 * of the last item purchase are kept in fields so the later result can name the item.
 */
package com.drarorix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.drarorix.launcher.R;

import java.util.UUID;

public class TransPaymentView implements IAdView {

	/**
	 * Tells which kind of purchase a result belongs to; mPayType holds one of these values, and
	 * its field default of 0 means PAYOFFER until showPayItems sets PAYITEMS.
	 */
	interface PAYTYPE {
		int PAYOFFER = 0; 
		int PAYITEMS = 1;
	}
	
	String LogTag = "==Transmension Pay==";
	/**
	 * Set by showPayItems and read by ReCallPayRes; together with the mLast fields it describes
	 * one purchase at a time, and each new call overwrites it.
	 */
	int mPayType;
	int mLastPayItem_itemId;
	String mLastName;
	String mLastDescription;
	String mLastPrice;
	String mLastOrder;

	String mAppKey;
	String mAppSecret;
	String mTmpMessage;
	
	Context mContext;
	GameActivity mGameActivity;
	TransPaymentManager mPaymentManager = null;
	private AlertDialog mUpdateDialog = null;
	private ProgressDialog mUpdateProgressDialog = null;
	
	/**
	 * Fills mAppKey and mAppSecret from the manifest meta-data keys AppKey and AppSecret; if the
	 * package lookup throws, both stay empty and mHandler is not registered.
	 */
	TransPaymentView(GameActivity gameActivity) {
		
		mAppKey = "";
		mAppSecret = "";

		mGameActivity = gameActivity;
		mContext = mGameActivity.getApplicationContext();
		
		try {
			mPaymentManager = new TransPaymentManager(
									mGameActivity.getApplicationContext());
			
			ApplicationInfo ai = mGameActivity.getPackageManager()
									.getApplicationInfo(
											mGameActivity.getPackageName(),
											PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData; 
			// get info
			mAppKey = bundle.getString("AppKey");
			mAppSecret = bundle.getString("AppSecret");
			
			// Registering mHandler with the sender singleton is what routes recharge, balance and
			// update messages back into this view.
			TransMessageSender.getInstance().setMessageHandler(mHandler);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showAD(int gravity) {
		
	}
	@Override
	public void hideAD() {
		
	}

	@Override
	public void showOffer(String commonString, int needPoint, int returnPoint,
			int showType, int fullOpenPoint) {
		
		
	}

	@Override
	public void showPayItems(String userName, int itemId, String name,
			String description, float fprice, int showType) {
		
		// The purchase details are stored before recharge because the result arrives later through
		// mHandler and carries no item id.
		if (hasUpdate() == false) {

			mPayType = PAYTYPE.PAYITEMS;

			mLastPayItem_itemId = itemId;
			mLastName = name;
			mLastDescription = description;
			// The price is truncated rather than rounded, so 6.99 becomes "6"; the order string is
			// a new random UUID on every call.
			mLastPrice = String.valueOf((int) fprice);
			mLastOrder = UUID.randomUUID().toString();

			if (mPaymentManager != null) {

				mPaymentManager.recharge(mAppKey, mAppSecret);

			}
			
		} else {

			// No purchase is attempted while an update is pending; the pending URL and MD5 are
			// passed on instead.
			TransMessageSender
					.getInstance()
					.sendUpdatePaymentMessage(
							mPaymentManager.getPaymentUrl(),
							mPaymentManager.getPaymentMd5());
		}
		
	}
	
	/*
	 * 通知Cocos支付结果
	 * */
	void ReCallPayRes(boolean res) 	{		
		
		// The item id sent to the game is whatever showPayItems stored last, and the two string
		// arguments are always empty.
		if( res )	{
			if ( mPayType == PAYTYPE.PAYOFFER ) {
				mGameActivity.setOfferRes(true);
			} else {
				mGameActivity.setPayItemsRes(true, "", mLastPayItem_itemId, "");
			}// end if
		} else {
			if ( mPayType == PAYTYPE.PAYOFFER ) {
				mGameActivity.setOfferRes(false);
			} else {
				mGameActivity.setPayItemsRes(false, "", mLastPayItem_itemId, "");
			}// end if
		}// end if
	}

	@Override
	public void onResume() {
		Log.d(LogTag, "**RESUME**");
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {

	}

	@Override
	public void PaySuccess() {
		
	}

	/**
	 * With no login step, the device's Android ID serves as the user name.
	 */
	public String getAndroidId() {
		return Settings.Secure.getString(mGameActivity
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String getUserName() {
		return getAndroidId();
	}
	
	@Override
	public void goToLogin(boolean loginIfNecessary) {
		// no need login
	}
	
	@Override
	public void queryBalance(String userName) {
		
		// Same gate as showPayItems: a pending update replaces the balance query with an update
		// message.
		if (hasUpdate() == false) {
			if (mPaymentManager != null) {
				mPaymentManager.queryBalance(mAppKey);
			}
		} else {
			TransMessageSender
					.getInstance()
					.sendUpdatePaymentMessage(
							mPaymentManager.getPaymentUrl(),
							mPaymentManager.getPaymentMd5());
		}
	}

	/*
	 * 通知Cocos查询结果
	 * */
	public void RecallQueryBalanceRes(boolean bRet, int balance){
		
		mGameActivity.setQueryBalanceRes(bRet, balance);
	}
	
	/**
	 * Reads the manager's flag; the TYPE_PAYMENT_INSTALLED case clears it once the package reports
	 * installed.
	 */
	public boolean hasUpdate() {
		return mPaymentManager.paymentHasUpdate();
	}
	
	/**
	 * Three dialog variants: with updateDownloaded, the button installs the file already on disk;
	 * otherwise both buttons start a download, and only the message and button label depend on
	 * whether the payment package is installed.
	 */
	public void showUpdateDialog(boolean updateDownloaded, final String updateUrl, final String md5String, boolean cancelable) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);

		String dialogTitle = mGameActivity.getApplicationContext().getString(R.string.dialog_title_update);
		
		if (updateDownloaded) {		
			String message;
			if (mPaymentManager.packageInstalled("com.drarorix.payment") == false) {
				message = mGameActivity.getApplicationContext().getString(R.string.tip_trans_payment_not_installed);
			} else {
				message = mGameActivity.getApplicationContext().getString(R.string.tip_trans_payment_has_update);
			}
			
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(dialogTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The file name is the last URL segment, so "a/b/pay.apk"
									// gives "pay.apk", looked up in external storage when the
									// manager reports an SD card, else in the app's files
									// directory.
									int pos = updateUrl.lastIndexOf("/");
									String apkName = updateUrl.substring(pos + 1);
									String folder;
									if (mPaymentManager.sdcardExist()) {
										folder = Environment.getExternalStorageDirectory().getPath();
									} else {
										folder = mContext.getFilesDir().getAbsolutePath();
									}
									String fullApkName = folder + "/" + apkName;
									mPaymentManager.installPackage(fullApkName);
								}
							});

		} else {

			String message;
			if (mPaymentManager.packageInstalled("com.drarorix.payment")) {
				message = mGameActivity.getApplicationContext().getString(R.string.tip_trans_payment_has_update);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(mContext.getString(R.string.dialog_button_update),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {							
										showUpdateProgressDialog(updateUrl, md5String);
									}
								});
			} else {
				message = mGameActivity.getApplicationContext().getString(R.string.tip_trans_payment_not_installed);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(mContext.getString(R.string.dialog_button_install),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										showUpdateProgressDialog(updateUrl, md5String);
									}
								});
			}			
		}
		
		// The dialog is kept in a field so hideUpdateDialog can dismiss it when a newer update
		// message arrives.
		mUpdateDialog = builder.create();
		mUpdateDialog.getWindow().clearFlags(6);
		mUpdateDialog.show();
	}
	
	public void hideUpdateDialog() {
		if (mUpdateDialog != null) {
			mUpdateDialog.dismiss();
		}
	}
	
	/**
	 * The bar runs from 0 to 100 and TYPE_UPDATE_PROGRESS messages set its value directly; the
	 * download is started before the dialog is shown.
	 */
	public void showUpdateProgressDialog(String updateUrl, String md5String) {
		mUpdateProgressDialog = new ProgressDialog(mGameActivity);
		mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mUpdateProgressDialog.setTitle(mContext.getString(R.string.dialog_button_update));
		mUpdateProgressDialog.setMessage(mContext.getString(R.string.tip_updating));
		mUpdateProgressDialog.setMax(100);
		mUpdateProgressDialog.setProgress(0);
		mUpdateProgressDialog.setIndeterminate(false);
		mUpdateProgressDialog.setCancelable(false);
		
		mPaymentManager.doUpdatePayment(updateUrl, md5String);
		
        mUpdateProgressDialog.getWindow().clearFlags(6);
        mUpdateProgressDialog.show();
	}
	
	public void hideUpdateProcessDialog() {
		if (mUpdateProgressDialog != null) {
			mUpdateProgressDialog.dismiss();
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this view, and all message handling runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int type = bundle.getInt("type");
			switch (type) {
				case TransPaymentConfig.TYPE_RECHARGE: {
					boolean bRet = bundle.getBoolean("result");
					ReCallPayRes(bRet);
					break;
				}
				case TransPaymentConfig.TYPE_QUERYBALANCE: {
					boolean bRet = bundle.getBoolean("result");
					int balance = bundle.getInt("balance");
					RecallQueryBalanceRes(bRet, balance);
					break;
				}
				
				// The old dialog is dismissed first so a repeated update message does not stack
				// dialogs; this path always uses the not-yet-downloaded variant.
				case TransPaymentConfig.TYPE_UPDATE_PAYMENT: {
					hideUpdateDialog();
					String updateUrl = bundle.getString("url");
					String md5sum = bundle.getString("md5sum");
					showUpdateDialog(false, updateUrl, md5sum, false);
					break;
				}
				// Every status message closes the progress dialog; the four known error codes each
				// show a short toast, and any other code closes it silently.
				case TransPaymentConfig.TYPE_UPDATE_STATUS: {
					hideUpdateProcessDialog();					
					int statusCode = bundle.getInt("status");
					switch (statusCode) {
						case TransPaymentConfig.UPDATE_STATUS_ERROR_URL_NOT_FOUND:
							Toast.makeText(mContext, R.string.update_error_url_not_found, Toast.LENGTH_SHORT).show();
							break;
						case TransPaymentConfig.UPDATE_STATUS_ERROR_TIMEOUT:
							Toast.makeText(mContext, R.string.update_error_timeout, Toast.LENGTH_SHORT).show();
							break;
						case TransPaymentConfig.UPDATE_STATUS_ERROR_UNKNOWN_ERROR:
							Toast.makeText(mContext, R.string.update_error_unknown, Toast.LENGTH_SHORT).show();
							break;
						case TransPaymentConfig.UPDATE_STATUS_ERROR_CHECK_MD5SUM_FAILED:
							Toast.makeText(mContext, R.string.update_error_check_md5_failed, Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
					}
					
					break;
				}
				case TransPaymentConfig.TYPE_UPDATE_PROGRESS: {
					int progress = bundle.getInt("progress");
					mUpdateProgressDialog.setProgress(progress);
					break;
				}
				// The filename from the message is the full path of the downloaded package, passed
				// straight to the installer.
				case TransPaymentConfig.TYPE_UPDATE_FINISHED: {
					hideUpdateProcessDialog();
					String fullFileName = bundle.getString("filename");
					mPaymentManager.installPackage(fullFileName);
					break;
				}
				// A successful install clears the update flag, URL and MD5 so later purchases and
				// queries proceed; otherwise another update check is run.
				case TransPaymentConfig.TYPE_PAYMENT_INSTALLED: {
					if (mPaymentManager != null) {
						boolean bInstalled = bundle.getBoolean("installed");
						if (bInstalled) {
							mPaymentManager.setPaymentHasUpdate(false);
							mPaymentManager.setPaymentUrl("");
							mPaymentManager.setPaymentMd5("");							
						} else {
							mPaymentManager.singleUpdateCheck();
						}
					}
					break;
				}	
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
