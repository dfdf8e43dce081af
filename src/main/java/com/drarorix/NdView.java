/*
 * Connects the game to two Chinese mobile platforms: one SDK handles account login, the other
 * handles a balance of points that the player spends to unlock the game or buy items. The
 * constructor reads the app IDs and keys from the manifest, starts both platforms, fetches the
 * balance and asks for a version check. showOffer and showPayItems save their arguments in fields
 * and build a dialog. The dialog either spends points through a nested listener, pays through
 * another path, or opens the offer wall. onPause closes any open dialog and onResume rebuilds it
 * from those saved fields, and each result is passed back to GameActivity.
 */
package com.drarorix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.webservice.WebServiceListener;
import com.drarorix.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Shared dialog flags and the last arguments of each dialog live here, so updateCoin, the
 * lifecycle callbacks and the nested listeners can rebuild or finish a dialog without being given
 * its data again.
 */
public class NdView implements IAdView{
	GameActivity mGameActivity = null;
	AlertDialog mOfferDialog = null;
	
	boolean mPaySuccess = false;
	/**
	 * Set while the offer dialog should be on screen. onPause leaves it set so that onResume knows
	 * to show the dialog again.
	 */
	boolean mShowOffer = false;
	boolean mbInitOffer = false;
	
	// 应用信息从配置文件AndroidManifest.xml读取
	private int appID_91Bean = 0;
	private String appKEY_91Bean = null;
	
	//Offer data
	String mLastOffer_commonString;
	/**
	 * Last arguments given to showOffer. updateCoin and onResume pass them back to showOffer to
	 * rebuild the same dialog.
	 */
	int mLastOffer_needPoint, mLastOffer_returnPoint, mLastOffer_showType, mLastOffer_fullOpenPoint;

	// Dianjin data
	private OfferBanner mBannerLayout = null;

	// 应用信息
	private int mDianjinID = 0;
	private String mDianjinKEY = null;
	
	/**
	 * Point balance shown in the dialog messages. It stays 0 until the first successful getBalance
	 * response.
	 */
	private float mMCoin = 0;
	
	//PayItems data
	String mLastPayItem_userName, mLastPayItem_name, mLastPayItem_description;
	float mLastPayItem_fprice;
	int mLastPayItem_itemId,mLastPayItem_showType;
	/**
	 * Same role as mShowOffer, but for the pay-items dialog.
	 */
	boolean mShowPayItems = false;
	AlertDialog mPayItemsDialog = null;
	boolean mPayItemsSuccess = false;
	
    // 91Bean START --------------------------------------
	PayItemsNd mPayItemsNd = null;
    /**
     * Added to the login uin by both getUserName and goToLogin, so the same account gives the same
     * name on either path.
     */
    private final String ND_MARK = "_91";
	// 91Bean END --------------------------------------
	
