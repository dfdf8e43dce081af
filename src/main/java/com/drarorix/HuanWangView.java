/*
 * Carries out in-app payment through HuanPayManager behind the IAdView interface; the ad, login
 * and balance methods do nothing. For items, showPayItems stores the item, price and a new serial
 * number, then TellMyServer sends a GET to the game server through HttpEngine. Only when the JSON
 * reply has iRet "0" does ReCallPayRes start the payment with an order string. Its callback
 * reports state 1 as success and 2 as failure to GameActivity. showOffer skips the server step and
 * starts the payment directly, with a callback that ignores its result.
 */
package com.drarorix;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.drarorix.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;
import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanWangView implements IAdView  {
	String LogTag = "==Huan Wang Pay==";
	GameActivity mGameActivity;
	HuanPayManager mHuanPayManager;
	/**
	 * Sent as appPayKey in every order string.
	 */
	String payKey="102";
	/**
	 * Shared by the server request and the order of one purchase; each new showOffer or
	 * showPayItems replaces it.
	 */
	String serialNum;
	interface PAYTYPE {
		int PAYOFFER = 0;
		int PAYITEMS = 1;
	}
	/**
	 * Picks which GameActivity result method the payment callback calls.
	 */
	int mPayType;
	Timer timer = new Timer();
	TimerTask task;
	int mLastPrice;
	String mLastName;
	int mLastPayItem_itemId;
	Thread mThreadTellServer;
	/**
	 * Both URLs come from manifest meta-data and stay "" if the package lookup fails; a missing
	 * key gives null, which string concatenation writes as "null".
	 */
	String mHuanWangRecallUrl = "";
	String mHuanWangTellServerUrl = "";
	boolean mStartPay = false;
	/**
	 * Created on the constructing thread, so posted runnables and the pay manager's messages run
	 * on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Written by the tell-server thread and read later in the runnable it posts.
	 */
	private String mServerResult = null;
	
	HuanWangView(GameActivity gameActivity) {
		mGameActivity = gameActivity;
		//Load Config
		try {
 		    ApplicationInfo ai = mGameActivity.getPackageManager().getApplicationInfo(mGameActivity.getPackageName(), PackageManager.GET_META_DATA);
 		    Bundle bundle = ai.metaData;
 		   
 		   mHuanWangRecallUrl = bundle.getString("HuanWangPayRecallUrl");
 		   mHuanWangTellServerUrl = bundle.getString("HuanWangPayTellServerUrl");
 		} catch (PackageManager.NameNotFoundException e) {
 		    e.printStackTrace();
 		  }
		
		mHuanPayManager = HuanPayManager.getInstance(gameActivity, mHandler);
	}

	/**
	 * Example: the 14-digit timestamp followed by random value 42 appends just "42", so serials
	 * range from 15 to 19 digits.
	 */
	public static String getSerialNum() {  
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");  
        Date date = new Date();  
        String strDate = format.format(date);  
        Random rand = new Random();  
        return strDate + String.valueOf(rand.nextInt(100000));  
	}

	@Override
	public void showAD(int gravity) {
		
	}

	@Override
	public void hideAD() {

	}

	@Override
	public void showOffer(String commonString, int needPoint, int returnPoint, int showType, int fullOpenPoint) {
		mStartPay = true;
		mPayType = PAYTYPE.PAYOFFER;
		mLastPrice = needPoint;
		
		serialNum = getSerialNum();
		Log.d(LogTag, "SerialNum:" + serialNum);
		// Query-style order: productName is the offer text, count is fixed at 1 and the price is
		// needPoint unchanged.
		String tellme = "appSerialNo="+serialNum+"&appPayKey="+payKey;
        tellme += "&productName="+commonString+"&productCount=1&productDescribe=&";
        tellme += "productPrice=" + mLastPrice+ "&orderType=huan&paymentType=00&productDetailURL=&";
        tellme += "noticeUrl=" + mHuanWangRecallUrl + "&extension=no";
		try {
			mHuanPayManager.pay(tellme, new HuanCallback(){

				// The state is ignored, so this path sends no result to GameActivity.
				@Override
				public void callback(int state, String log) {
					
				}});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showPayItems(String userName, int itemId, String name, String description, float fprice, int showType) {
		mStartPay = true;
		mPayType = PAYTYPE.PAYITEMS;
		mLastPayItem_itemId = itemId;
		// The cast truncates, e.g. 9.99 becomes 9.
		mLastPrice = (int)fprice;
		
		serialNum = getSerialNum();
		mLastName = name;
		Log.d(LogTag, "SerialNum:" + serialNum);
		TellMyServer();
	}
	
	/**
	 * Example: base URL plus "?action=A1014&strUsername=<device
	 * number>&iPrice=9&sSerialNum=<serial>".
	 */
	public String makeTellMyServerUrl() {
		String res = mHuanWangTellServerUrl;
		res += "?action=A1014&strUsername=" + getUserName() + "&iPrice=" + mLastPrice + "&sSerialNum=" + serialNum;
		return res;
	}
	
    /**
     * Posting to mHandler lets any thread call this.
     */
    public void ShowMessage(final String s)
    {
        mHandler.post(new Runnable() {  
            public void run() {  
            	Toast.makeText(mGameActivity, s, Toast.LENGTH_SHORT).show();
            }  
        });
    }
	
	public void TellMyServer() {
		mThreadTellServer = new Thread(null, new Runnable() {
    		public void run(){
    			String request = makeTellMyServerUrl();
    			Log.i(LogTag, "Server request:" + request);
    			// A null result is handled below as a failed check.
    			mServerResult = HttpEngine.getStringWith(request);
    			Log.i(LogTag, "Server returned:" + mServerResult);
    			
    			mHandler.post(new Runnable() {
		    		public void run(){
		    			boolean bRes = false;
		    			if(mServerResult != null) {
		    				JSONObject json = null;
		    				String res = null;
							try {
								json = new JSONObject(mServerResult);
								// A missing key throws and leaves res null, so only a reply with
								// iRet "0" passes.
								res = json.getString("iRet");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
		    			    if("0".equalsIgnoreCase(res)) {
		    			    	bRes = true;
		    			    } 
		    			}
		    			
		    			if(bRes == true) {
		    				ReCallPayRes();
		    			} else {
		    				// Already on the handler thread; this only delays the toast to a later
		    				// message.
		    				mHandler.post(new Runnable() {
				        		public void run(){
		    	            	Toast.makeText(mGameActivity, mGameActivity.getString(R.string.HUANWANG_CONNECT_ERROR), Toast.LENGTH_LONG).show();
				        		}        		
		    	        	});
		    			}
					}
				});
	    	}
		}, "tellmyserver");
		mThreadTellServer.start();    	
    	try {
    		// The caller waits for the HTTP request, but the reply is handled in the posted
    		// runnable, so the payment has not started when this returns.
    		mThreadTellServer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}   
	}
	
	
	
	/**
	 * Same order format as showOffer, but with the item name and the truncated item price.
	 */
	void ReCallPayRes() {
		String tellme = "appSerialNo="+serialNum+"&appPayKey="+payKey;
		tellme += "&productName="+mLastName+"&productCount=1&productDescribe=&";
		tellme += "productPrice=" + mLastPrice * 1 + "&orderType=huan&paymentType=00&productDetailURL=&";
		tellme += "noticeUrl=" + mHuanWangRecallUrl + "&extension=no";
		Log.i(LogTag, "pay:" + tellme);
		try {
			mHuanPayManager.pay(tellme, new HuanCallback(){
				@Override
				public void callback(int state, String log) {
					// Only states 1 and 2 are reported; mPayType and the item id are read when the
					// callback runs.
					if(state == 1) {
						ShowMessage(mGameActivity.getString(R.string.HUANWANG_PAYSUCCESS));
						if(mPayType == PAYTYPE.PAYOFFER)
							mGameActivity.setOfferRes(true);
						else
							mGameActivity.setPayItemsRes(true, "", mLastPayItem_itemId, "");
		    		} else if(state == 2) {
		    			ShowMessage(mGameActivity.getString(R.string.HUANWANG_PAYFAIL));
		    			if(mPayType == PAYTYPE.PAYOFFER)
							mGameActivity.setOfferRes(false);
						else
							mGameActivity.setPayItemsRes(false, "", mLastPayItem_itemId, "");
		    		}
				}});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void PaySuccess() {

	}
	
	@Override
	public void onResume() {
		Log.d(LogTag, "**RESUME**");
	}
	
	@Override
	public void onDestroy() {
		// Cancels the timer thread created with this view.
		timer.cancel();
	}
	
	@Override
	public void onPause() {

	}

	@Override
	public String getUserName() {
		UserAuth userauth = HuanUserAuth.getdevicesinfo(mGameActivity, null);
		return userauth.getDeviceNum();
	}
	@Override
	public void goToLogin(boolean loginIfNecessary) {
		
	}
	@Override
	public void queryBalance(String userName) {
		
	}
}
