/*
 * Shows a points-based offer dialog through the UUAppConnect SDK and reports the result back to
 * GameActivity. The constructor starts the SDK and fetches the point balance. showOffer then
 * builds one of three dialog layouts based on showType and saves its arguments, so that onResume
 * can rebuild the dialog after onPause has dismissed it. The spend-points button goes to
 * OfferButtonListener, which checks mCurrentPoint against the price, asks the SDK to spend points,
 * and answers through setOfferRes or setOfferFullOpenRes when the user closes the result box. Most
 * taps and cancels are also sent to mPostData under CPostData.KEY_AD.
 */
package com.drarorix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.drarorix.launcher.R;
import com.uucun.adsdk.UUAppConnect;
import com.uucun.adsdk.UpdatePointListener;

public class UUCunView implements IAdView{
	
	/**
	 * Bound to the thread that builds this object, so SDK callbacks posted through it update
	 * fields and show toasts on that thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Host activity, used as the Context for the SDK singleton and every dialog, and as the
	 * receiver of offer results.
	 */
	GameActivity mGameActivity =  null;
	
	/**
	 * The offer dialog now on screen, or null once onPause or PaySuccess has dismissed it.
	 */
	AlertDialog mOfferDialog = null;
	
	/**
	 * 判断是否已经购买完全版
	 */
	boolean mPaySuccess = false;
	
	/**
	 * 是否显示了offer对话框
	 */
	boolean mShowOffer = false;

	/**
	 * 最后一次显示的offer参数
	 */
	String mLastOffer_commonString;
	/**
	 * With mLastOffer_commonString, these hold the exact showOffer arguments that onResume
	 * replays.
	 */
	int mLastOffer_needPoint;
	int mLastOffer_returnPoint;
	int mLastOffer_showType;
	int mLastOffer_fullOpenPoint;
	
	/**
	 * offer对话框中选中的选项，0为普通使用积分，1为完全开放。
	 */
	int mFullOpenSelect;
	
	/**
	 * 当前积分点
	 */
	int mCurrentPoint = 0;
	
	/**
	 * 构造函数
	 */
	UUCunView(GameActivity gameActivity){
		mGameActivity = gameActivity;
		// The SDK is started here and is stopped only in onDestroy through exitSdk.
		UUAppConnect.getInstance(mGameActivity).initSdk();
		// Until this asynchronous query answers, mCurrentPoint stays 0.
		updatePoint();
	}
	
	/**
	 * Starts a balance query and returns at once; the total reaches mCurrentPoint later through
	 * handler. An error leaves the old value in place.
	 */
	void updatePoint(){
		UUAppConnect.getInstance(mGameActivity).getPoints(new UpdatePointListener() {
			public void onSuccess(final String unit, final int total) {
				handler.post(new Runnable() {
					public void run() {
						mCurrentPoint = total;
					}
				});
			}
			
			public void onError(String msg) {
			}
		});
	}
	
	public void showAD(int gravity) {
	}
	
	public void hideAD() {
		
	}
	
