/*
 * Runs an Alipay item purchase for YoumiView. Pay stores the buyer, item and price, builds a
 * quoted key=value order string, signs it with RSA and passes it, together with mHandler, to
 * MobileSecurePayer. The handler parses the memo from the returned string, checks the signature
 * and the status, and reports the outcome through AliPayItemsRes with the stored order id and item
 * id. A paying dialog shown after the payment starts is closed by the handler through
 * closeProgress. Analytics events are posted for the button press, for success and for failure.
 */
package com.drarorix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.alipay.android.BaseHelper;
import com.alipay.android.MobileSecurePayHelper;
import com.alipay.android.MobileSecurePayer;
import com.alipay.android.ResultChecker;
import com.alipay.android.Rsa;
import com.drarorix.launcher.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayItemsAlipay {
	private String TAG = "AlipayActivity";
	private YoumiView mYoumiHandle;
	private Intent intent;
 	private Bundle bundle;
	private int mItemId;

	private String mUserName;
  	private String mBody;
 	private String mSubject;
 	private String mOrderId;
 	private ProgressDialog mProgress = null;
 	private String mPrice = null;
 	/**
 	 * Read from the AliPayItemsRecallUrl meta-data and sent as notify_url; stays null if the
 	 * package lookup fails.
 	 */
 	private String mPayRecallUrl = null;


	PayItemsAlipay(YoumiView youmiHandle) {
		mYoumiHandle = youmiHandle;

        try {
			ApplicationInfo ai = youmiHandle.mGameActivity.getPackageManager().getApplicationInfo(
					youmiHandle.mGameActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Needs the manifest to declare meta-data: with none, ai.metaData is null and
			// getString throws, which the NameNotFoundException catch does not cover.
			mPayRecallUrl = bundle.getString("AliPayItemsRecallUrl");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//检测安全支付服务及安装
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(youmiHandle.mGameActivity);
		mspHelper.detectMobile_sp();
	}

	/**
	 * 
	* @Description: create the order info. To get the order info, you should attach with the partner account
	* 				ID and create the orderinfo according to the sepcification
	*/
	String getOrderInfo() {
		// Makes and stores a new order id on every call; the handler later reports results under
		// this id.
		mOrderId = getOutTradeNo();
		//商户ID
		String strOrderInfo = "partner="+"\"" + "YOUR_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		//交易目标，支付宝账号
		strOrderInfo += "seller="+"\"" + "YOUR_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		//订单号
		strOrderInfo += "out_trade_no="+"\"" + mOrderId + "\"";
		strOrderInfo += "&";
		//商品名称
		strOrderInfo += "subject="+"\"" + mSubject + "\"";
		strOrderInfo += "&";
		//商品描述
		strOrderInfo += "body="+"\"" + mBody + "\"";
		strOrderInfo += "&";
		//金额
		strOrderInfo += "total_fee="+"\"" + mPrice + "\"";
		strOrderInfo += "&";
		//回调地址
		strOrderInfo += "notify_url="+"\"" + mPayRecallUrl + "\"";

		// Each field is key="value" and fields are joined by &, e.g. subject "Gem" and price "6.0"
		// give ...&subject="Gem"&body=...&total_fee="6.0"&notify_url=...
		return strOrderInfo;
	}

	//获得机器码
	public String getAndroidId() {
		return Settings.Secure.getString(mYoumiHandle.mGameActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		String sPackageName = mYoumiHandle.mGameActivity.getApplicationInfo().packageName;
		int ipos = sPackageName.lastIndexOf('.');
		if (ipos > 0 && ipos < (sPackageName.length()-1)) {
			sPackageName = sPackageName.substring(ipos+1);
		}

		// E.g. package "a.b.game", user "u1" and item 7 give the MMddHHmmss stamp followed by
		// "_game_u1_7"; a null user name appears as "null".
		String Res = strKey+"_"+sPackageName+"_"+mUserName+"_"+mItemId;

		Log.i(TAG, "====Pay OutTradeNo:" + Res);
		
		return Res;
	}


	/**
	 * 
	* @Description: sign the order info. 对订单信息进行签名
	* @param signType 签名方式
	* @param content 待签名订单信息
	*/
	String sign(String signType, String content) {
		return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * 
	* @Description:get the sign type we use. 获取签名方式
	*/
	String getSignType() {
		return "sign_type="+"\"RSA\"";
	}
	
	/**
	 * 
	* @Description: get the character set we use. 
	* 				获取字符集：charset="utf-8";
	*/
	String getCharset() {
		return "charset="+"\"utf-8\"";
	}

	
	/**	 
	* Builds and signs the order, then starts the Alipay payment.
	*/
	public void Pay(String userName, String name, String description, float fprice, int itemId) {
		// Stored first because getOrderInfo, getOutTradeNo and the result handler all read these
		// fields.
		mUserName = userName;
		mSubject = name;
		mBody = description;
		mItemId = itemId;
		// E.g. 6f becomes "6.0", which is sent as total_fee.
		mPrice = String.valueOf(fprice);

		GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY, "AlipayButtonPay");

		if (mPrice == null) {
			BaseHelper.showDialog(mYoumiHandle.mGameActivity, 
					(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextPayError),
					(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextPayErrorMsg), R.drawable.infoicon);
		} else {
			//检测安全支付服务及安装
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mYoumiHandle.mGameActivity);
			boolean isMobile_spExist = mspHelper.detectMobile_sp();

			// When the service is not detected, Pay returns without calling AliPayItemsRes.
			if (isMobile_spExist) {
					try {
						String orderInfo = getOrderInfo();

						String signType = getSignType();

						String strsign = sign(signType, orderInfo);
						// The signature is URL-encoded before it is quoted in; the final string is
						// the order info, then &sign="..." and &sign_type="RSA".
						strsign = URLEncoder.encode(strsign);

						//组装好参数
						String info = orderInfo + "&sign=\"" + strsign
						+ "\"&" + getSignType();

						// start the pay.
						MobileSecurePayer msp = new MobileSecurePayer();
						// mHandler acts only on messages whose what is 1, the value passed here.
						boolean bRet = msp.pay(info, mHandler, 1, mYoumiHandle.mGameActivity);

						// The paying dialog is shown only when pay returns true; any earlier
						// dialog is closed first, so mProgress refers to a single dialog.
						if (bRet) {
							// show the progress bar to indicate that we have started paying.
							closeProgress();

							mProgress = BaseHelper.showProgress(mYoumiHandle.mGameActivity, null,
									mYoumiHandle.mGameActivity.getResources().getText(R.string.TextPaying), false, true);
						}
					}catch(Exception ex) {
						ex.printStackTrace();
						BaseHelper.showDialog(mYoumiHandle.mGameActivity, 
								(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextPayError),
								(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextPayErrorMsg), R.drawable.infoicon);
						// Any exception while building, signing or starting the payment shows the
						// error dialog and reports failure with whatever mOrderId holds.
						mYoumiHandle.AliPayItemsRes(false, mOrderId, mItemId);
					}
			}
		}
	}


	/**
	 * the handler use to receive the pay result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String)msg.obj;
				switch (msg.what) {
				case 1:
				{
					closeProgress();
					BaseHelper.log(TAG, strRet);
					String sMemo = "";

					try {
						//处理交易结果
						String memo = "memo=";
						// Takes the text between "memo=" and ";result=", e.g.
						// "...memo={ok};result=..." gives "{ok}", and then "ok" once the braces
						// are removed. If ";result=" is absent, substring throws and the catch
						// shows a dialog whose memo is still empty.
						int imemoStart = strRet.indexOf("memo=");
						imemoStart += memo.length();
						int imemoEnd = strRet.indexOf(";result=");
						memo = strRet.substring(imemoStart, imemoEnd);
						sMemo = memo;

						//将"{}"去掉
						sMemo = sMemo.replace("{", "");
						sMemo = sMemo.replace("}", "");

						//对返回码进行判断
						ResultChecker resultChecker = new ResultChecker(strRet);
						// A checkSign result of 1 shows the check_sign_failed dialog and then
						// falls through to the failure report below.
						int retVal = resultChecker.checkSign();
						//验签失败
						if (retVal == 1) {
							BaseHelper.showDialog(mYoumiHandle.mGameActivity,
									(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextTip),
									mYoumiHandle.mGameActivity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
						} else if (resultChecker.isPayOk()) {
							//成功，则通知充值
							GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY, "AlipayPaySuccess");
							// Success reports true and returns, skipping the failure report and
							// super.handleMessage.
							mYoumiHandle.AliPayItemsRes(true, mOrderId, mItemId);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(mYoumiHandle.mGameActivity,
								(String) mYoumiHandle.mGameActivity.getResources().getText(R.string.TextTip),
								sMemo, R.drawable.infoicon);
					}

					// Reached after a failed signature check, a status that is not ok, or a
					// parsing exception; each of these reports false once.
					GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY, "AlipayPayFail");
					mYoumiHandle.AliPayItemsRes(false, mOrderId, mItemId);
				}
				break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * close the progress bar
	 */
	void closeProgress() {
		// Dismisses and clears mProgress; an exception from dismiss is printed and ignored, and
		// the call does nothing when no dialog is up.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
