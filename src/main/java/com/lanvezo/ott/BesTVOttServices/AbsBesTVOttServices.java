/*
 * Base for the service implementations: forwards the bound AIDL interface and context of the
 * manager set through setBesTVOttMng, or null for both while none is set.
 */
package com.lanvezo.ott.BesTVOttServices;

import android.content.Context;

import com.lanvezo.ott.aidl.IAidlOttCService;

public class AbsBesTVOttServices {

	private BesTVOttMng mng;
	
	protected IAidlOttCService cs(){
		IAidlOttCService ret = null;
		if(mng != null){
			ret = mng.cs();
		}
		return ret;
	}
	
	protected Context getContext(){
		return mng != null ? mng.getContext() : null;
	}


	public void setBesTVOttMng(BesTVOttMng mng) {
		this.mng = mng;
	}
	
	
}
