/*
 * Implements IAdView for GameActivity with the Youmi SDK. It places a banner ad inside a frame
 * layout that watches touches, and it shows dialogs that let the player spend Youmi points, open
 * the offer wall, or take a paid route, either for an unlock offer or for a single item.
 * Credentials are read once from manifest meta-data in the constructor, and the ad and offer parts
 * of the SDK are each initialized on first use. showOffer and showPayItems store their arguments
 * and set a flag; onPause dismisses the dialogs but keeps the flag, and onResume rebuilds any
 * dialog whose flag is still set and whose success flag is not. Button listeners check the
 * balance, spend points, show a result box and report the outcome through setOfferRes,
 * setOfferFullOpenRes or setPayItemsRes, while events are posted through mPostData under
 * CPostData.KEY_AD.
 */
package com.drarorix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.drarorix.launcher.R;

import java.util.UUID;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class YoumiView implements IAdView {
	@Override
	public String getUserName() {
		return null;
	}
	@Override
	public void goToLogin(boolean force) {
	
	}
	@Override
	public void queryBalance(String username)
	{
	
	}

	@Override
	public void onDestroy() {
	}
	/**
	 * The constructor reads these from the manifest meta-data keys "Youmi_ID" and "Youmi_PW". They
	 * stay null if the package lookup fails, and both are passed to AdManager.init and to
	 * YoumiOffersManager.init.
	 */
	String mYoumiID;
	String mYoumiPW;
	GameActivity mGameActivity = null;
	
	/**
	 * Holds the offer dialog now on screen so that onPause and PaySuccess can dismiss it; each of
	 * them sets it back to null after dismissing.
	 */
	AlertDialog mOfferDialog = null;
	/**
	 * Created once, on the first showAD call; after that it is only attached to or detached from
	 * mClickLayout.
	 */
	View mYoumiAdView = null; 
	
	/**
	 * The click layout is created here, but it joins the activity layout only on the first showAD
	 * call.
	 */
	YoumiView(GameActivity activity)
	{
		mGameActivity = activity;
		// A NameNotFoundException is only printed, which leaves both credentials null.
		try {
			ApplicationInfo appInfo = mGameActivity.getPackageManager()
	                .getApplicationInfo(mGameActivity.getPackageName(), 
	                        PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			mYoumiID = metaData.getString("Youmi_ID");
			mYoumiPW = metaData.getString("Youmi_PW");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mClickLayout = new ClickFrameLayout(mGameActivity);
	}
	

	/**
	 * Each call first detaches the banner, creates the SDK state and the AdView only if none
	 * exists yet, then maps the position code to a gravity and attaches the banner to mClickLayout
	 * again.
	 */
	@Override
	public void showAD(int where)
	{
		Log.w("AD_SHOW", String.format(" gravity %d ", where ));
		hideAD();

		if(mYoumiAdView == null) {
			AdManager.init(mGameActivity, mYoumiID, mYoumiPW, 30, false);
			Log.w("YOUMI_INIT", String.format("AdManager.init(%s, %s, 30, false)", mYoumiID,mYoumiID));
			mYoumiAdView = new AdView(mGameActivity);
		}	
			
		// WRAP_CONTENT keeps the banner at its own size, so the gravity decides where it sits in
		// the frame. A where value that matches no case, such as 3, keeps the gravity the
		// constructor set.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch(where)
		{
		case 4:
			{
				param.gravity = Gravity.CENTER;
			}
			break;
		case 10:
			{
				param.gravity = Gravity.LEFT | Gravity.BOTTOM;
			}
			break;
		case 2:
			{
				param.gravity = Gravity.BOTTOM;
			}
			break;
		case 18:
			{
				param.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			}
			break;
		case 1:
			{
				param.gravity = Gravity.TOP;
			}
			break;
		case 9:
			{
				param.gravity = Gravity.LEFT | Gravity.TOP;
			}
			break;
		case 16:
			{
				param.gravity = Gravity.RIGHT;
			}
			break;
		case 17:
			{
				param.gravity = Gravity.RIGHT | Gravity.TOP;
			}
			break;
		case 5:
			{
				param.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			}
			break;
		case 8:
			{
				param.gravity = Gravity.LEFT;
			}
			break;
		case 6:
			{
				param.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			}
			break;
		}
		// mClickLayout is added to the activity layout only once; later calls find it already
		// attached.
		if(mGameActivity.mLayout.indexOfChild(mClickLayout) == -1)
			mGameActivity.mLayout.addView(mClickLayout);
		
		// Adding a view that already has a parent throws IllegalStateException, and this check
		// avoids that by moving an attached banner instead of adding it.
		if(mClickLayout.indexOfChild(mYoumiAdView) != -1)
			mClickLayout.updateViewLayout(mYoumiAdView, param);
		else
			mClickLayout.addView(mYoumiAdView, param);
	}

	
	@Override
	public void hideAD()
	{
		// Removes the banner only while it is a child of mClickLayout, so this does nothing before
		// the first showAD or after an earlier hide. The AdView object is kept for reuse.
		if(mYoumiAdView != null && mClickLayout.indexOfChild(mYoumiAdView) != -1)
				mClickLayout.removeView(mYoumiAdView);
	}

	/**
	 * mShowOffer and mShowPayItems mark a dialog that onResume should rebuild, and mPaySuccess and
	 * mPayItemsSuccess block that rebuild. mbInitOffer makes YoumiOffersManager.init run once,
	 * shared by showOffer and showPayItems.
	 */
	boolean mShowOffer = false;
	boolean mPaySuccess = false;
	boolean mbInitOffer = false;
	boolean mShowPayItems = false;
	boolean mPayItemsSuccess = false;
	
	/*Offer*/
	String mLastOffer_commonString;
	/**
	 * Together with mLastOffer_commonString, these keep the arguments of the latest showOffer call
	 * so that onResume can rebuild the same dialog after a pause.
	 */
	int    mLastOffer_needPoint;
	int    mLastOffer_returnPoint;
	int	   mLastOffer_showType;
	int	   mLastOffer_fullOpenPoint;
	
	
	/**
	 * showType 0 offers a points spend or the offer wall, 1 offers only the paid full version, and
	 * 2 offers points, the full version or the offer wall. Any other value builds a dialog with no
	 * title, message or buttons.
	 */
	@Override
	public void showOffer(String commonString, int needPoint, int returnPoint, int showType, int fullOpenPoint) {
		// Set before the dialog is built, so if the activity pauses while the dialog is up,
		// onResume shows it again.
		mShowOffer = true;
		
		
		if(!mbInitOffer) {
			mbInitOffer = true;
			Log.w("YOUMI_OFFER_INIT", String.format("AppOffersManager.init(%s, %s, false)", mYoumiID,"***"));
			YoumiOffersManager.init(mGameActivity, mYoumiID, mYoumiPW);			
		}
		
		mLastOffer_commonString = commonString;
		mLastOffer_needPoint = needPoint;
		mLastOffer_returnPoint = returnPoint;
		mLastOffer_showType    = showType;
		mLastOffer_fullOpenPoint = fullOpenPoint;
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
		
		//spend points
		if(showType == 0)
		{
			builder.setTitle(commonString);
			// The balance is read from YoumiPointsManager when the dialog is built. The return
			// line appears only when returnPoint is non-zero.
			if(returnPoint == 0)
			{
				builder.setMessage(mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" +
											YoumiPointsManager.queryPoints(mGameActivity) + "\n" +
										mGameActivity.getResources().getText(R.string.TextNeedUse) + "\t" + needPoint);
			}
			else
			{
				builder.setMessage(mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" +
						YoumiPointsManager.queryPoints(mGameActivity) + "\n" +
					mGameActivity.getResources().getText(R.string.TextNeedUse) + "\t" + needPoint + "\n" +
					mGameActivity.getResources().getText(R.string.TextReturnPoint) + "\t" + returnPoint);
			}
			// The listener captures the three point values now, so later calls with other values
			// do not change this dialog's button.
			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint),
					new YoumiOfferButtonListener(needPoint, returnPoint, fullOpenPoint));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opening the offer wall leaves mShowOffer set, so the next onResume rebuilds
					// this dialog and shows the balance as it is then.
					YoumiOffersManager.showOffers(mGameActivity, 0);
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "showyoumioffer");
				}
			});
		}
		else if(showType == 1)
		{
			//only for pay fullversion
			builder.setTitle(R.string.TextOnlyPayTitle);
			// Offers only the paid route or a cancel. The paid button leaves mShowOffer set, so
			// the dialog comes back on resume unless PaySuccess has set mPaySuccess.
			builder.setMessage(R.string.TextOnlyPayMsg);
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGameActivity.showAlipay();
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "showAlipay");
				}
			});
			
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.TextCancel),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reports failure and clears mShowOffer, the same as the dialog's cancel
					// listener below.
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmiCancel");
					mGameActivity.setOfferRes(false);
					mShowOffer = false;
				}
			});
		}
		else if(showType == 2)
		{
			//can select full version
			builder.setTitle(commonString);

			// For example, with 50 points, needPoint 100 and returnPoint 20, the message has three
			// lines: score 50, need 100 and return 20.
			String message1 = mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" +
			YoumiPointsManager.queryPoints(mGameActivity) + "\n" +
		mGameActivity.getResources().getText(R.string.TextNeedUse) + "\t" + needPoint;
			
			if(returnPoint != 0) {
				message1 += "\n" + mGameActivity.getResources().getText(R.string.TextReturnPoint) + "\t" + returnPoint; 
			}
			// When fullOpenPoint is 0 there is no choice, and the text is shown as a plain
			// message. Otherwise the two texts become a single-choice list that sets
			// mFullOpenSelect.
			if(fullOpenPoint == 0)
			{
				builder.setMessage(message1);
			}
			else {
				String message2 = mGameActivity.getResources().getText(R.string.TextFullOpenPoint) + "\t" + 
				fullOpenPoint;
				String []msg = {message1, message2};
				// Item 0 is preselected, so mFullOpenSelect starts there and changes when the user
				// taps an item.
				mFullOpenSelect = 0;
				builder.setSingleChoiceItems(msg, 0, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mFullOpenSelect = whichButton;
					}

				});
			}
				
				// These three buttons are added whether or not the choice list exists.
				builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint),
						new YoumiOfferButtonListener(needPoint, returnPoint, fullOpenPoint));
				builder.setPositiveButton(mGameActivity.getResources().getText(R.string.TextPayToFullVersion),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.showAlipay();
						mGameActivity.mPostData.postData(CPostData.KEY_AD, "showAlipay");
					}
				});
				
				builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YoumiOffersManager.showOffers(mGameActivity, 0);
						mGameActivity.mPostData.postData(CPostData.KEY_AD, "showyoumioffer");
					}
				});
		}
		
		
		// Kept in mOfferDialog so that onPause or PaySuccess can close it.
		mOfferDialog = builder.create();
		
		// A cancel, such as the back key, reports failure and clears mShowOffer, so onResume will
		// not bring the dialog back.
		mOfferDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmiCancel");
				mGameActivity.setOfferRes(false);
				mShowOffer = false;
			}
		});
		mOfferDialog.show();
	}
	
	@Override
	public void onResume()
	{
		// A dialog is rebuilt only if its show flag survived the pause and no success was
		// recorded. Because the dialog is rebuilt, it shows the current balance, including points
		// earned in the meantime.
		if(mShowOffer && !mPaySuccess)
			showOffer(mLastOffer_commonString, mLastOffer_needPoint, mLastOffer_returnPoint, mLastOffer_showType, mLastOffer_fullOpenPoint);
		if(mShowPayItems && !mPayItemsSuccess)
			showPayItems(mLastPayItem_userName, mLastPayItem_itemId,  mLastPayItem_name, mLastPayItem_description, mLastPayItem_fprice, mLastPayItem_showType);
	}
	
	@Override
	public void onPause()
	{
		// Dialogs are dismissed and dropped, but their show flags stay set; those flags are what
		// let onResume rebuild them.
		if(mShowOffer)
		{
			if(mOfferDialog != null)
			{
				mOfferDialog.dismiss();
				mOfferDialog = null;
			}
		}
		
		if(mShowPayItems)
		{
			if(mPayItemsDialog != null)
			{
				mPayItemsDialog.dismiss();
				mPayItemsDialog = null;
			}
		}
	}
	
	@Override
	public void PaySuccess() {
		// No code in this class sets mPaySuccess back to false, so after one success onResume
		// stops rebuilding the offer dialog, even if showOffer runs again.
		mPaySuccess = true;
		if(mOfferDialog != null)
		{
			mOfferDialog.dismiss();
			mOfferDialog = null;
		}
	}

	/**
	 * Handles the Use Points button of an offer dialog, using the point values fixed when the
	 * listener was constructed.
	 */
	public class YoumiOfferButtonListener implements DialogInterface.OnClickListener
	{
		int mNeedPoint;
		int mReturnPoint;
		int mFullOpenPoint;
		YoumiOfferButtonListener(int needpoint, int returnPoint, int fullopenPoint) {
			mNeedPoint = needpoint;
			mReturnPoint = returnPoint;
			mFullOpenPoint = fullopenPoint;
		}
		
		/**
		 * Clears mShowOffer first, so onResume will not reopen the offer after a points attempt.
		 * If the balance covers needPoint, it spends needPoint minus returnPoint (for example, 100
		 * and 20 spend 80), and the result box reports true on OK or on cancel. If the balance is
		 * too low, nothing is spent and the box reports false.
		 */
		public void originClick(DialogInterface dialog) {
			mShowOffer = false;
			GameActivity activity = mGameActivity;
			Resources res = activity.getResources();
			int currpoint = YoumiPointsManager.queryPoints(activity);
			if(currpoint >= mNeedPoint)
			{
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipay sucess");
				OnClickListener succlistener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.setOfferRes(true);
					}
				};
				OnCancelListener cancelListener = new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mGameActivity.setOfferRes(true);
					}
				};
				// The net cost is spent before the box is built, so the balance shown in the box
				// is the balance after spending.
				YoumiPointsManager.spendPoints(activity, mNeedPoint - mReturnPoint);
				if(mReturnPoint == 0)
				{
					showMessageBox((String)res.getText(R.string.TextPaidSuccess), (String)res.getText(R.string.TextCurrentPoint) + 
					YoumiPointsManager.queryPoints(activity),
					succlistener,
					cancelListener);
				}
				else
				{
					showMessageBox((String)res.getText(R.string.TextPaidSuccess), 
							(String)res.getText(R.string.TextReturnPointSuccess) + mReturnPoint + "\n" +
							res.getText(R.string.TextCurrentPoint) + 
					YoumiPointsManager.queryPoints(activity),
					succlistener,
					cancelListener);
				}
				
			}
			else
			{	
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipay fail");
				showMessageBox((String)res.getText(R.string.TextPaidFailed), (String)res.getText(R.string.TextCurrentPoint) + 
						YoumiPointsManager.queryPoints(activity),
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mGameActivity.setOfferRes(false);
							}
						},
						new OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								mGameActivity.setOfferRes(false);
							}
						});
			}
			// Closes the offer dialog itself; the result box has already been shown as a separate
			// dialog.
			dialog.dismiss();
		}
		
		/**
		 * The unlock path chosen from the list. It compares the balance with fullOpenPoint, spends
		 * all of it with nothing returned, and reports through setOfferFullOpenRes instead of
		 * setOfferRes. For example, fullOpenPoint 300 against a balance of 250 fails and spends
		 * nothing.
		 */
		public void haveFullOpenClick(DialogInterface dialog) {
			mShowOffer = false;
			GameActivity activity = mGameActivity;
			Resources res = activity.getResources();
			int currpoint = YoumiPointsManager.queryPoints(activity);
			if(currpoint >= mFullOpenPoint)
			{
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipayfullopen sucess");
				OnClickListener succlistener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mGameActivity.setOfferFullOpenRes(true);
					}
				};
				OnCancelListener cancelListener = new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mGameActivity.setOfferFullOpenRes(true);
					}
				};
				YoumiPointsManager.spendPoints(activity, mFullOpenPoint);
				showMessageBox((String)res.getText(R.string.TextPaidSuccess), (String)res.getText(R.string.TextCurrentPoint) + 
					YoumiPointsManager.queryPoints(activity),
					succlistener,
					cancelListener);
				
			}
			else
			{
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipayfullopen fail");
				showMessageBox((String)res.getText(R.string.TextPaidFailed), (String)res.getText(R.string.TextCurrentPoint) + 
						YoumiPointsManager.queryPoints(activity),
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mGameActivity.setOfferFullOpenRes(false);
							}
						},
						new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mGameActivity.setOfferFullOpenRes(false);
							}
						});
			}
			dialog.dismiss();
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// When fullOpenPoint is 0, no choice list was shown and the basic spend applies.
			// Otherwise, list item 0 selects the basic spend and item 1 selects the unlock.
			if(mFullOpenPoint == 0)
				originClick(dialog);
			else if(mFullOpenSelect == 0)
			{
				originClick(dialog);
			}
			else
			{
				haveFullOpenClick(dialog);
			}
		}
		
		/**
		 * If the box cannot be shown, the cancel listener runs at once, so the game still receives
		 * its result.
		 */
		private void showMessageBox(String title, String msg, OnClickListener listerner,
				OnCancelListener cancelListener)
		{
			GameActivity activity = mGameActivity;
			Resources res = activity.getResources();
			
			try {
				(new AlertDialog.Builder(activity)).
				setTitle(title).
				setMessage(msg).
				setNegativeButton(res.getText(R.string.TextOK), listerner).
				setOnCancelListener(cancelListener).
				create().show();
			
			}catch(Exception e) {
				// Every listener passed in this class ignores its dialog argument, so a null
				// dialog still reaches the same result call.
				cancelListener.onCancel(null);
			}
		}
	}

	/*Payitems*/
	PayItemsAlipay mPayItemsAliPay;
	
	/**
	 * Arguments of the latest showPayItems call. onResume uses them to rebuild the dialog, and the
	 * paid buttons and YoumiPayItemsRes read them when they run.
	 */
	String mLastPayItem_userName;
	int mLastPayItem_itemId;
	String mLastPayItem_name;
	String mLastPayItem_description;
	float mLastPayItem_fprice;
	int   mLastPayItem_showType;
	
	/**
	 * This converts a price to points at 100 per unit, rounded to the nearest point. For example,
	 * 2.5 gives 250 and 0.29 gives 29.
	 */
	private int pricetToPoint(float price)
	{
		return Math.round(price * 100); 
	}
	
	/**
	 * Creates the PayItemsAlipay helper on first use, passing in this YoumiView, and reuses that
	 * one instance afterwards.
	 */
	private PayItemsAlipay getPayItemsAliPay() {
		if (mPayItemsAliPay == null) {
			mPayItemsAliPay = new PayItemsAlipay(this);
		}
		return mPayItemsAliPay;
	}
	
	/**
	 * The item dialog now on screen; onPause dismisses and drops it.
	 */
	AlertDialog mPayItemsDialog = null;
	@Override
	public void showPayItems(String userName, int itemId, String name,
			String description, float fPrice, int showType) {
		// Clearing mPayItemsSuccess lets onResume rebuild a new purchase, even if an earlier one
		// succeeded.
		mShowPayItems = true;
		mPayItemsSuccess = false;
		
		if(!mbInitOffer) {
			mbInitOffer = true;
			Log.w("YOUMI_OFFER_INIT", String.format("AppOffersManager.init(%s, %s, false)", mYoumiID,"***"));
			YoumiOffersManager.init(mGameActivity, mYoumiID, mYoumiPW);			
		}
		
		mLastPayItem_userName = userName;
		mLastPayItem_itemId = itemId;
		mLastPayItem_name = name;
		mLastPayItem_description = description;
		mLastPayItem_fprice = fPrice;
		mLastPayItem_showType = showType;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
		
		//spend points
		if(showType == 0)
		{
			// Points only. For example, a price of 1.99 needs Math.round(199.0), which is 199
			// points.
			builder.setTitle(name);

			String message1 = mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" +
			YoumiPointsManager.queryPoints(mGameActivity) + "\n" +
		mGameActivity.getResources().getText(R.string.TextNeedUse) + "\t" + pricetToPoint(fPrice);
			
			builder.setMessage(message1);

			builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint),
					new YoumiPayItemsButtonListener(pricetToPoint(fPrice)));
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					YoumiOffersManager.showOffers(mGameActivity, 0);
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "showyoumiPayItems");
				}
			});
		}
		else if(showType == 1)
		{
			//pay by Alipay only
			builder.setTitle(name);

			// Shows the price with its unit string and no points line; the text ends with a
			// newline.
			String message1 = mGameActivity.getString(R.string.ALI_PAYITEMSPrice) + "\t" +
			fPrice + mGameActivity.getString(R.string.ALI_PAYITEMSPriceUnit) + "\n";
			
			builder.setMessage(message1);
			
			
			builder.setPositiveButton(mGameActivity.getResources().getText(R.string.ALI_PAYITEMSButton),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Pay reads the stored mLastPayItem_ fields, so it uses the values of the
					// latest showPayItems call.
					getPayItemsAliPay().Pay(mLastPayItem_userName, 
								mLastPayItem_name, 
								mLastPayItem_description, 
								mLastPayItem_fprice, 
								mLastPayItem_itemId);
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "showAlipay");
					// Clearing the flag keeps onResume from reopening this dialog once the paid
					// route has started.
					mShowPayItems = false;
				}
			});
			
			builder.setNegativeButton(mGameActivity.getResources().getText(R.string.TextCancel),
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmiPayItemsCancel");
					mShowPayItems = false;
				}
			});
		}
		else if(showType == 2)
		{
			//pay by points or by Alipay
			builder.setTitle(name);

			// Shows both the price and the points cost. For example, a price of 0.5 is shown with
			// its unit and needs 50 points.
			String message1 = mGameActivity.getString(R.string.ALI_PAYITEMSPrice) + "\t" +
			fPrice + mGameActivity.getString(R.string.ALI_PAYITEMSPriceUnit) + "\n" + 
			mGameActivity.getResources().getText(R.string.TextYourScore) + "\t" +
			YoumiPointsManager.queryPoints(mGameActivity) + "\n" +
		mGameActivity.getResources().getText(R.string.TextNeedUse) + "\t" + pricetToPoint(fPrice);
			
			builder.setMessage(message1);
				
				builder.setNeutralButton(mGameActivity.getResources().getText(R.string.TextUsePoint),
						new YoumiPayItemsButtonListener(pricetToPoint(fPrice)));
				builder.setPositiveButton(mGameActivity.getResources().getText(R.string.ALI_PAYITEMSButton),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPayItemsAliPay().Pay(mLastPayItem_userName, 
								mLastPayItem_name, 
								mLastPayItem_description, 
								mLastPayItem_fprice, 
								mLastPayItem_itemId);
						mGameActivity.mPostData.postData(CPostData.KEY_AD, "showAlipay");
						mShowPayItems = false;
					}
				});
				
				builder.setNegativeButton(mGameActivity.getResources().getText(R.string.openappoffer),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YoumiOffersManager.showOffers(mGameActivity, 0);
						mGameActivity.mPostData.postData(CPostData.KEY_AD, "showyoumiPayItems");
					}
				});
		}
		
		
		// A cancel only posts an event and clears the flag; no result goes to setPayItemsRes.
		mPayItemsDialog = builder.create();
		
		mPayItemsDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmiPayItemsCancel");
				mShowPayItems = false;
			}
		});
		mPayItemsDialog.show();
	}
	
	/**
	 * The index picked in the offer dialog's single-choice list: 0 for the basic points spend and
	 * 1 for the unlock. YoumiOfferButtonListener.onClick reads it.
	 */
	int mFullOpenSelect;
	/**
	 * Handles the points button of an item dialog; the cost is fixed at construction from
	 * pricetToPoint.
	 */
	public class YoumiPayItemsButtonListener implements DialogInterface.OnClickListener
	{
		int mNeedPoint;
		YoumiPayItemsButtonListener(int needpoint) {
			mNeedPoint = needpoint;
		}
		
		/**
		 * The full cost is spent, with nothing returned, only when the balance covers it. For
		 * example, 150 points against a cost of 199 spends nothing and reports false. Both OK and
		 * cancel on the result box report the same outcome through YoumiPayItemsRes.
		 */
		public void originClick(DialogInterface dialog) {
			mShowPayItems = false;
			GameActivity activity = mGameActivity;
			Resources res = activity.getResources();
			int currpoint = YoumiPointsManager.queryPoints(activity);
			if(currpoint >= mNeedPoint)
			{
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipay sucess");
				OnClickListener succlistener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YoumiPayItemsRes(true);
					}
				};
				OnCancelListener cancelListener = new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						YoumiPayItemsRes(true);
					}
				};
				YoumiPointsManager.spendPoints(activity, mNeedPoint);
				showMessageBox((String)res.getText(R.string.TextPaidSuccess), (String)res.getText(R.string.TextCurrentPoint) + 
					YoumiPointsManager.queryPoints(activity),
					succlistener,
					cancelListener);
				
			}
			else
			{
				mGameActivity.mPostData.postData(CPostData.KEY_AD, "youmipay fail");
				OnClickListener succlistener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YoumiPayItemsRes(false);
					}
				};
				OnCancelListener cancelListener = new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						YoumiPayItemsRes(false);
					}
				};
				
				showMessageBox((String)res.getText(R.string.TextPaidFailed), (String)res.getText(R.string.TextCurrentPoint) + 
						YoumiPointsManager.queryPoints(activity),
						succlistener,
						cancelListener);
			}
			dialog.dismiss();
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			originClick(dialog);
		}
		
		private void showMessageBox(String title, String msg, OnClickListener listerner,
				OnCancelListener cancelListener)
		{
			GameActivity activity = mGameActivity;
			Resources res = activity.getResources();
			
			try {
				(new AlertDialog.Builder(activity)).
				setTitle(title).
				setMessage(msg).
				setNegativeButton(res.getText(R.string.TextOK), listerner).
				setOnCancelListener(cancelListener).
				create().show();
			
			}catch(Exception e) {
				// As in the offer listener, if the box cannot be shown the result is reported
				// directly.
				cancelListener.onCancel(null);
			}
		}
	}
	
	/**
	 * Records the outcome so that onResume will not rebuild a successful purchase. It then reports
	 * the outcome with a new random UUID string as the order id, the stored item id and the tag
	 * "youmi".
	 */
	private void YoumiPayItemsRes(boolean result)
	{
		mPayItemsSuccess = result;
		mGameActivity.setPayItemsRes(result, UUID.randomUUID().toString(), mLastPayItem_itemId, "youmi");
	}
	
	/**
	 * Takes the outcome of the paid route: it clears the show flag, records the result and
	 * forwards the given order id and custom id with the tag "alipay".
	 */
	public void AliPayItemsRes(boolean result, String orderId,
			int customId) {
		mShowPayItems = false;
		mPayItemsSuccess = result;
		mGameActivity.setPayItemsRes(result, orderId, customId, "alipay");
	}
	/**
	 * A frame layout that holds the banner and watches touches on it without consuming them.
	 */
	class ClickFrameLayout extends FrameLayout
	{
	
		public ClickFrameLayout(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
		{
			// Only the finger-up of a gesture counts as a click. The event and the banner's bounds
			// are both in this layout's coordinates, and the strict comparisons leave the exact
			// edges out; for example, for a banner spanning x 0 to 320, x 150 counts but x 320
			// does not.
			if(ev.getAction() == MotionEvent.ACTION_UP)
			{
				if(mYoumiAdView != null && indexOfChild(mYoumiAdView) != -1)
				{
					float x = ev.getX();
					float y = ev.getY();
					if(x > mYoumiAdView.getLeft() && x < mYoumiAdView.getRight()
							&& y > mYoumiAdView.getTop() && y < mYoumiAdView.getBottom())
					{
						mGameActivity.adBarClick();
						mGameActivity.mPostData.postData(CPostData.KEY_AD, "adbar click");
					}
				}
			}
			// Returning the parent's result passes the touch on to the banner as usual, so the
			// banner still handles its own click.
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	/**
	 * Declared last but assigned in the constructor. The null initializer runs before the
	 * constructor body, so the assignment made there is the value that stays.
	 */
	ClickFrameLayout mClickLayout = null;
	
}
