/*
 * Keeps a binding to an external payment service over AIDL, forwards recharge and balance calls to
 * it, and checks a server for newer builds of the payment package. The constructor binds and
 * starts two timers. A heartbeat rebinds while the service reference is null and the package is
 * installed, and an update check runs at once and then periodically. The check stores its outcome
 * in the has-update, URL and checksum fields, which callers read through the getters and may pass
 * to doUpdatePayment. Download progress and results go out through the TransMessageSender
 * singleton, so its handler must be set before a download starts.
 */
package com.drarorix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.drarorix.aidl.IPayService;
import com.drarorix.launcher.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TransPaymentManager {
	/********update json info********/
	public static final String JSON_KEY_UPDATE = "update";
	/**
	 * These are the keys read from the update-check body. Only "update" decides the result; a
	 * missing url or md5sum is stored as an empty string.
	 */
	public static final String JSON_KEY_URL = "url";
	public static final String JSON_KEY_MD5SUM = "md5sum";
	/**
	 * Any other HTTP status makes hasUpdate return false without reading the body.
	 */
	public static final int RESPONSE_STATUS_OK = 200;
	
	private Context mContext = null;
	/**
	 * Stays null until onServiceConnected supplies the binder and goes back to null on disconnect.
	 * recharge, queryBalance and the heartbeat test it to decide whether to bind again.
	 */
	private IPayService mPayService = null;
	private Timer mPayServiceTimer = null;
	/**
	 * A java.util.Timer runs its tasks one after another on a single thread, so the periodic check
	 * and the one-shot check from singleUpdateCheck never overlap.
	 */
	private Timer mCheckUpdateTimer = null;
	/**
	 * Set only by CheckUpdate.hasUpdate. When a later check reports no update, only this flag is
	 * cleared, and the URL and checksum keep their previous values.
	 */
	private boolean mPaymentHasUpdate = false;
	private String mPaymentUpdateUrl = "";
	private String mPaymentMd5sum = "";
	


	public TransPaymentManager(Context context) {
		mContext = context;
		// The mConnection field initializer has already run before this body, so the callback
		// passed here is not null.
		mContext.bindService(new Intent(TransPaymentConfig.TRANSMENSION_PAYMENT_SERVICE).setPackage(TransPaymentConfig.PAYMENT_PACKAGE_NAME), mConnection, Context.BIND_AUTO_CREATE);
		
		//设置心跳定时器
		mPayServiceTimer = new Timer();
		String interval = mContext.getString(R.string.payservice_heartbeat_interval);
		// The resource is parsed as milliseconds; a non-numeric value throws NumberFormatException
		// out of the constructor. The first heartbeat runs only after one full interval.
		int iInterval = Integer.parseInt(interval);
		mPayServiceTimer.schedule(new PayServiceTimerTask(), iInterval, iInterval);
		
		//设置升级检测定时器
		mCheckUpdateTimer = new Timer();
		iInterval = Integer.parseInt(mContext.getString(R.string.update_heartbeat_interval));
		// A delay of 0 makes the first update check start immediately on the timer thread.
		mCheckUpdateTimer.schedule(new CheckPaymentUpdateTimerTask(), 0, iInterval);
	
	}

	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the AIDL proxy that recharge and queryBalance call through.
			mPayService =IPayService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mPayService = null;
		}

	};
	
	/**
	 * call pay service's recharge method
	 */
	public  String recharge(String appkey, String appsecret){
		String sn = "";
		// Binding completes asynchronously, so a call made while disconnected only requests the
		// bind and returns an empty string; the caller has to retry later. A RemoteException also
		// leaves the empty string.
		if(mPayService == null){
			mContext.bindService(new Intent(TransPaymentConfig.TRANSMENSION_PAYMENT_SERVICE).setPackage(TransPaymentConfig.PAYMENT_PACKAGE_NAME), mConnection, Context.BIND_AUTO_CREATE); 
		}else if (mPayService != null) {
			try {
				 sn = mPayService.recharge(appkey, appsecret);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return sn;
	
		
	}
	
	/**
	 * call pay service's queryBalance method
	 */
	public String queryBalance(String appkey) {
		String result = "";
		// Same pattern as recharge: with no connection it only requests a bind, and a disconnected
		// or failing call returns an empty string.
		if (mPayService == null) {
			mContext.bindService(new Intent(TransPaymentConfig.TRANSMENSION_PAYMENT_SERVICE).setPackage(TransPaymentConfig.PAYMENT_PACKAGE_NAME), mConnection, Context.BIND_AUTO_CREATE); 
		} else if (mPayService != null) {
			try {
				result = mPayService.queryBalance(appkey);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 下载payment新版本
	 */
	public void doUpdatePayment(String updateUrl, String md5) {
		// Each call starts a new AsyncTask, so the download and checksum work run off the calling
		// thread. execute must be called from the main thread.
		UpdatePaymentThread paymentThread = new UpdatePaymentThread(updateUrl, md5);
		paymentThread.execute();
	}
	
	
	/**
	 * 下载最新版
	 *
	 */
	public class UpdatePaymentThread extends AsyncTask {
		private String mUpdateUrl="";
		/**
		 * The expected checksum, compared against the computed lowercase hex while ignoring case.
		 */
		private String mMd5String="";
		
		public UpdatePaymentThread(String updateUrl, String md5) {
			mUpdateUrl = updateUrl; 
			mMd5String = md5;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			downloadUpdate();
			return null;
		}
		
		public void downloadUpdate() {
			String fullFileName = "";
			InputStream is = null;
			FileOutputStream FOS = null;
			try {
				// The file name is the text after the last slash, for example ".../pay-2.apk"
				// gives "pay-2.apk". A URL with no slash gives -1 + 1 = 0, which keeps the whole
				// string.
				int index = mUpdateUrl.lastIndexOf("/");
				String fileName = mUpdateUrl.substring(index + 1);
				String updateFolder;
				
				// Writable external storage is preferred; read-only or missing media falls back to
				// the app's private files directory.
				if (sdcardExist()) {
					updateFolder = Environment.getExternalStorageDirectory().getPath();
				} else {
					updateFolder = mContext.getFilesDir().getAbsolutePath();
				}
				// 0755 is an octal literal: owner read/write/execute, group and others
				// read/execute.
				myChmod(updateFolder, 0755);
				fullFileName = updateFolder + "/" + fileName;
				URL Url = new URL(mUpdateUrl);
				URLConnection conn = Url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				is = conn.getInputStream();
				long fileSize = conn.getContentLength();
				// A content length of 0 goes to the not-found branch before any output file is
				// opened.
				if (fileSize != 0) {
					FOS = new FileOutputStream(fullFileName);
					
					byte buf[] = new byte[1024]; 
					int numread;
					float fDownloadFilePosition = 0.0f;
					float process;
					while ((numread = is.read(buf)) != -1) {
						FOS.write(buf, 0, numread);
						fDownloadFilePosition += numread;
						// The fraction is scaled to a percentage, for example 1024 of 4096 bytes
						// gives 0.25 and reports 25. One progress message is sent per buffer read.
						process = fDownloadFilePosition / fileSize;
						TransMessageSender.getInstance().sendUpdateProgressMessage((int)(process * 100));
					}
					//计算md5sum
					String md5String = myGetMd5String(fullFileName);
					myChmod(fullFileName, 0644);
					createMd5File(fullFileName+".md5", md5String);
					
					if (md5String.equalsIgnoreCase(mMd5String)) {
						TransMessageSender.getInstance().sendUpdateFinishedMessage(fullFileName);		
					} else {
						TransMessageSender.getInstance().sendUpdateStatusMessage(TransPaymentConfig.UPDATE_STATUS_ERROR_CHECK_MD5SUM_FAILED);
					}
					
					is.close();
					FOS.close();
				} else {
					TransMessageSender.getInstance().sendUpdateStatusMessage(TransPaymentConfig.UPDATE_STATUS_ERROR_URL_NOT_FOUND);
					deleteFile(fullFileName);	
				}
			} catch (FileNotFoundException  ex) {
				ex.printStackTrace();
				TransMessageSender.getInstance().sendUpdateStatusMessage(TransPaymentConfig.UPDATE_STATUS_ERROR_URL_NOT_FOUND);
				deleteFile(fullFileName);
			} catch (SocketException ex) {
				ex.printStackTrace();
				TransMessageSender.getInstance().sendUpdateStatusMessage(TransPaymentConfig.UPDATE_STATUS_ERROR_TIMEOUT);
				deleteFile(fullFileName);
			} catch (Exception ex) {
				//未知错误
				ex.printStackTrace();
				TransMessageSender.getInstance().sendUpdateStatusMessage(TransPaymentConfig.UPDATE_STATUS_ERROR_UNKNOWN_ERROR);
				deleteFile(fullFileName);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (FOS != null) {
						FOS.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * md5 checksum
	 */
	public void createMd5File(String filename, String md5String) {
		// FileWriter truncates an existing file, so a rerun replaces the stored hash instead of
		// appending to it.
		File md5File = new File(filename);
		if (!md5File.exists()) {
			try {
				md5File.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter output;
		try {
			output = new BufferedWriter(new FileWriter(md5File));
			output.write(md5String);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 返回文件md5sum
	 * @param fileName
	 */
	public String myGetMd5String(String fileName) {
		// Reads the file in 1 KB chunks into the digest. It returns null when the path is not a
		// regular file or when any open, read or digest error occurs.
		MessageDigest digest = null;    
		byte[] buffer = new byte[1024];    
		int len;
		
		File f = new File(fileName);
		if(f.isFile()) {
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(f);
				while((len=in.read(buffer,0,1024))!=-1){    
					digest.update(buffer,0,len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}    
			return byte2hex(digest.digest()).toLowerCase();
		}    
		return null;
	}    
	
	public String byte2hex(byte[] bytes) {
		// Each byte becomes two digits, high nibble first. For example, byte -89 (0xA7) gives (-89
		// >> 4) & 0xf = 10, which is 'a', and -89 & 0xf = 7, which is '7'. The mask undoes sign
		// extension, so a 16-byte MD5 digest yields 32 characters.
		String hex = "";
		for(int i = 0; i < bytes.length; i++) {
			hex += "0123456789abcdef".charAt((bytes[i] >> 4) & 0xf);
			hex += "0123456789abcdef".charAt(bytes[i] & 0xf);
		}
		
		return hex;
	}
	
	//if this payment update failed, delete the payment
	public boolean deleteFile(String fullFileName) {
		// Returns false when the file is absent or cannot be removed.
		File fileName = new File(fullFileName);
		return (fileName.delete());
	}
	
	//chmod dir
	public int myChmod(String dir, int mode) {
		// Calls the setPermissions method of android.os.FileUtils by reflection. Any lookup or
		// invocation failure is printed and leaves the -1 result.
		int ret = -1;
		try {
			Class<?> fileUtils = Class.forName("android.os.FileUtils");
			Method setPermissions = fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
			ret = (Integer)setPermissions.invoke(null, dir, mode, -1, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * sdcard exist?
	 */
	public boolean sdcardExist() {
		// Only MEDIA_MOUNTED counts as present, because both flags must be true; read-only media
		// returns false.
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			//We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all
			// we need to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}
	
	/**
	 * 检测payment版本，是否需要升级
	 * @param versionCode
	 */
	public boolean hasUpdate(int versionCode) {
		// Runs the network request synchronously on the caller's thread; the timer task calls it
		// from the timer thread.
		CheckUpdate checkUpdate = new CheckUpdate(versionCode);		
		return checkUpdate.hasUpdate();
	}
	
	public class CheckUpdate {
		private int mVersionCode;
		
		public CheckUpdate(int versionCode) {
			mVersionCode = versionCode;
		}
		
		public boolean hasUpdate() {
			boolean bHasUpdate = false;
			// The version is appended as "&version=N", so the resource URL must already contain a
			// query string. N is 0 when the package is missing.
			String check_update_url = mContext.getString(R.string.trans_payment_update_url) +
					"&version=" + mVersionCode;
			InputStream is = null;
			
			// Size of each character chunk read from the body, not a limit on the body's length.
			int len = 1024;

			HttpURLConnection conn = null;
			try {
				URL url = new URL(check_update_url);
				conn = (HttpURLConnection)url.openConnection();
				conn.setReadTimeout(10*1000);
				conn.setConnectTimeout(15*1000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				int response = conn.getResponseCode();
				if (response == TransPaymentManager.RESPONSE_STATUS_OK) {
					is = conn.getInputStream();
					String contentAsString = readIt(is, len);
					contentAsString = contentAsString.trim();
					
					// An empty or whitespace-only body, or a body without the "update" key,
					// returns false and leaves all three fields unchanged.
					if (!contentAsString.equals("")) {
						JSONObject jo = new JSONObject(contentAsString);
						if (jo.has(JSON_KEY_UPDATE)) {
							bHasUpdate = jo.getBoolean(JSON_KEY_UPDATE);
							
							if (bHasUpdate) {
								String updateUrl = "";
								String md5sum = "";
								if (jo.has(JSON_KEY_URL)) {
									updateUrl = jo.getString(JSON_KEY_URL);
								}
								
								if (jo.has(JSON_KEY_MD5SUM)) {
									md5sum = jo.getString(JSON_KEY_MD5SUM);
								}
								// The fields are written only after both optional strings are
								// read, so a JSON error part-way through leaves the previous
								// values in place.
								setPaymentHasUpdate(true);
								setPaymentUrl(updateUrl);
								setPaymentMd5(md5sum);
							} else {
								setPaymentHasUpdate(false);
							}
							
						}
					}
					if (is != null) {
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path once openConnection has returned, whether or not an error
				// occurred.
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			return bHasUpdate;
		}
		
		public String readIt(InputStream s, int len) throws IOException, UnsupportedEncodingException {
			Reader reader = null;
			// Decodes as UTF-8 and reads until end of stream, appending each chunk of up to len
			// characters.
			reader = new InputStreamReader(s, "UTF-8");
			char[] buffer = new char[len];
			StringBuilder content = new StringBuilder();
			int numread;
			while ((numread = reader.read(buffer)) != -1) {
				content.append(buffer, 0, numread);
			}
			return content.toString();
		}
		
		public boolean fileExist(String fullFileName) throws IOException{
			File fileName = new File(fullFileName);
			return fileName.exists();
		}
	}
	
	public void setPaymentHasUpdate(boolean hasUpdate) {
		this.mPaymentHasUpdate = hasUpdate;
	}
	
	/**
	 * Reflects the most recent update check that reached a parsable "update" key.
	 */
	public boolean paymentHasUpdate() {
		return this.mPaymentHasUpdate;
	}
	
	public void setPaymentUrl(String url) {
		this.mPaymentUpdateUrl = url;
	}
	
	public String getPaymentUrl() {
		return this.mPaymentUpdateUrl;
	}
	
	public void setPaymentMd5(String md5sum) {
		this.mPaymentMd5sum = md5sum;
	}
	
	public String getPaymentMd5() {
		return this.mPaymentMd5sum;
	}
	

	/**
	 * my isPackageInstalled
	 * @param packageName
	 */
	public boolean packageInstalled(String packageName) {
		boolean bRet = false;
		// Scans every installed package and matches the name regardless of case.
		List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
				bRet = true;  
				break;
			}
		}
		return bRet;
	}

	
	/**
	 * 安装payment
	 */
	public void installPackage(String fullApkName) {	
		Intent intent = new Intent();
		// The APK MIME type makes ACTION_VIEW open the system package installer. NEW_TASK is
		// required when mContext is not an Activity.
		intent.setDataAndType(Uri.fromFile(new File(fullApkName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		mContext.startActivity(intent);
	}
	
	public void singleUpdateCheck() {
		// A one-shot check queued on the same timer thread, so it runs only after any task already
		// in progress there.
		mCheckUpdateTimer.schedule(new CheckPaymentUpdateTimerTask(), 0);
	}
	
	/**
	 * 心跳定时器
	 * 检测支付服务是否连接
	 *
	 */
	public class PayServiceTimerTask extends TimerTask {
		@Override
		public void run() {
			//检测支付服务是否连接，没有连接则绑定
			Log.v(TransPaymentConfig.TRANS_PAYMENT_LOG_TAG, "heartbeat: check if service is connected!");
			// Binds only when disconnected and the payment package is installed; otherwise the
			// heartbeat does nothing.
			if ((mPayService == null) && packageInstalled(TransPaymentConfig.PAYMENT_PACKAGE_NAME)) {
				mContext.bindService(new Intent(TransPaymentConfig.TRANSMENSION_PAYMENT_SERVICE).setPackage(TransPaymentConfig.PAYMENT_PACKAGE_NAME), mConnection, Context.BIND_AUTO_CREATE);
			} 
		}
	}
	
	/**
	 * 定时检测payment版本
	 */
	public class CheckPaymentUpdateTimerTask extends TimerTask {
		@Override
		public void run() {
			//检测payment更新
			Log.v(TransPaymentConfig.TRANS_PAYMENT_LOG_TAG, "heartbeat: check if payment has update!");
			// Stays 0 when the package is missing or its info lookup fails, so the server is asked
			// with version=0.
			int versionCode = 0;
			if (packageInstalled(TransPaymentConfig.PAYMENT_PACKAGE_NAME)) {
				PackageInfo pinfo;
				try {
					pinfo = mContext.getPackageManager().getPackageInfo(TransPaymentConfig.PAYMENT_PACKAGE_NAME, 0);
					versionCode = pinfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The return value is dropped; callers read the outcome through paymentHasUpdate,
			// getPaymentUrl and getPaymentMd5.
			hasUpdate(versionCode);
		}
	}
}