	NdView(GameActivity context){
		// Steps run in order: read the first platform's config and call initial, read the point
		// platform's config and initialize it, ask for the balance, then start the version check.
		// A missing package only logs the error, and the IDs and keys keep their defaults of 0 and
		// null.
		super();
		mGameActivity = context;
		
    	//91Bean START
    	try {
    		//AndroidManifest中读取配置，可从这里清楚的看到NDAppID
    	    ApplicationInfo ai = mGameActivity.getPackageManager()
    	    		.getApplicationInfo(mGameActivity.getPackageName(), PackageManager.GET_META_DATA);
    	    Bundle bundle = ai.metaData;
    	    
    	    // The manifest keys are read as an int and a String. The values must be declared with
    	    // those types in the meta-data for the read to return them.
    	    appID_91Bean = bundle.getInt("91appID");
    	    appKEY_91Bean = bundle.getString("91appKEY");
    	} catch (PackageManager.NameNotFoundException e) {
    	    e.printStackTrace();
    	}
    	
 		// 91初始化
   		NdAppInfo appInfo = new NdAppInfo();
   		appInfo.setCtx(mGameActivity);
   		appInfo.setAppId(appID_91Bean);
   		appInfo.setAppKey(appKEY_91Bean);
   		// The first argument, 0, is passed as it stands.
   		NdCommplatform.getInstance().initial(0, appInfo);
	   	//91Bean END
   		
   		try {
    		//AndroidManifest中读取配置
    	    ApplicationInfo ai = mGameActivity.getPackageManager()
    	    		.getApplicationInfo(mGameActivity.getPackageName(), PackageManager.GET_META_DATA);
    	    Bundle bundle = ai.metaData;
    	    mDianjinID = bundle.getInt("DianjinID");
    	    mDianjinKEY = bundle.getString("DianjinKEY");
    	} catch (PackageManager.NameNotFoundException e) {
    	    e.printStackTrace();
    	}
    	
   		// Runs before updateCoin, so the first balance request is made after the platform has been
   		// given the ID and key read just above.
   		DianJinPlatform.initialize(mGameActivity,mDianjinID,mDianjinKEY);
   		
   		updateCoin();
   		
   		// Any Throwable thrown while starting the version check is swallowed, so the constructor
   		// still completes.
   		try{
	    	NdCommplatform.getInstance().ndAppVersionUpdate( context, new NdCallbackListener<Integer>(){
	    		@Override
				public void callback(int code, Integer versionInfo) {
	    			// Only a result code of 0 with a version result of 5 closes the activity.
	    			// Every other result lets the game continue.
	    			if(0 == code)
	    			{
	    				//版本检查结果为5时退出游戏
	    				switch(versionInfo)
	    				{
	    		    		case 5:
	        	    			mGameActivity.finish();
	    		    	    	break;

	    	                default:
	    	                    break;
	    	            }
	    			}
	    		}
	    	});
   		}catch(Throwable e){};
	}
	
	/**
	 * Asks for the balance asynchronously and handles only response code 0. If the balance has
	 * changed and the offer dialog is open, the dialog is rebuilt so its message shows the new
	 * value. That rebuild calls showOffer, which calls updateCoin again. The loop stops once a
	 * response returns the balance already stored. For example, 0 to 35 triggers one rebuild, and
	 * the next response of 35 triggers none.
	 */
	public void updateCoin() {
		Log.d(GameActivity.TAG,"Nd getBalance start");
		DianJinPlatform.getBalance(mGameActivity, new WebServiceListener<Float>() {
			@Override
			public void onResponse(int responseCode, Float t) {
				Log.d(GameActivity.TAG,"Nd getBalance responseCode:"+responseCode+" t:"+t);
				switch (responseCode) {
					case 0: 
						// The Float result is unboxed to compare it with the stored float.
						if(mMCoin != t) {
							mMCoin = t;
							if(null != mOfferDialog && mOfferDialog.isShowing()) {
								mOfferDialog.dismiss();
								showOffer(mLastOffer_commonString, mLastOffer_needPoint, mLastOffer_returnPoint, mLastOffer_showType, mLastOffer_fullOpenPoint);
							}
						}
					break;
				}
			}
		});
	}
	
	/**
	 * Does nothing. hideAD, onDestroy and queryBalance are also empty.
	 */
	@Override
	public void showAD(int gravity) {
		
	}

	@Override
	public void hideAD() {
	}