	/**
	 * Safe to call from an SDK callback thread, because the Toast is built on handler's thread.
	 */
	void showToast(final String msg){
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(mGameActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * In showType 0 the user can spend points or open the SDK offer wall. In type 1 the user can
	 * only pay for the full version or cancel. Type 2 offers all three, plus a full-open choice
	 * when fullOpenPoint is non-zero. Any other showType builds a dialog with no title, message or
	 * buttons.
	 */
	public void showOffer(String commonString, int needPoint, int returnPoint,int showType,int fullOpenPoint) {
		// The query is asynchronous, so the balance text built below uses the value already held.
		updatePoint();
		// Marks an offer as pending so that onPause dismisses it and onResume rebuilds it. A
		// cancel or the points button clears it.
		mShowOffer = true;
		mLastOffer_commonString = commonString;
		mLastOffer_needPoint = needPoint;
		mLastOffer_returnPoint = returnPoint;
		mLastOffer_showType = showType;
		mLastOffer_fullOpenPoint = fullOpenPoint;
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
		if(showType == 0){
			builder.setTitle(commonString);
			// Example: returnPoint 0 gives two lines (score and cost); returnPoint 5 adds a third
			// line showing 5.
			if(returnPoint == 0){
				builder.setMessage(mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" + mCurrentPoint + "\n"
						+ mGameActivity.getResources().getText(R.string.TextNeedUse)+"\t" + needPoint);
			}else{
				builder.setMessage(mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" + mCurrentPoint + "\n"
						+ mGameActivity.getResources().getText(R.string.TextNeedUse)+"\t" + needPoint +"\n"
						+ mGameActivity.getResources().getText(R.string.TextReturnPoint)+"\t" + returnPoint);
			}
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint), new OfferButtonListener(needPoint,returnPoint,fullOpenPoint));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// mShowOffer is left true here, so a later onResume call rebuilds this dialog
					// from the saved arguments.
					UUAppConnect.getInstance(mGameActivity).showOffers();
					mGameActivity.mPostData.postData(CPostData.KEY_AD,"show uucun offer");
				}
			});
		}else if(showType == 1){
			builder.setTitle(R.string.TextOnlyPayTitle);
			builder.setMessage(R.string.TextOnlyPayMsg);
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGameActivity.showAlipay();
					mGameActivity.mPostData.postData(CPostData.KEY_AD,"showAlipay");
				}
			});
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.TextCancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucunCancel");
					mGameActivity.setOfferRes(false);
					mShowOffer = false;
				}
			});
		}else if(showType == 2){
			builder.setTitle(commonString);
			String dialogMessage1 = mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" + mCurrentPoint + "\n"
					+ mGameActivity.getResources().getText(R.string.TextNeedUse)+"\t" + needPoint;
			if(returnPoint != 0){
				dialogMessage1 += "\n" + mGameActivity.getResources().getText(R.string.TextReturnPoint)+"\t" + returnPoint;
			}
			// Without a full-open price, the two-line text is a plain message. Otherwise it
			// becomes choice 0 and the full-open price becomes choice 1, and mFullOpenSelect tells
			// OfferButtonListener which one to charge.
			if(fullOpenPoint == 0){
				builder.setMessage(dialogMessage1);
			}else{
				String dialogMessage2 = mGameActivity.getResources().getText(R.string.TextFullOpenPoint)+"\t" + fullOpenPoint;
				String[] selectArray = new String[2];
				selectArray[0] = dialogMessage1;
				selectArray[1] = dialogMessage2;
				
				// Item 0 is preselected, so mFullOpenSelect starts there and changes on a tap.
				mFullOpenSelect = 0;
				builder.setSingleChoiceItems(selectArray, 0, new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		        		mFullOpenSelect = whichButton;
		        	}
				});
			}
			
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint), new OfferButtonListener(needPoint,returnPoint,fullOpenPoint));
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGameActivity.showAlipay();
					mGameActivity.mPostData.postData(CPostData.KEY_AD,"showAlipay");
				}
			});
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UUAppConnect.getInstance(mGameActivity).showOffers();
					mGameActivity.mPostData.postData(CPostData.KEY_AD,"show uucun offer");
				}
			});
		}
		
		// Kept in a field so that onPause and PaySuccess can dismiss it.
		mOfferDialog = builder.create();
		// Button taps dismiss rather than cancel, so this runs only on a real cancellation such as
		// the back key. It reports a decline, just like type 1's Cancel button.
		mOfferDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucunCancel");
				mGameActivity.setOfferRes(false);
				mShowOffer = false;
			}
		});
		mOfferDialog.show();
	}
	
	/**
	 * Also resets mFullOpenSelect to 0 and starts a new point query, because the rebuild goes
	 * through showOffer.
	 */
	public void onResume() {
		if(mShowOffer && !mPaySuccess){
			showOffer(mLastOffer_commonString,mLastOffer_needPoint,mLastOffer_returnPoint,mLastOffer_showType,mLastOffer_fullOpenPoint);
		}
	}
	
	/**
	 * Dismissing does not fire the cancel listener, so no decline is reported. mShowOffer stays
	 * true so that onResume can reopen the dialog.
	 */
	public void onPause() {
		if(mShowOffer && mOfferDialog != null){
			mOfferDialog.dismiss();
			mOfferDialog = null;
		}
	}
	
	public void onDestroy() {
		UUAppConnect.getInstance(mGameActivity).exitSdk();
	}
	
	/**
	 * From now on onResume never reopens an offer, even if mShowOffer is still true.
	 */
	public void PaySuccess() {
		mPaySuccess = true;
		if(mOfferDialog != null){
			mOfferDialog.dismiss();
			mOfferDialog = null;
		}
	}
	
	/**
	 * Copies the offer's prices at build time, so a later showOffer that overwrites the mLastOffer
	 * fields does not change what this button charges.
	 */
	public class OfferButtonListener implements DialogInterface.OnClickListener {
		int mNeedPoint;
		int mReturnPoint;
		int mFullOpenPoint;
		OfferButtonListener(int needpoint,int returnPoint,int fullOpenPoint){
			mNeedPoint = needpoint;
			mReturnPoint = returnPoint;
			mFullOpenPoint = fullOpenPoint;
		}
		/**
		 * On success, mCurrentPoint takes the SDK's new total, and closing the result box reports
		 * true. On error, a toast and a failure box appear, and closing the box reports false.
		 * These callbacks write mCurrentPoint directly instead of going through handler.
		 */
		public void SpendPoint(int point){
			UUAppConnect.getInstance(mGameActivity).spendPoints(point, new UpdatePointListener() {
				public void onSuccess(final String unit, final int total) {
					mCurrentPoint = total;
					DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mGameActivity.setOfferRes(true);
						}
					};
					
					// Mirrors the OK button, so the result is reported however the box is closed.
					DialogInterface.OnCancelListener okCancelListener = new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							mGameActivity.setOfferRes(true);
						}
					};
					
					Resources resources = mGameActivity.getResources();
					
					if(mReturnPoint == 0){
						showMessageBox(
					   				(String)resources.getText(R.string.TextPaidSuccess),
					   				(String)resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
					   				okListener, 
					   				okCancelListener);
					}else{
						showMessageBox(
						   			(String)resources.getText(R.string.TextPaidSuccess),
						   			(String)resources.getText(R.string.TextReturnPointSuccess)+mReturnPoint + "\n" + resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
						   			okListener, 
						   			okCancelListener);
					}
				}
				
				public void onError(String msg) {
					showToast(mGameActivity.getResources().getText(R.string.TextPayError)+msg);
					DialogInterface.OnClickListener failedListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mGameActivity.setOfferRes(false);
						}
					};
					
					DialogInterface.OnCancelListener failedCancelListener = new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							mGameActivity.setOfferRes(false);
						}
					};
					
					Resources resources = mGameActivity.getResources();
					showMessageBox(
							(String)resources.getText(R.string.TextPaidFailed),
							(String)resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
							failedListener, 
							failedCancelListener);
				}
			});
		}
		
		/**
		 * Requires mCurrentPoint >= mNeedPoint but charges only mNeedPoint - mReturnPoint.
		 * Example: need 30, return 10, balance 40 passes and spends 20; balance 25 fails without
		 * calling the SDK.
		 */
		public void originClick(DialogInterface dialog){
			
    		// Cleared before anything else, so onResume will not reopen the offer once the user
    		// has chosen.
    		mShowOffer = false;
    		
			DialogInterface.OnClickListener failedListener = null;
			
			DialogInterface.OnCancelListener failedCancelListener = null;
			
			Resources resources = mGameActivity.getResources();
			
			if(mCurrentPoint >= mNeedPoint){
				mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucun sucess");
				SpendPoint(mNeedPoint - mReturnPoint);
			}else{
				mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucun fail");
				failedListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.setOfferRes(false);
					}
				};
				
				failedCancelListener = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mGameActivity.setOfferRes(false);
					}
				};
				
				showMessageBox(
						(String)resources.getText(R.string.TextPaidFailed),
						(String)resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
						failedListener, 
						failedCancelListener);
			}
			
			// dismiss does not fire the offer dialog's cancel listener, so no decline is reported
			// on top of this result.
			dialog.dismiss();
		}
		
		/**
		 * Requires the balance to reach mFullOpenPoint and spends that full amount with no refund.
		 * The success box here appears at once and reports through setOfferFullOpenRes, while
		 * SpendPoint opens its own box when the SDK answers, and that box reports through
		 * setOfferRes.
		 */
		public void haveFullOpenClick(DialogInterface dialog){
			mShowOffer = false;
    		
			DialogInterface.OnClickListener failedListener = null;
			
			DialogInterface.OnCancelListener failedCancelListener = null;
			
			Resources resources = mGameActivity.getResources();
			
			if(mCurrentPoint >= mFullOpenPoint){
				mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucunpayfullopen sucess");
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.setOfferFullOpenRes(true);
					}
				};
				
				DialogInterface.OnCancelListener okCancelListener = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mGameActivity.setOfferFullOpenRes(true);
					}
				};
				
				SpendPoint(mFullOpenPoint);
				
				showMessageBox(
						(String)resources.getText(R.string.TextPaidSuccess),
						(String)resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
						okListener, 
						okCancelListener);
			}else{
				mGameActivity.mPostData.postData(CPostData.KEY_AD,"uucunpayfullopen fail");
				failedListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.setOfferFullOpenRes(false);
					}
				};
				
				failedCancelListener = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mGameActivity.setOfferFullOpenRes(false);
					}
				};
				
				showMessageBox(
						(String)resources.getText(R.string.TextPaidFailed),
						(String)resources.getText(R.string.TextCurrentPoint)+mCurrentPoint,
						failedListener, 
						failedCancelListener);
			}
			
			dialog.dismiss();
		}
		
        /**
         * With no full-open price, or with choice 0 selected, this is a normal spend; choice 1
         * buys full open. mFullOpenSelect is outer state that showOffer resets to 0 whenever it
         * builds the two-choice list.
         */
        public void onClick(DialogInterface dialog, int which) {
        	if(mFullOpenPoint == 0){
        		originClick(dialog);
        	}else{
        		if(mFullOpenSelect == 0){
        			originClick(dialog);
        		}else{
        			haveFullOpenClick(dialog);
        		}
        	}
        }
        
   		/**
   		 * If the box cannot be built or shown, the cancel listener runs at once, so the result is
   		 * still reported.
   		 */
   		private void showMessageBox(String title,
   				String msg, DialogInterface.OnClickListener listerner, DialogInterface.OnCancelListener cancelListener) {
   			
   			Resources resources = mGameActivity.getResources();
   			
   			try {
   				new AlertDialog.Builder(mGameActivity).setTitle(
				title)
   				.setMessage(msg)
				.setNegativeButton(resources.getText(R.string.TextOK), listerner).setOnCancelListener(cancelListener)
				.create().show();
   			} catch (Exception e) {
   				// Passes null because no box exists; every cancel listener given here ignores its
   				// argument.
   				cancelListener.onCancel(null);
   			}
   		}
	}
	/**
	 * These methods do nothing here, and getUserName always returns null.
	 */
	public void showPayItems(String userName, int itemId, String name,
			String description, float fprice, int showType) {
		
	}

	public void queryBalance(String userName) {
		
	}

	public String getUserName() {
		return null;
	}

	public void goToLogin(boolean loginIfNecessary) {
		
	}
}
