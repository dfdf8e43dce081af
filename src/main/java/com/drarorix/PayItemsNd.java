/*
 * Runs an item purchase through NdCommplatform for NdView and reports the outcome through
 * NdView.NdPayItemsRes. Pay stores the item data in fields, then either buys at once when logged
 * in or starts a login whose success callback continues into goToBuyMenu; this is why the fields
 * must be set before checkLogin. goToBuyMenu builds an NdBuyInfo through checkBuyInfo, which
 * records its serial as mOrderId, and calls ndUniPay. The pay callback reports true on code 0 and
 * false for any other code.
 */
package com.drarorix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.drarorix.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayItemsNd {
	private String TAG = "NdpayActivity";
	private NdView mNdHandle;

 	private Intent intent;
 	private Bundle bundle;
 	private Button mButtonPay;
 	private Button mButtonNotPay;

	private String mUserName;
 	private String mBody;
 	private String mSubject;
	private int mItemId;
	/**
	 * Set from the serial in checkBuyInfo and passed back with each pay result.
	 */
	private String mOrderId;
 	private ProgressDialog progressDialog = null;
 	private String mPrice = null;

 	PayItemsNd(NdView ndHandle) {
 		mNdHandle = ndHandle;
 	}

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
        NdCommplatform.getInstance().ndLogin(mNdHandle.mGameActivity, new NdMiscCallbackListener.OnLoginProcessListener() {

            public void finishLoginProcess(int code) {
                hideLoading();
                String tip = null;
                if (code == 0) {
                	tip = mNdHandle.mGameActivity.getResources().getString(R.string.NdLoginSucess);

                    NdCommplatform.getInstance().ndSendChannel(
                    		mNdHandle.mGameActivity, null);
                    goToBuyMenu();
                } else if (code == -12) {
                	tip = mNdHandle.mGameActivity.getResources().getString(R.string.NdLoginFailed);
                } else {
                	tip = mNdHandle.mGameActivity.getResources().getString(R.string.NdLoginError)+code;
                }
                // Any nonzero code reports failure with an empty order id, because no serial
                // exists until checkBuyInfo runs; code 0 has already gone on to the purchase
                // without reporting here.
                if (code != 0) {
                	mNdHandle.NdPayItemsRes(false, "", mItemId);
                }
                
                Toast.makeText(mNdHandle.mGameActivity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a new non-cancelable dialog on each call; hideLoading in the login callback is what
     * closes it.
     */
    protected void showLoading() {
        progressDialog = new ProgressDialog(mNdHandle.mGameActivity);
        progressDialog.setMessage("Loading");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }



    /**
     * Returns null after a toast for a null, blank or below-0.01 price; e.g. Pay with 0f stores
     * "0.0", which is rejected as too small. In that case goToBuyMenu returns without calling
     * NdPayItemsRes.
     */
    private NdBuyInfo checkBuyInfo() {
        NdBuyInfo ndBuyInfo = null;

        String serial = getOutTradeNo();
        // Recorded before the price checks, so a rejected order still leaves this serial in
        // mOrderId.
        mOrderId = serial;
        String productId = "10000";
        String productName = mSubject;
        String priceStr = mPrice;
        String description = mBody;

        // 道具价格不能太小
        if (priceStr == null || priceStr.trim().equals("".trim())) {
            Toast.makeText(mNdHandle.mGameActivity, "Pricess Error", Toast.LENGTH_SHORT).show();
            return null;
        }

        double price = Double.parseDouble(priceStr);
        if (price < 0.01) {
            Toast.makeText(mNdHandle.mGameActivity, "price Too Small", Toast.LENGTH_SHORT).show();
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
		return Settings.Secure.getString(mNdHandle.mGameActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	/**
	 * The serial joins the MMddHHmmss stamp, the package tail and the item id, e.g. package
	 * "a.b.game" with item 7 gives the stamp followed by "_game_7"; a package without an inner dot
	 * is used whole.
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String strKey = format.format(date);

		String sPackageName = mNdHandle.mGameActivity.getApplicationInfo().packageName;
		int ipos = sPackageName.lastIndexOf('.');
		if (ipos > 0 && ipos < (sPackageName.length()-1)) {
			sPackageName = sPackageName.substring(ipos+1);
		}

		getAndroidId();
		String sId = String.valueOf(mItemId);
		Log.i(TAG, "====Pay OutTradeNo:" + strKey+"_"+sPackageName+"_"+sId);
		
		return strKey+"_"+sPackageName+"_"+sId;
	}

    void goToBuyMenu() {
        NdBuyInfo ndBuyInfo = checkBuyInfo();
        if (ndBuyInfo == null) {
        	return ;
        }

        int ret = NdCommplatform.getInstance().ndUniPay(ndBuyInfo, mNdHandle.mGameActivity, new NdMiscCallbackListener.OnPayProcessListener() {

            public void finishPayProcess(int code) {
            	// buyres gives one report per callback: true on code 0, and false for every other
            	// code, including -18003 and -18004, which also show their own texts.
            	boolean buyres = false;
                if (code == 0) {
                    Toast.makeText(mNdHandle.mGameActivity, mNdHandle.mGameActivity.getResources().getString(R.string.NdPaySucess), Toast.LENGTH_SHORT)
                    .show();

                    mNdHandle.NdPayItemsRes(true, mOrderId, mItemId);
                    buyres = true;
                } else if (code == -18003) {
                	Toast.makeText(mNdHandle.mGameActivity, mNdHandle.mGameActivity.getResources().getString(R.string.NdPayFailed),
                    		Toast.LENGTH_SHORT).show();
                } else if (code == -18004) {
                	Toast.makeText(mNdHandle.mGameActivity, mNdHandle.mGameActivity.getResources().getString(R.string.NdPayCancle),
                    		Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mNdHandle.mGameActivity, mNdHandle.mGameActivity.getResources().getString(R.string.NdPayError),
                    		Toast.LENGTH_SHORT).show();
                }

                if (!buyres) {
                	mNdHandle.NdPayItemsRes(false, mOrderId, mItemId);
                }
            }
        });

        // A nonzero return from ndUniPay shows the error toast and reports failure at once.
        if (ret != 0) {
            Toast.makeText(mNdHandle.mGameActivity, mNdHandle.mGameActivity.getResources().getString(R.string.NdPayError), Toast.LENGTH_SHORT).show();
            mNdHandle.NdPayItemsRes(false, mOrderId, mItemId);
        }
    }


	/**	 
	* Starts an item payment, logging in first if needed.
	*/
	public void Pay(String userName, String name, String description, float fprice, int itemId) {
		mUserName = userName;
		mItemId = itemId;
		mPrice = String.valueOf(fprice);
		mSubject = name;
		mBody = description;

		// When no one is logged in, the purchase goes on later in the login callback, or ends
		// there with a failure report.
		if (checkLogin()) {
			goToBuyMenu();
		}
	}
}
