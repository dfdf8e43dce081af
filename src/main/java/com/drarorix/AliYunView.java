/*
 * Implements only the item-purchase part of IAdView through the YunOS pay client; the ad, offer,
 * balance, login and lifecycle methods do nothing apart from a log line in onResume. showPayItems
 * stores the item in fields and starts a background thread. That thread first registers the order
 * with the game's own server using a URL read from manifest meta-data, and it calls AliYunPay only
 * when that server answers iRet "0". The outcome is posted through mHandler, and ReCallPayRes
 * reports it to GameActivity. The user name is the device's ANDROID_ID.
 */
package com.drarorix;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.pay.client.PayClient;
import com.aliyun.pay.client.YunOSPayResult;
import com.aliyun.pay.order.YunOSOrderManager;
import com.drarorix.launcher.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AliYunView implements IAdView{

	private static String partner = "YOUR_ALIYUN_PARTNER_ID";
	// 私钥值
	private static String prikey = "YOUR_ALIYUN_PRIVATE_KEY";
	
	String LogTag = "==AliYun Pay==";
	GameActivity mGameActivity;
	String mLastName, mLastDescription, mLastPrice;
	int mPayType, mLastPayItem_itemId;
	String mLastOrder;
	/**
	 * Both URLs are read from the application's manifest meta-data in the constructor. They stay
	 * null if the package lookup fails.
	 */
	String mAliYunRecallUrl = null;
	String mAliYunOrderUrl = null;
	/**
	 * Bound to the Looper of the thread that constructs this view, so Runnables posted from the
	 * payment thread run there.
	 */
	private Handler mHandler = new Handler();
	
	interface PAYTYPE {
		public static final int PAYOFFER = 0;
		public static final int PAYITEMS = 1;
	}
	
	AliYunView(GameActivity gameActivity){
		mGameActivity = gameActivity;
		try {
            ApplicationInfo appInfo = mGameActivity.getPackageManager()
                    .getApplicationInfo(mGameActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            mAliYunRecallUrl = bundle.getString("AliYunRecallUrl");
            mAliYunOrderUrl = bundle.getString("AliYunOrderUrl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void showAD(int gravity) {
		//we don't support AD now
	}

	@Override
	public void hideAD() {
		
	}

	@Override
	public void showOffer(String commonString, int pointNum,
			int returnPointNum, int showType, int fullOpenPoint) {
		//we don't support Offer now
	}
	
	/**
	 * Query string for action A1016 made of the ANDROID_ID user name, the whole-number price and
	 * the order UUID. For example, a price of 6.0f is sent as iPrice=6.
	 */
	public String makeTellMyServerUrl(){
		return mAliYunOrderUrl + "?action=A1016&strUsername=" + getUserName() +
				"&iPrice=" + mLastPrice + "&sSerialNum=" + mLastOrder;
	}

	/**
	 * Runs on the background thread. It builds a signed order from the stored name, price,
	 * callback URL and UUID, then calls YunPay. Returns true only when YunPay returns a result
	 * whose getPayResult is true; a thrown exception leaves result null and puts the exception
	 * text into the message.
	 */
	public boolean AliYunPay(){
		PayClient payClient = new PayClient();
		YunOSOrderManager yunMgr = new YunOSOrderManager();
		yunMgr.GenerateOrder(prikey, partner, "100", mLastName, mLastPrice, mAliYunRecallUrl, mLastOrder);
		String aliOrder = yunMgr.getOrder();
		String sign = yunMgr.getSign();
		YunOSPayResult result = null;
		String tmpMsg = "";
		Bundle bd = new Bundle();
		bd.putString("provider", "alipay");
		boolean bRes = false;
		if(payClient != null){
			try{
				result = payClient.YunPay(mGameActivity.getBaseContext(), aliOrder, sign, bd);
			}catch(Exception e){
				tmpMsg = e.getMessage() + "----" + e.getLocalizedMessage();
				Log.e("error", "payClient yunpay fail ," , e);
			}
		}
		String msg;
		if(result != null){
			if(result.getPayResult()){
				msg = mGameActivity.getString(R.string.ALIYUN_PAYSUCCESS);
				bRes = true;
			}else{
				msg = mGameActivity.getString(R.string.ALIYUN_PAYFAIL) + result.getPayFeedback();
			}
		}else{
			msg = mGameActivity.getString(R.string.ALIYUN_CALLFAIL) + tmpMsg;
		}
		// The message is passed through a field because the posted Runnable reads it later, on the
		// Handler's thread.
		mTmpMessage = msg;
		mHandler.post(new Runnable(){
        	public void run(){
        		Toast.makeText(mGameActivity, mTmpMessage, 20).show();
        	}});
		Log.i(LogTag,  "** AliYunPay() return:"+bRes);
		return bRes;
	}

	String mTmpMessage;
	@Override
	public void showPayItems(String userName, int itemId,
			String name, String description, float fprice, int showType) {
		mPayType = PAYTYPE.PAYITEMS;
		mLastPayItem_itemId = itemId;
		mLastName = name;
		mLastDescription = description;
		// The cast truncates the price to whole units, so 9.99f becomes "9".
		mLastPrice = String.valueOf((int)fprice);
		// A fresh random UUID identifies this order both on the game server and in the generated
		// YunOS order.
		mLastOrder = UUID.randomUUID().toString();
		// register the order with our server first, then start the payment
		Thread th = new Thread(null, new Runnable(){
			public void run(){
				String request = makeTellMyServerUrl();
				Log.i(LogTag, "Server request:" + request);
				// This network call blocks, which is why it runs on a separate thread. A null
				// reply, or an iRet that is missing or unparsable, counts as a rejection and
				// produces the connect-error toast.
				String serverResult = HttpEngine.getStringWith(request);
				Log.i(LogTag, "Server returned:" + serverResult);
				boolean bRes = false;
				if(serverResult != null){
					String res = null;
					try {
						res = new JSONObject(serverResult).getString("iRet");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Comparing from the literal side still works when res stayed null after a
					// JSON error.
					if("0".equalsIgnoreCase(res))bRes = true;
				}
				if(bRes){
					// The result is stored in a field so that the posted Runnable can hand it to
					// ReCallPayRes on the Handler's thread.
					mAliPayRes = AliYunPay();
					mHandler.post(new Runnable(){
			        	public void run(){
			        		ReCallPayRes(mAliPayRes);
			        	}});
				}else{
					mHandler.post(new Runnable(){
			        	public void run(){
			        		Toast.makeText(mGameActivity, mGameActivity.getString(R.string.ALIYUN_CONNECT_ERROR), 20).show();
			        	}});
				}
			}
		}, "tellmyserver");
		th.start();
	}
	boolean mAliPayRes = false;
	
	/**
	 * Chooses the GameActivity callback by the kind of purchase recorded in mPayType. The item
	 * path passes the stored item id and empty strings for the other arguments.
	 */
	void ReCallPayRes(boolean res){
		if(res){
			if(mPayType == PAYTYPE.PAYOFFER){
				mGameActivity.setOfferRes(true);
			}else{
				mGameActivity.setPayItemsRes(true, "", mLastPayItem_itemId, "");
			}
		}else{
			if(mPayType == PAYTYPE.PAYOFFER){
				mGameActivity.setOfferRes(false);
			}else{
				mGameActivity.setPayItemsRes(false, "", mLastPayItem_itemId, "");
			}
		}
	}

	@Override
	public void queryBalance(String userName) {
		
	}

	@Override
	public String getUserName() {
		return getAndroidId();
	}

	@Override
	public void goToLogin(boolean loginIfNecessary) {
		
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
	 * Per-device identifier that serves as the user name sent to the order server.
	 */
	public String getAndroidId()
	{
		return Settings.Secure.getString(
				mGameActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
