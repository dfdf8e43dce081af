/*
 * Builds one IAdView for each supported ADType code when constructed, keeps them in a map keyed by
 * that code, and forwards the game's requests to them. Per-type calls (ad, offer, pay items,
 * balance, user name, login) reach only the view registered for the given code, and they do
 * nothing when that code has no view. Lifecycle and payment-success calls go to every registered
 * view. Each forwarded call catches Throwable, so a failing view never throws into the caller and
 * never stops the loop over the other views.
 */
package com.drarorix;

import java.util.HashMap;
import java.util.Map;

public class ADFactory{
	GameActivity mGameActivity;
	/**
	 * Keys are ADType codes boxed to Integer. A code has an entry only if its view was constructed
	 * without throwing.
	 */
	Map mAdViews;
	ADFactory(GameActivity gameActivity){
		mGameActivity = gameActivity;
		mAdViews = new HashMap();
		// Tries codes 0 to SIZE-1. WOOBOO (1) has no case in CreateAdView, so it never gets an
		// entry, and a view whose constructor throws is skipped without a trace.
		for(int i = 0 ; i < ADType.SIZE ; i++)
		{
			try{
				CreateAdView(i);
			}catch(Throwable e)
			{
				
			}
		}
	}
	
	protected void CreateAdView(final int adType)
	{
		// A code that is already registered keeps its existing view.
		if(mAdViews.containsKey(adType)) return;
		IAdView adView = null;
		switch(adType)
		{
		case ADType.YOUMI:
			adView = new YoumiView(mGameActivity);
			break;
		case ADType.ND:
			adView = new NdView(mGameActivity);
			break;
		case ADType.UUCUN:
			adView = new UUCunView(mGameActivity);
			break;
		case ADType.BESTTV:
			adView = new BestTVView(mGameActivity);
			break;
		case ADType.HUANWANG:
			adView = new HuanWangView(mGameActivity);
			break;
		case ADType.ALIYUN:
			adView = new AliYunView(mGameActivity);
			break;
		case ADType.TRANSMENSION:
			adView = new TransPaymentView(mGameActivity);
			break;
		}
		// Codes with no case leave adView null, so nothing is stored for them.
		if(adView!=null)
			mAdViews.put(adType,adView);
	}
	

	public void showAD(int gravity,int adType)
	{
		if(mAdViews.containsKey(adType))
		{
			try{
				((IAdView)mAdViews.get(adType)).showAD(gravity);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void hideAD()
	{
		for(Object k:mAdViews.keySet())
		{
			try{
				((IAdView)mAdViews.get(k)).hideAD();
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void showOffer(String commonString, int pointNum, int returnPointNum, int showType, int adType,int fullOpenPoint)
	{
		if(mAdViews.containsKey(adType))
		{
			try{
				((IAdView)mAdViews.get(adType)).showOffer(commonString, pointNum, returnPointNum, showType,fullOpenPoint);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void showPayItems(String userName, int itemId,
			String name, String description, float fprice, int showType, int adType)
	{
		if(mAdViews.containsKey(adType))
		{
			try{
				((IAdView)mAdViews.get(adType)).showPayItems(userName, itemId, name,
				description, fprice,showType);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void queryBalance(String strUserName,int adType)
	{
		if(mAdViews.containsKey(adType))
		{
			try{
				((IAdView)mAdViews.get(adType)).queryBalance(strUserName);
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}	
	}
	
	public String getUserName(int adType)
	{
		// Stays empty when the code has no view or when the view's getUserName throws.
		String userName = "";
		if(mAdViews.containsKey(adType))
		{
			try{
				userName = ((IAdView)mAdViews.get(adType)).getUserName();
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
			return userName;
	}
	
	public void goToLogin(boolean loginIfNecessary,int adType)
	{
		if(mAdViews.containsKey(adType))
		{
			try{
				((IAdView)mAdViews.get(adType)).goToLogin(loginIfNecessary);
			}catch(Throwable e)
			{	
			}
		}
	}
	
	public void onResume()
	{
		// Views are visited in HashMap iteration order, which is unspecified, so no view can rely
		// on being notified before another.
		for(Object k:mAdViews.keySet())
		{
			try{
				((IAdView)mAdViews.get(k)).onResume();
			}catch(Throwable e)
			{
			}
		}
	}
	
	public void onPause()
	{
		for(Object k:mAdViews.keySet())
		{
			try{
				((IAdView)mAdViews.get(k)).onPause();
			}catch(Throwable e)
			{
			}
		}
	}
	
	public void onDestroy()
	{
		for(Object k:mAdViews.keySet())
		{
			try{
				((IAdView)mAdViews.get(k)).onDestroy();
			}catch(Throwable e)
			{
			}
		}
	}
	
	public void PaySuccess()
	{
		for(Object k:mAdViews.keySet())
		{
			try{
				((IAdView)mAdViews.get(k)).PaySuccess();
			}catch(Throwable e)
			{
			}
		}
	}
}
