/*
 * Static factory for the OTT service facades. createOttConManage builds managers on the
 * application context and pushes them onto a shared stack; destoryOttConManage removes one and
 * unbinds it. Each create*Service call takes the object getInstance returns and sets on it the
 * manager gm picks, replacing any manager set before. A facade reads cs() from its manager on
 * demand, so one created before binding finishes can work once that manager connects.
 */
package com.lanvezo.ott.BesTVOttServices;

import android.content.Context;

import com.lanvezo.ott.BesTVOttServices.ApkManageService.IApkManageService;
import com.lanvezo.ott.BesTVOttServices.ApkManageService.impl.ApkManageServiceImpl;
import com.lanvezo.ott.BesTVOttServices.ContentService.IContentService;
import com.lanvezo.ott.BesTVOttServices.ContentService.impl.ContentServiceImpl;
import com.lanvezo.ott.BesTVOttServices.MessageService.IMessageService;
import com.lanvezo.ott.BesTVOttServices.MessageService.impl.MessageServiceImpl;
import com.lanvezo.ott.BesTVOttServices.NativeService.INativeService;
import com.lanvezo.ott.BesTVOttServices.NativeService.impl.NativeServiceImpl;
import com.lanvezo.ott.BesTVOttServices.PositionService.IPositionService;
import com.lanvezo.ott.BesTVOttServices.PositionService.impl.PositionServiceImpl;
import com.lanvezo.ott.BesTVOttServices.UserService.IUserService;
import com.lanvezo.ott.BesTVOttServices.UserService.impl.UserServiceImpl;
import com.lanvezo.ott.BesTVOttServices.WeatherService.IWeatherService;
import com.lanvezo.ott.BesTVOttServices.WeatherService.impl.WeatherServiceImpl;
import com.lanvezo.ott.BesTVOttServices.terminal.ITerminalService;
import com.lanvezo.ott.BesTVOttServices.terminal.impl.TerminalServiceImpl;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class BesTVOttServices {

	static Map<Long, BesTVOttMng> mngMap = new HashMap<Long, BesTVOttMng>();
	/**
	 * Newest manager on top; gm searches it from the top down.
	 */
	static Stack<BesTVOttMng> mngStack = new Stack<BesTVOttMng>();
	
	/**
     * 创建mng实例。
     */
	
	public static BesTVOttMng createOttConManage(Context context){
		
					BesTVOttMng mngTemp = null; 
					try {
					    // Constants are initialised before the manager exists, so services reading
					    // them find them ready.
					    initProperties(context);
						// The application context keeps the manager from holding the caller's
						// activity.
						mngTemp = new BesTVOttMng(context.getApplicationContext());
						mngStack.push(mngTemp);
						OttLog.d("add BesTVOttMng to stack, stack size is : " + mngStack.size());
					} catch (Exception e) {
					    // On any exception nothing is pushed and null is returned.
					    OttLog.e("create ott con fail", e);
					}
		return mngTemp;
	}
	
	private static void initProperties(Context context) {
	    OttServiceConstants.init(context);
	}

	/**
     * 销毁mng实例。
     */
    public static void destoryOttConManage(BesTVOttMng mng){
    	// Removes by equality; a null or unknown manager leaves the stack unchanged but is still
    	// handled below.
    	mngStack.remove(mng);
    	OttLog.d("remove BesTVOttMng from stack, stack size is : " + mngStack.size());
    	if(mng != null){
    		mng.disconnect();
    	}
    }

	/**
	 * Looks from the top for the newest manager with a bound service; unconnected ones stay on the
	 * stack, since they may connect later.
	 */
	private static BesTVOttMng gm(){
		// Example: stack [A connected, B not], size 2: get(1) is B, skipped; get(0) is A,
		// connected, so A. With neither connected, reaching i == 0 returns the top, B.
		BesTVOttMng mng = null;
		// Index of the manager looked at next, from the top down
		int i = mngStack.size();
		while(i > 0){
			
			mng = mngStack.get(--i);
			// A manager still connecting is skipped here, not dropped.
			if(mng != null && mng.cs() != null){
				break;
			}else if(i == 0){
				// None is connected yet: the newest one, whose service arrives once it connects.
				mng = mngStack.peek();
			}
			
			
		}
		// Null when the stack is empty.
		if(mng == null){
			OttLog.e("BesTVOttMng is null!");
		}
		
		return mng;
	}
	
	/**
     * 创建内容服务。
     * @return 内容服务
     */
    public static IContentService createContentService(){
    	// The manager picked now is set on this object, replacing whatever an earlier create call
    	// set.
    	AbsBesTVOttServices s = ContentServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	// The cast holds only if the implementation class implements this interface; otherwise it
    	// throws ClassCastException.
    	return (IContentService)s;
    }
    
    /**
     * 创建天气服务。
     * @return 天气服务
     */
    public static IWeatherService createWeatherService(){
    	AbsBesTVOttServices s = WeatherServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (IWeatherService)s;
    }
    
    /**
     * 创建自动定位服务。
     * @return 自动定位服务
     */
    public static IPositionService createPositionService(){
    	AbsBesTVOttServices s = PositionServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (IPositionService)s;
    }
    
    
    /**
     * 创建消息服务
     * @return 消息服务
     */
    public static IMessageService createMessageService(){
    	AbsBesTVOttServices s = MessageServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (IMessageService)s;
    }
    
    /**
     * 创建apk管理服务
     * @return apk管理服务
     */
    public static IApkManageService createApkManageService(){
    	AbsBesTVOttServices s = ApkManageServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (IApkManageService)s;
    }
    
    /**
     * 创建用户服务
     * @return 用户服务
     */
    public static IUserService createUserService(){
    	AbsBesTVOttServices s = UserServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (IUserService)s;
    }

    /**
     * 创建终端设备服务
     * @return 创建终端设备服务
     */
    public static ITerminalService createTerminalService(){
    	AbsBesTVOttServices s = TerminalServiceImpl.getInstance();
    	s.setBesTVOttMng(gm());
    	return (ITerminalService)s;
    }

    /**
     * 创建本地信息服务
     * @return 本地信息服务
     */
    public static INativeService createNativeService(){
    	// No manager is set on the native service, so it does not depend on gm or the stack.
    	return NativeServiceImpl.getInstance();
    }
}
