/*
 * Shows a portrait purchase screen with the game name and a price copied from GamePrice.mPrice,
 * and runs that price through the NdCommplatform login and payment flow. Pressing pay checks login
 * first. If no one is logged in, showLogin opens the platform login behind a blocking progress
 * dialog, and a successful login continues into goToBuyMenu. goToBuyMenu builds an NdBuyInfo
 * through checkBuyInfo and hands it to ndUniPay. Only pay code 0 closes the screen with RESULT_OK;
 * after any failure the screen stays open for another try, the other button or back.
 */
package com.drarorix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.drarorix.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NdPayActivity extends Activity implements View.OnClickListener {
    private String TAG = "NdpayActivity";

 	private Intent intent;
 	private Bundle bundle;
 	private Button mButtonPay;
 	private Button mButtonNotPay;

 	private String mBody;
 	private String mSubject;
 	private ProgressDialog progressDialog = null;
 	/**
 	 * Copied from GamePrice.mPrice in onCreate; while it is null, the pay button does nothing.
 	 */
 	private String mPrice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	intent = this.getIntent();
        bundle=intent.getExtras();
        // Reads the price once, so later changes to GamePrice.mPrice reach this screen only when
        // it is created again.
        mPrice = GamePrice.mPrice;

        try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

    	setContentView(R.layout.ndpaylayout);

    	mButtonPay = (Button) findViewById(R.id.button_Pay);
    	mButtonNotPay = (Button) findViewById(R.id.button_NotPay);

    	mButtonPay.setOnClickListener(this);
    	mButtonNotPay.setOnClickListener(this);

    	TextView textGameName = (TextView) findViewById(R.id.alipayTextGameName);

    	textGameName.setText(GameActivity.appName);

    	mSubject = this.getResources().getString(R.string.TextSubject);
    	// The product name sent to the platform is the app name followed by the TextSubject
    	// string.
    	mSubject = GameActivity.appName+mSubject;

    	TextView textPrice = (TextView) findViewById(R.id.alipayGamePrice);
    	textPrice.setText(mPrice);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns true at once when the platform reports a logged-in user; otherwise it starts login
     * and returns false, leaving the purchase to the login callback.
     */
    private boolean checkLogin() {
        if (NdCommplatform.getInstance().isLogined()) {
            return true;
        } else {
            showLogin();
            return false;
        }
    }

    private void showLogin() {
        showLoading();
        NdCommplatform.getInstance().ndLogin(this, new NdMiscCallbackListener.OnLoginProcessListener() {

            public void finishLoginProcess(int code) {
                hideLoading();
                String tip = null;
                // Only code 0 goes on: it sends the channel report and moves straight into the
                // purchase, so the user need not press pay again. Code -12 shows the NdLoginFailed
                // text; any other code shows NdLoginError with the code appended, e.g. code 5
                // gives that text followed by 5.
                if (code == 0) {
                	tip = NdPayActivity.this.getResources().getString(R.string.NdLoginSucess);

                    NdCommplatform.getInstance().ndSendChannel(
                    		NdPayActivity.this, null);
                    goToBuyMenu();
                } else if (code == -12) {
                	tip = NdPayActivity.this.getResources().getString(R.string.NdLoginFailed);
                } else {
                	tip = NdPayActivity.this.getResources().getString(R.string.NdLoginError)+code;
                }
                
                Toast.makeText(NdPayActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until hideLoading runs from the login callback or from
        // onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }



    /**
     * Returns null after a toast when the price is null, blank or below 0.01; e.g. "0.005" parses
     * to 0.005 and is rejected. A non-numeric price makes parseDouble throw NumberFormatException.
     * Otherwise it returns a one-item order with a fixed product id and the serial from
     * getOutTradeNo.
     */
    private NdBuyInfo checkBuyInfo() {
        NdBuyInfo ndBuyInfo = null;

        String serial = getOutTradeNo();
        String productId = "10000";
        String productName = mSubject;
        String priceStr = mPrice;
        String description = getResources().getString(R.string.NdTextBody);

        // 道具价格不能太小
        if (priceStr == null || priceStr.trim().equals("".trim())) {
            Toast.makeText(this, "Pricess Error", Toast.LENGTH_SHORT).show();
            return null;
        }

        double price = Double.parseDouble(priceStr);
        if (price < 0.01) {
            Toast.makeText(this, "price Too Small", Toast.LENGTH_SHORT).show();
            return null;
        }

        ndBuyInfo = new NdBuyInfo();
        ndBuyInfo.setSerial(serial);
        ndBuyInfo.setProductId(productId);
        ndBuyInfo.setProductName(productName);
        ndBuyInfo.setProductPrice(price);
        ndBuyInfo.setCount(1);
        ndBuyInfo.setPayDescription(description);

        return ndBuyInfo;
    }

	//获得机器码
	public String getAndroidId() {
		return Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	/**
	 * Builds the serial from the ten-digit MMddHHmmss stamp, the package tail and the ANDROID_ID,
	 * joined by underscores. E.g. package "a.b.game" gives "game"; a package with no dot, or one
	 * ending in a dot, is used whole.
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		String sPackageName = getApplicationInfo().packageName;
		int ipos = sPackageName.lastIndexOf('.');
		if (ipos > 0 && ipos < (sPackageName.length()-1)) {
			sPackageName = sPackageName.substring(ipos+1);
		}

		String sId = getAndroidId();
		Log.i(TAG, "====Pay OutTradeNo:" + strKey+"_"+sPackageName+"_"+sId);
		
		return strKey+"_"+sPackageName+"_"+sId;
	}

    /**
     * Reached from onClick when already logged in, or from the login callback after a successful
     * login.
     */
    void goToBuyMenu() {
        NdBuyInfo ndBuyInfo = checkBuyInfo();
        if (ndBuyInfo == null) {
        	return ;
        }

        int ret = NdCommplatform.getInstance().ndUniPay(ndBuyInfo, this, new NdMiscCallbackListener.OnPayProcessListener() {

            // Only code 0 returns the launching intent with RESULT_OK and closes the screen. Codes
            // -18003 and -18004 show the NdPayFailed and NdPayCancle texts, and any other code
            // shows NdPayError; in all these cases the screen stays open.
            public void finishPayProcess(int code) {
                if (code == 0) {
                    Toast.makeText(NdPayActivity.this, NdPayActivity.this.getResources().getString(R.string.NdPaySucess), Toast.LENGTH_SHORT)
                    .show();

                    NdPayActivity.this.setResult(RESULT_OK, NdPayActivity.this.intent);
                    finish();
                } else if (code == -18003) {
                	Toast.makeText(NdPayActivity.this, NdPayActivity.this.getResources().getString(R.string.NdPayFailed),
                    		Toast.LENGTH_SHORT).show();
                } else if (code == -18004) {
                	Toast.makeText(NdPayActivity.this, NdPayActivity.this.getResources().getString(R.string.NdPayCancle),
                    		Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NdPayActivity.this, NdPayActivity.this.getResources().getString(R.string.NdPayError),
                    		Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A nonzero return from ndUniPay shows the error toast at once, apart from any result the
        // callback later reports.
        if (ret != 0) {
            Toast.makeText(this, getResources().getString(R.string.NdPayError), Toast.LENGTH_SHORT).show();
        }
    }


	@Override
	public void onClick(View v) {
		if (v == mButtonPay) {
			if (null == mPrice) {
				;
			} else if (checkLogin()) {
				goToBuyMenu();
			}
		} else if (v == mButtonNotPay) {
			finish();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; other keys return false and are not
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();         
        // Cancels a loading dialog that is still showing if the screen closes before the login
        // callback runs.
        hideLoading();
    }

    @Override
    protected void onResume() {
        // Re-applies the portrait lock whenever another orientation is requested at resume time.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
}
