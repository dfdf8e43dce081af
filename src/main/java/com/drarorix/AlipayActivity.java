/*
 * Screen that shows the game name and a price taken from GamePrice.mPrice, and lets the user pay
 * through the Alipay secure-payment client or decline. Tapping Pay builds an order string of
 * quoted key=value pairs, RSA-signs it, URL-encodes the signature, appends it with the sign type,
 * and hands the whole string to MobileSecurePayer, which replies through mHandler with code 1. The
 * handler checks the returned signature and status. Only a verified successful payment sets
 * RESULT_OK and closes the screen; other outcomes leave it open and post a failure event. Button
 * taps, the back key and the payment outcome are each reported through GameActivity.mPostData.
 */
package com.drarorix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.BaseHelper;
import com.alipay.android.MobileSecurePayHelper;
import com.alipay.android.MobileSecurePayer;
import com.alipay.android.ResultChecker;
import com.alipay.android.Rsa;
import com.drarorix.launcher.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlipayActivity extends Activity implements View.OnClickListener {
	private Button mButtonPay;
	private Button mButtonNotPay;
	private ProgressDialog mProgress = null;
	private Intent intent;
	private Bundle bl;
	private String TAG = "AlipayActivity";
	private String mPrice = null;
	private String mSubject;
	private String mBody;
	private String mPayRecallUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getIntent();
		bl = intent.getExtras();
		// Read once, at creation. A null price makes the Pay button show an error dialog instead
		// of paying.
		mPrice = GamePrice.mPrice;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // Becomes notify_url in the order, and stays null if the package lookup fails.
            mPayRecallUrl = bundle.getString("PayRecallUrl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		// The returned flag is not used here. onClick calls detectMobile_sp again and pays only
		// when it returns true.
		mspHelper.detectMobile_sp();
		setContentView(R.layout.alipaylayout);
		
		mButtonPay = (Button)this.findViewById(R.id.button_Pay);
		mButtonNotPay = (Button)this.findViewById(R.id.button_NotPay);
		mButtonPay.setOnClickListener(this);
		mButtonNotPay.setOnClickListener(this);
		TextView textGameName = (TextView)findViewById(R.id.alipayTextGameName);
		textGameName.setText(GameActivity.appName);
		mSubject = this.getResources().getString(R.string.TextSubject);
		// The order subject is the app name followed by the localized subject text.
		mSubject = GameActivity.appName + mSubject;			
		TextView textPrice = (TextView)findViewById(R.id.alipayGamePrice);
		textPrice.setText(mPrice);
	}

	/**
	 * Runs on the thread that created the activity. pay was given this handler with code 1, so
	 * only what==1 is acted on.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					String sMemo = "";
					try {
						String memo = "memo=";
						// Takes the text between "memo=" and ";result=" and strips the braces for
						// display. For example, "...memo={ok};result=..." gives "ok". If either
						// marker is missing, substring throws, and the catch shows whatever memo
						// was taken so far, possibly an empty string.
						int imemoStart = strRet.indexOf("memo=");
						imemoStart += memo.length();
						int imemoEnd = strRet.indexOf(";result=");
						memo = strRet.substring(imemoStart,imemoEnd);
						sMemo = memo;
						sMemo = sMemo.replace("{", "");
						sMemo = sMemo.replace("}", "");
						ResultChecker resultChecker = new ResultChecker(strRet);
						// A checkSign value of 1 means the signature check failed. An alert is
						// shown and the code falls through to the failure event.
						if (resultChecker.checkSign() == 1) {
							BaseHelper.showDialog(AlipayActivity.this, (String) getResources()
									.getText(R.string.TextTip), getResources().getString(R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						}
						else if(resultChecker.isPayOk()){
							GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY,"AlipayPaySuccess");	
							AlipayActivity.this.setResult(RESULT_OK, intent);
							finish();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(AlipayActivity.this, (String) getResources()
								.getText(R.string.TextTip), sMemo,
								R.drawable.infoicon);
					}
					// Reached after a bad signature, an unsuccessful result or a parsing
					// exception.
					GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY,"AlipayPayFail");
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
	 * Each value is wrapped in double quotes and the pairs are joined with &, for example
	 * total_fee="6". out_trade_no comes from getOutTradeNo.
	 */
	String getOrderInfo() {
		String strOrderInfo = "partner=" + '"' + "YOUR_ALIPAY_PARTNER_ID" + '"';
		strOrderInfo += "&";
		strOrderInfo += "seller=" + '"' + "YOUR_ALIPAY_PARTNER_ID" + '"';
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + '"' + getOutTradeNo() + '"';
		strOrderInfo += "&";
		strOrderInfo += "subject=" + '"' + mSubject + '"';
		strOrderInfo += "&";
		strOrderInfo += "body=" + '"' + "Pay Game" + '"';
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + '"' + mPrice + '"';
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + '"' + mPayRecallUrl + '"';
		return strOrderInfo;
	}
	
	public String getAndroidId()
	{
		return Settings.Secure.getString(
				getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Builds date_game_androidId, then adds _oem and _target when those data values exist; the
	 * date is ten digits in MMddHHmmss form. Only the last segment of the package name is kept,
	 * and only when a dot sits after position 0 and is not the final character. For example,
	 * com.x.mygame gives mygame, while a name ending in a dot is kept whole.
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strDate = format.format(date);
		String game = this.getApplicationInfo().packageName;
		int i = game.lastIndexOf('.');
		if(i>0 && i < game.length()-1)
			game = game.substring(i+1);
		String strAndroidId = getAndroidId();
		String Res = strDate + "_" + game + "_" + strAndroidId;
		String strOem = GameActivity.get().GetDataValue("OEM");
		if(strOem != null)
			Res += "_" + strOem;
		String strTarget = GameActivity.get().GetDataValue("TARGET");
		if(strTarget != null)
			Res += "_" + strTarget;
		Log.i(TAG, "====Pay OutTradeNo:" + Res);
		return Res;
	}

	/**
	 * The signType argument is not used; only content is passed to Rsa.sign.
	 */
	String sign(String signType, String content) {
		return Rsa.sign(content, "YOUR_ALIPAY_RSA_PRIVATE_KEY");
	}

	String getSignType() {
		return "sign_type=" + '"' + "RSA" + '"';
	}

	String getCharset() {
		return "charset=" + '"' + "utf-8" + '"';
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView == mButtonPay) {
			GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY,"AlipayButtonPay");
			if(mPrice == null){
				BaseHelper.showDialog(this, (String) this.getResources().getText(R.string.TextPayError),
						(String) this.getResources().getText(R.string.TextPayErrorMsg), R.drawable.infoicon);
			}else{
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
			boolean isMobile_spExist = mspHelper.detectMobile_sp();
			if (isMobile_spExist) {
				try {
					String orderInfo = getOrderInfo();
					String signType = getSignType();
					String strsign = sign(signType, orderInfo);
					strsign = URLEncoder.encode(strsign);
					String info = orderInfo + "&" + "sign=" + '"' + strsign
							+ '"' + "&" + getSignType();
					MobileSecurePayer msp = new MobileSecurePayer();
					// When pay returns true, a progress dialog replaces any previous one. mHandler
					// closes it when the result arrives, and onDestroy closes it if the screen
					// ends first.
					boolean bRet = msp.pay(info, mHandler, 1, this);
					if (bRet) {
						closeProgress();
						mProgress = BaseHelper.showProgress(this, null,
								getResources().getText(R.string.TextPaying), false,
								true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			}
		} else if (clickedView == mButtonNotPay) {
			GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY,"AlipayButtonNoPay");
			finish();
		}
	}

	/**
	 * Setting the field to null turns later calls into no-ops. Exceptions from dismiss are only
	 * logged.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back posts an event and finishes without calling setResult, so the caller gets Android's
		// default canceled result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			GameActivity.mPostData.postData(CPostData.KEY_AD_ALIPAY,"AlipayKeyBack");
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeProgress();
	}

	@Override
	protected void onResume() {
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

		}
		super.onResume();
	}
}