	/**
	 * Builds and shows the offer dialog, with buttons chosen by showType. 0 gives spend points and
	 * get points. 1 gives only pay for full version. 2 gives all three. Any other value shows a
	 * dialog with no title, message or buttons.
	 */
	@Override
	public void showOffer(String commonString, int needPoint,int returnPoint,int showType,int fullOpenPoint) {
		// Refreshes the balance in the background, so the message built below may show the old
		// value. updateCoin rebuilds the dialog if the balance changes.
		updateCoin();
		mShowOffer = true;
		if(false == mbInitOffer) {
			mbInitOffer = true;
		}
		// These values are saved before the dialog is built, so onResume and updateCoin can replay
		// the call exactly.
		mLastOffer_commonString = commonString;
		mLastOffer_needPoint = needPoint;
		mLastOffer_returnPoint = returnPoint;
		mLastOffer_showType = showType;
		mLastOffer_fullOpenPoint = fullOpenPoint;
		// The cost in points is the need minus the return. For example, needPoint 120 and
		// returnPoint 20 display as 100.00.
		float realNeedMoney = (float)(needPoint-returnPoint);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
		if (showType == 0) {
			builder.setTitle(commonString);
			builder.setMessage(mGameActivity.getString(R.string.NdCurCoin) + mMCoin + "\n" + 
					mGameActivity.getResources().getText(R.string.NdTextNeedUse) + "\t" + String.format("%.2f", realNeedMoney));
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.NdTextUsePoint),
					new NdOfferButtonListener(needPoint,returnPoint));
			// Opens the offer wall, where the player earns points. The dialog closes and the game
			// gets no result from this button.
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.NdGetCoin), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DianJinPlatform.showOfferWall(mGameActivity, DianJinPlatform.Oriention.SENSOR);
					GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "Ndpay OfferWall");
				}
			});
		} else if (showType == 1) {
			// The pay path gives no point cost. Its button hands control to
			// GameActivity.showNdpay.
			builder.setTitle(R.string.TextOnlyPayTitle);
			builder.setMessage(R.string.TextOnlyPayMsg);
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion), 
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mGameActivity.showNdpay();
							GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY,"NdpayPayFull");
						}
			});
		} else if(showType == 2){
			builder.setTitle(commonString);
			builder.setMessage(mGameActivity.getString(R.string.NdCurCoin) + mMCoin + "\n" + 
					mGameActivity.getResources().getText(R.string.NdTextNeedUse) + "\t" + String.format("%.2f", realNeedMoney));			
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion), 
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.showNdpay();
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY,"NdpayPayFull");
					}
				});
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.NdTextUsePoint),
					new NdOfferButtonListener(needPoint,returnPoint));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.NdGetCoin), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DianJinPlatform.showOfferWall(mGameActivity, DianJinPlatform.Oriention.SENSOR);
					GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY,"Ndpay OfferWall");
				}
			});
		}
		// The reference is kept so that updateCoin, onPause and PaySuccess can dismiss this exact
		// dialog.
		mOfferDialog = builder.create();
		// Only a cancel, such as the back key, reports a failed offer and clears the flag. Button
		// clicks close the dialog without calling this.
		mOfferDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mGameActivity.setOfferRes(false);
				mShowOffer = false;
			}
		});
		mOfferDialog.show();
	}

	/**
	 * Rebuilds any dialog that onPause closed. The offer dialog is skipped once PaySuccess has
	 * run, and the item dialog is skipped once a purchase has succeeded.
	 */
	@Override
	public void onResume() {
		if(mShowOffer && !mPaySuccess) {
			showOffer(mLastOffer_commonString, mLastOffer_needPoint, mLastOffer_returnPoint, mLastOffer_showType, mLastOffer_fullOpenPoint);
		}
		if(mShowPayItems && !mPayItemsSuccess) {
			showPayItems(mLastPayItem_userName,mLastPayItem_itemId,mLastPayItem_name,mLastPayItem_description,mLastPayItem_fprice,mLastPayItem_showType);
		}
	}

	/**
	 * Dismisses any open dialog and drops its reference, but leaves the show flags alone so
	 * onResume can tell what to restore.
	 */
	@Override
	public void onPause() {
		if(mShowOffer){
			if( null != mOfferDialog) {
				mOfferDialog.dismiss();
				mOfferDialog = null;
			}
		}
		
		if(mShowPayItems){
			if( null != mPayItemsDialog) {
				mPayItemsDialog.dismiss();
				mPayItemsDialog = null;
			}
		}
	}

	@Override
	public void onDestroy() {

	}

	/**
	 * Marks the offer as paid, so onResume no longer restores it, and closes any offer dialog
	 * still open. Nothing in this class sets mPaySuccess back to false.
	 */
	@Override
	public void PaySuccess() {
		mPaySuccess = true;
		if(null != mOfferDialog){
			mOfferDialog.dismiss();
			mOfferDialog = null;
		}
	}
	
	/**
	 * Item-purchase version of showOffer. showType 0 offers points only, 1 offers a direct
	 * purchase only, and 2 offers both plus the offer wall. The point cost comes from the price
	 * instead of need and return values.
	 */
	@Override
	public void showPayItems(String userName, int itemId, String name,
			String description, float fprice, int showType) {
		updateCoin();
		mShowPayItems = true;
		// Cleared on every call, so a success from an earlier item does not stop this dialog from
		// being restored on resume.
		mPayItemsSuccess = false;
		if(false == mbInitOffer) {
			mbInitOffer = true;
		}
		mLastPayItem_userName = userName;
		mLastPayItem_itemId = itemId;
		mLastPayItem_name = name;
		mLastPayItem_description = description;
		mLastPayItem_fprice = fprice;
		mLastPayItem_showType = showType;
		// Converts the item price to points at 100 points per unit, rounded to whole points, so
		// fprice 1.5 needs 150.00 points.
		float realNeedMoney = Math.round(fprice*100);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
		if (showType == 0) {
			builder.setTitle(name);
			builder.setMessage(mGameActivity.getString(R.string.NdCurCoin) + mMCoin + "\n" +
					mGameActivity.getResources().getText(R.string.NdTextNeedUse) + "\t" + String.format("%.2f", realNeedMoney));
			// The rounded point cost is passed as a whole number, with a return of 0, so the
			// listener spends exactly the number shown.
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.NdTextUsePoint),
					new NdPayItemsButtonListener((int)realNeedMoney,0));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.NdGetCoin), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DianJinPlatform.showOfferWall(mGameActivity, DianJinPlatform.Oriention.SENSOR);
					GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "Ndpay OfferWall");
				}
			});
		} else if (showType == 1) {
			// The direct-purchase path shows the price in currency and does not mention points.
			builder.setTitle(name);
			builder.setMessage(mGameActivity.getString(R.string.ND_PAYITEMSPrice)+
					"\t"+fprice+mGameActivity.getString(R.string.ND_PAYITEMSPriceUnit)+"\n");
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.ND_PAYITEMSButton), 
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the saved fields when the button is clicked, not when the dialog
						// was built, so a later showPayItems call changes what gets bought. The
						// PayItemsNd instance is created on first use.
						getPayItemsNd().Pay(mLastPayItem_userName,mLastPayItem_name,mLastPayItem_description,mLastPayItem_fprice,mLastPayItem_itemId);
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY,"NdpayPayFull");
						// Cleared so that onResume does not rebuild the dialog while the purchase
						// is running.
						mShowPayItems = false;
					}
			});
		} else if (showType == 2) {
			builder.setTitle(name);
			builder.setMessage(mGameActivity.getString(R.string.NdCurCoin) + mMCoin + "\n" +
					mGameActivity.getResources().getText(R.string.NdTextNeedUse) + "\t" + String.format("%.2f", realNeedMoney) + "\n" +
					mGameActivity.getString(R.string.ND_PAYITEMSPrice)+"\t"+fprice+mGameActivity.getString(R.string.ND_PAYITEMSPriceUnit)+"\n");
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.ND_PAYITEMSButton),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPayItemsNd().Pay(mLastPayItem_userName,mLastPayItem_name,mLastPayItem_description,mLastPayItem_fprice,mLastPayItem_itemId);
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY,"NdpayPayFull");
						mShowPayItems = false;
					}
			});
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.NdTextUsePoint),
					new NdPayItemsButtonListener((int)realNeedMoney,0));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.NdGetCoin), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DianJinPlatform.showOfferWall(mGameActivity, DianJinPlatform.Oriention.SENSOR);
					GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "Ndpay OfferWall");
				}
			});
		}
		// Unlike the offer dialog, cancelling here only clears the flag and does not send a result
		// to the game.
		mPayItemsDialog = builder.create();
		mPayItemsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mShowPayItems = false;	
			}
		});
		mPayItemsDialog.show();
	}
	
	/**
	 * Reports the result of a point purchase. The point spend supplies no transaction ID, so a
	 * random UUID is used instead, with the provider tag "dianjin".
	 */
	private void DianjinPayItemsRes(boolean isSuccess) {
		mPayItemsSuccess = isSuccess;
		mGameActivity.setPayItemsRes(isSuccess, UUID.randomUUID().toString(), mLastPayItem_itemId, "dianjin");
	}
	
	/**
	 * Reports the result of a direct purchase with the provider's transaction ID and the item ID.
	 * The dialog flag is cleared first, so it is not restored on resume.
	 */
	public void NdPayItemsRes(boolean isSuccess,String providerTransId,int itemId) {
		mShowPayItems = false;
		mPayItemsSuccess = isSuccess;
		mGameActivity.setPayItemsRes(isSuccess,providerTransId,itemId,"nd");
	}
	
	/**
	 * Click handler for the spend-points button on the pay-items dialog. It spends the points and
	 * sends the result to the game through DianjinPayItemsRes.
	 */
	public class NdPayItemsButtonListener implements android.content.DialogInterface.OnClickListener
	{
        int mNeedPoint,mReturnPoint;
        float mRealNeedMoney;
        ProgressDialog progressDialog;
        
		/**
		 * The listener keeps its own copy of the cost at creation time. A later change to the
		 * dialog fields does not change what this button spends.
		 */
		NdPayItemsButtonListener(int needpoint,int returnPoint){
			mNeedPoint = needpoint;
			mReturnPoint = returnPoint;
			mRealNeedMoney = (float)(needpoint - returnPoint);
		}
		
		/**
		 * Returns null and shows a toast if the app ID is 0 or the cost rounds below 0.01.
		 * Otherwise it returns an order for one unit of product "1" at the rounded price. For
		 * example, a cost of 0.004 formats as 0.00 and gives null.
		 */
		private NdBuyInfo checkBuyInfo() {
			NdBuyInfo buyInfo = null;
			String serial = getOutTradeNo();
			String productId = "1";
			String productName = mLastOffer_commonString;
			String priceStr = String.format("%.2f", mRealNeedMoney);
			String description = "";

			if(0 == appID_91Bean){
				Toast.makeText(mGameActivity,
						"appID error", Toast.LENGTH_SHORT).show();
			}
			else if (priceStr == null || priceStr.trim().equals("")) {
				Toast.makeText(mGameActivity, 
						"Pricess Error", Toast.LENGTH_SHORT).show();
			} else {
				double price = Double.parseDouble(priceStr);
				if (price < 0.01) {
					Toast.makeText(mGameActivity, 
							"price Too Small", Toast.LENGTH_SHORT).show();
				} else {
					buyInfo = new NdBuyInfo();
					buyInfo.setSerial(serial);
					buyInfo.setProductId(productId);
					buyInfo.setProductName(productName);
					buyInfo.setProductPrice(price);
					buyInfo.setCount(1);
					buyInfo.setPayDescription(description);
				}
			}
			return buyInfo;
		}
		
		/**
		 * Reads the device's ANDROID_ID from Settings.Secure.
		 */
		public String getAndroidId() {
			return Settings.Secure.getString(mGameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		/**
		 * 生成商户订单号。该值在商户应用中应该是唯一的。
		 */
		String getOutTradeNo() {
			// Builds an order number from ten digits of month, day, hour, minute and second, then
			// the last segment of the package name, the saved user name and the saved item ID.
			SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
			Date date = new Date();
			String strDate = format.format(date);
			String packageName = mGameActivity.getApplicationInfo().packageName;
			int lastIndex = packageName.lastIndexOf('.');
			// Keeps only the text after the last dot, so "a.b.game" becomes "game". A name with no
			// dot, one that starts with its only dot, or one that ends with a dot is used whole.
			if (lastIndex > 0 && lastIndex < packageName.length() - 1) {
				packageName = packageName.substring(lastIndex + 1);
			}

			Log.i("NdView", "====Pay OutTradeNo:" + strDate + "_" + packageName + "_" + mLastPayItem_userName + "_" + mLastPayItem_itemId);
			return strDate + "_" + packageName + "_" + mLastPayItem_userName + "_" + mLastPayItem_itemId;
		}
		
		
		/**
		 * Spends the cost from the balance in one asynchronous request. Response code 0 counts as
		 * success, and any other code counts as failure. Either way, a message box is shown and
		 * the result reaches the game once, when the box closes.
		 */
		void goToBuyMenu() {
			Log.d(GameActivity.TAG,"goToBuyMenu");
			GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpaygoToBuyMenu");
			//dianjin
			DianJinPlatform.consume(mGameActivity, getOutTradeNo(), mRealNeedMoney, 10000, new WebServiceListener<Integer>() {
				@Override
				public void onResponse(int responseCode, Integer t) {
					Log.d(GameActivity.TAG,"goToBuyMenu start");
					if (responseCode == 0) {
						
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpayBuySuccess");	
						Toast.makeText(mGameActivity, mGameActivity.getResources().getString(R.string.NdPaySucess), Toast.LENGTH_SHORT).show();
						
						// The OK button and a cancel both report the same result. One of them
						// fires, whichever way the player closes the box.
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener(){
        					@Override
        		            public void onClick(DialogInterface dialog, int which) {
        						DianjinPayItemsRes(true);
        		            }
        		        };
        		        DialogInterface.OnCancelListener okCancelListener = new DialogInterface.OnCancelListener() {
        		        	@Override
        					public void onCancel(DialogInterface dialog) {
        		        		DianjinPayItemsRes(true);
        					}
        		        };
                        NdPayItemsButtonListener.this.showMessageBox(
                        		(String)mGameActivity.getResources().getText(R.string.NdTextPaidSuccess),
                                "", 
                                okListener,
                                okCancelListener);
                        	
						Log.d(GameActivity.TAG,"goToBuyMenu success");
					} else {
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpayBuyFailed");
						DialogInterface.OnClickListener failedListener = new DialogInterface.OnClickListener(){
        					@Override
        		            public void onClick(DialogInterface dialog, int which) {
        						DianjinPayItemsRes(false);
        		            }
        		        };
        		        DialogInterface.OnCancelListener failedCancelListener = new DialogInterface.OnCancelListener() {
        		        	@Override
        					public void onCancel(DialogInterface dialog) {
        		        		DianjinPayItemsRes(false);
        					}
        		        };
                        NdPayItemsButtonListener.this.showMessageBox(
                        		(String)mGameActivity.getResources().getText(R.string.NdTextPaidFailed),
                                "", 
                                failedListener,
                                failedCancelListener);
						Log.d(GameActivity.TAG,"goToBuyMenu failed");
					}
				}
			});
				
				
		}
		
		/**
		 * The flag is cleared before the request starts, so a pause while it is pending does not
		 * bring the dialog back.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mShowPayItems = false;
			goToBuyMenu();
			dialog.dismiss();
		}

        /**
         * If the box cannot be built or shown, the cancel listener runs at once, so the result
         * still reaches the game.
         */
        private void showMessageBox(String title,
                String msg,
                DialogInterface.OnClickListener listerner,
                DialogInterface.OnCancelListener cancelListener) {
        	// The builder can throw if the activity can no longer show windows. The catch below
        	// handles that case.
        	GameActivity ctx = mGameActivity;
			Resources rc = ctx.getResources();
	        try {
	            new AlertDialog.Builder(ctx)
	                .setTitle(title)
	                .setMessage(msg)
	                .setNegativeButton(rc.getText(R.string.TextOK), listerner)
	                .setOnCancelListener(cancelListener)
	                .create()
	                .show();
        	} catch(Exception e) {				
        		// A null dialog is passed because no dialog was created. The listeners here do not
        		// use the argument.
        		cancelListener.onCancel(null);
    		}
        }
	}
	
	/**
	 * Spend-points handler for the offer dialog. It follows the same steps as the pay-items
	 * listener, but sends its result through GameActivity.setOfferRes.
	 */
	public class NdOfferButtonListener implements android.content.DialogInterface.OnClickListener
	{
        int mNeedPoint,mReturnPoint;
        float mRealNeedMoney;
        ProgressDialog progressDialog;
		
		/**
		 * The cost is need minus return. For example, 120 and 20 spend 100.
		 */
		NdOfferButtonListener(int needpoint,int returnPoint){
			mNeedPoint = needpoint;
			mReturnPoint = returnPoint;
			mRealNeedMoney = (float)(needpoint - returnPoint);
		}
		
		private NdBuyInfo checkBuyInfo() {
			NdBuyInfo buyInfo = null;
			String serial = getOutTradeNo();
			String productId = "1";
			String productName = mLastOffer_commonString;
			String priceStr = String.format("%.2f", mRealNeedMoney);
			String description = "";

			if(0 == appID_91Bean){
				Toast.makeText(mGameActivity,
						"appID error", Toast.LENGTH_SHORT).show();
			}
			else if (priceStr == null || priceStr.trim().equals("")) {
				Toast.makeText(mGameActivity, 
						"Pricess Error", Toast.LENGTH_SHORT).show();
			} else {
				double price = Double.parseDouble(priceStr);
				if (price < 0.01) {
					Toast.makeText(mGameActivity, 
							"price Too Small", Toast.LENGTH_SHORT).show();
				} else {
					buyInfo = new NdBuyInfo();
					buyInfo.setSerial(serial);
					buyInfo.setProductId(productId);
					buyInfo.setProductName(productName);
					buyInfo.setProductPrice(price);
					buyInfo.setCount(1);
					buyInfo.setPayDescription(description);
				}
			}
			return buyInfo;
		}
		
		public String getAndroidId() {
			return Settings.Secure.getString(mGameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		/**
		 * 生成商户订单号。该值在商户应用中应该是唯一的。
		 */
		String getOutTradeNo() {
			SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
			Date date = new Date();
			String strDate = format.format(date);
			String packageName = mGameActivity.getApplicationInfo().packageName;
			int lastIndex = packageName.lastIndexOf('.');
			if (lastIndex > 0 && lastIndex < packageName.length() - 1) {
				packageName = packageName.substring(lastIndex + 1);
			}

			// The offer order number uses the device ID where the item version uses the user name
			// and item ID.
			String androidId = getAndroidId();

			Log.i("NdView", "====Pay OutTradeNo:" + strDate + "_" + packageName + "_" + androidId);

			return strDate + "_" + packageName + "_" + androidId;
		}
		
		
		/**
		 * A success reports true through setOfferRes whether the box is confirmed or cancelled. A
		 * failure reports false either way.
		 */
		void goToBuyMenu() {
			Log.d(GameActivity.TAG,"goToBuyMenu");
			GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpaygoToBuyMenu");
			//dianjin
			DianJinPlatform.consume(mGameActivity, getOutTradeNo(), mRealNeedMoney, 10000, new WebServiceListener<Integer>() {
				@Override
				public void onResponse(int responseCode, Integer t) {
					Log.d(GameActivity.TAG,"goToBuyMenu start");
					if (responseCode == 0) {
						
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpayBuySuccess");	
						Toast.makeText(mGameActivity, mGameActivity.getResources().getString(R.string.NdPaySucess), Toast.LENGTH_SHORT).show();
						
						DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener(){
        					@Override
        		            public void onClick(DialogInterface dialog, int which) {
        						mGameActivity.setOfferRes(true);
        		            }
        		        };
        		        DialogInterface.OnCancelListener okCancelListener = new DialogInterface.OnCancelListener() {
        		        	@Override
        					public void onCancel(DialogInterface dialog) {
        		        		mGameActivity.setOfferRes(true);
        					}
        		        };
                        NdOfferButtonListener.this.showMessageBox(
                        		(String)mGameActivity.getResources().getText(R.string.NdTextPaidSuccess),
                                "", 
                                okListener,
                                okCancelListener);
                        	
						Log.d(GameActivity.TAG,"goToBuyMenu success");
					} else {
						GameActivity.mPostData.postData(CPostData.KEY_AD_NDPAY, "NdpayBuyFailed");
						DialogInterface.OnClickListener failedListener = new DialogInterface.OnClickListener(){
        					@Override
        		            public void onClick(DialogInterface dialog, int which) {
        						mGameActivity.setOfferRes(false);
        		            }
        		        };
        		        DialogInterface.OnCancelListener failedCancelListener = new DialogInterface.OnCancelListener() {
        		        	@Override
        					public void onCancel(DialogInterface dialog) {
        		        		mGameActivity.setOfferRes(false);
        					}
        		        };
                        NdOfferButtonListener.this.showMessageBox(
                        		(String)mGameActivity.getResources().getText(R.string.NdTextPaidFailed),
                                "", 
                                failedListener,
                                failedCancelListener);
						Log.d(GameActivity.TAG,"goToBuyMenu failed");
					}
				}
			});
				
				
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Clears the flag first, so a pause during the request does not restore the offer
			// dialog.
			mShowOffer = false;
			goToBuyMenu();
			dialog.dismiss();
		}

        /**
         * Shows the result box. If building or showing it throws, the cancel listener runs
         * straight away, so setOfferRes is still called.
         */
        private void showMessageBox(String title,
                String msg,
                DialogInterface.OnClickListener listerner,
                DialogInterface.OnCancelListener cancelListener) {
        	GameActivity ctx = mGameActivity;
			Resources rc = ctx.getResources();
	        try {
	            new AlertDialog.Builder(ctx)
	                .setTitle(title)
	                .setMessage(msg)
	                .setNegativeButton(rc.getText(R.string.TextOK), listerner)
	                .setOnCancelListener(cancelListener)
	                .create()
	                .show();
        	} catch(Exception e) {				
        		cancelListener.onCancel(null);
    		}
        }
	}

	@Override
	public void queryBalance(String userName) {
	
	}
	
	/**
	 * Returns null when not logged in. Otherwise it returns the login uin with ND_MARK added, for
	 * example uin 12345 gives "12345_91".
	 */
	@Override
	public String getUserName() {
		String username = null;
		if(NdCommplatform.getInstance().isLogined()) {
			Log.w("GameActivity", "NdGetUserName "+NdCommplatform.getInstance().getLoginUin()+ND_MARK);
			username = NdCommplatform.getInstance().getLoginUin()+ND_MARK;
		}
		return username;
	}

	@Override
	public void goToLogin(boolean confirmlogin) {
		// When confirmlogin is true, the current account is logged out first, so the player goes
		// through a fresh login.
		if (confirmlogin) {
			NdCommplatform.getInstance().ndLogout(1, mGameActivity);
		}
		NdCommplatform.getInstance().ndLogin(mGameActivity, new NdMiscCallbackListener.OnLoginProcessListener() {
			public void finishLoginProcess(int code) {
				boolean loginres = false;
				String username = "";
				String tip;
				// Code 0 is success and builds the name the same way getUserName does. -12 shows
				// the login-failed text, and any other code is shown after the error text.
				if (code == 0) {
					tip = mGameActivity.getResources().getString(R.string.NdLoginSucess);
					loginres = true;
					username = NdCommplatform.getInstance().getLoginUin()+ND_MARK;
				} else if (code == -12) {
					tip = mGameActivity.getResources().getString(R.string.NdLoginFailed);
				} else {
					tip = mGameActivity.getResources().getString(R.string.NdLoginError) + code;		
				}
				// Called for every outcome. A failure passes false with an empty name.
				mGameActivity.loginRes(loginres, username);
				Toast.makeText(mGameActivity, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Created on first use with this view and reused for every later purchase.
	 */
	private PayItemsNd getPayItemsNd() {
		if (mPayItemsNd == null) {
			mPayItemsNd = new PayItemsNd(this);
		}
		
		return mPayItemsNd;
	}
}
