/*
 * Binds to the service that answers the IAidlOttCService action and keeps its interface in cs.
 * connect stores the listener and start time, then binds; the ServiceConnection callbacks set cs
 * and notify the listener, or clear cs on disconnect. cs() reads the field live, so it returns
 * null until onServiceConnected has run and again after the service drops.
 */
package com.lanvezo.ott.BesTVOttServices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.lanvezo.ott.aidl.IAidlOttCService;
import com.lanvezo.ott.util.OttLog;

public class BesTVOttMng {

	private ServiceConnection cServerCon;
    private Context context;
    private IAidlOttCService cs;
    private IBesTVOttConnListener mListener;
    /**
     * Start of the latest connect, used only to log how long binding took.
     */
    private long bindStartTime = 0;
    
    public BesTVOttMng(Context context){
        this.context = context;
    }
    
    public Context getContext(){
        return context;
    }
          
	public void connect(IBesTVOttConnListener listener){
		
	    bindStartTime = System.currentTimeMillis();
        OttLog.d("start bindCServerService");
        mListener = listener; 
        // False when no service resolves or binding is refused; the listener is then never called.
        boolean result = bindCServerService();
        if (!result) {
            OttLog.e("the aidlserverservice maybe not exist!");
        }
	}
	
	/**
	 * Keeps the listener and start time from the last connect, so the logged bind time counts from
	 * that call.
	 */
	protected void reConnect(){
		boolean result = bindCServerService();
		if (!result) {
			OttLog.e("the aidlserverservice maybe not exist!");
		}
	}
	
	public IAidlOttCService cs(){
		return cs;
	}

	/**
	 * Unbinds only the connection stored by the most recent bind.
	 */
	public void disconnect() {
		if(this.context != null){
			this.context.unbindService(cServerCon);
		}
	}
    
    private boolean bindCServerService() {
        boolean result = false;
        OttLog.i("try to bind c serverservice ...");
        ServiceConnection s = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName componentname) {
                OttLog.i("c server service disconnected");
                cs = null;
            }

            public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
                
                cs = IAidlOttCService.Stub.asInterface(ibinder);
                OttLog.i("c server service connect success");
                if(mListener != null){
                    OttLog.d("end bindCServerService , userd : " + (System.currentTimeMillis() - bindStartTime));
                    mListener.onBesTVOttServiceConnected();
                }
            }
            
        };
        
        // Each bind replaces the stored connection object.
        this.cServerCon = s;
        if (this.context != null) {
            Intent i = new Intent("com.lanvezo.ott.aidl.IAidlOttCService");
            // Service intents must be explicit: bind the component that serves the action; with
            // none installed the bind fails.
            ResolveInfo ri = this.context.getPackageManager().resolveService(i, 0);
            if (ri != null) {
                i.setComponent(new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name));
                // BIND_AUTO_CREATE starts the service if it is not running yet.
                result = this.context.bindService(i, s, Context.BIND_AUTO_CREATE);
            }
        }
        return result;
    }
}
