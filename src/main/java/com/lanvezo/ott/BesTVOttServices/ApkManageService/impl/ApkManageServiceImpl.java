/*
 * Serves app-management calls through one eagerly created instance. upgradeOs passes through to
 * the inherited cs() handle, and uriForward splits a colon-separated URI into an intent action and
 * two extras, then launches it as an activity. Tag lists and per-category app lists are fixed in
 * code. The "all" category instead reads every installed package through the inherited
 * getContext(). Most failures are logged as warnings and end in a default return value rather than
 * an exception.
 */
package com.lanvezo.ott.BesTVOttServices.ApkManageService.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.ApkManageService.IApkManageService;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.App;
import com.lanvezo.ott.util.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class ApkManageServiceImpl extends AbsBesTVOttServices implements IApkManageService {

	private static final String TARGET = "ApkManageService:";
	
	/**
	 * Created when the class loads. Because the constructor is private, getInstance() always
	 * returns this same object.
	 */
	private static ApkManageServiceImpl apkManageServiceImpl = new ApkManageServiceImpl();

	private ApkManageServiceImpl() {
	}

	public static ApkManageServiceImpl getInstance() {
		return apkManageServiceImpl;
	}
		
	@Override
	@Deprecated
	public void upgradeOs() {
		// serviceOut is logged only when upgradeOS returns normally. An exception is logged as a
		// warning and swallowed.
		OttLog.serviceIn(TARGET);
		try {
			cs().upgradeOS();
			OttLog.serviceOut(TARGET);
		} catch (Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
	}

	@Override
	public int uriForward(Context context, String uri) {
		// Stays -1 unless startActivity returns without throwing, in which case it becomes 1.
		int result = -1;
		String actionName = null;//需要access的activity名称
		String param = null;//传给私有空间的所有详细参数,透明传递，本函数不作解析
		String activityId = null;
		if (null == uri || "".equals(uri)) {
			OttLog.w("the uri is null or empty");
		} else {
			// Segment 0 is ignored. For example, "x:com.a.VIEW:p1:42" gives actionName
			// "com.a.VIEW", param "p1" and activityId "42", and any segments past index 3 are
			// dropped. String.split also removes trailing empty segments, so "x:act::" has length
			// 2 and leaves param null.
			String[] tmpStr = uri.split(":");
			if (tmpStr.length < 2) {
				OttLog.w("the uri is null or empty");
				return result;
			}
			if (tmpStr.length > 3) {
				activityId = tmpStr[3];
			}
			if (tmpStr.length > 2) {
				param = tmpStr[2];
			}
			if (tmpStr.length > 1) {
				actionName = tmpStr[1];
			}
			// A URI such as "x::p" has three segments but an empty action, so nothing is launched
			// and -1 is returned.
			if (null == actionName || "".equals(actionName)) {
				OttLog.w("the uri actionName is null or empty");
			} else {
				try {
					OttLog.d("the uri detail is: actionName=" + actionName + ",param=" + param + "activityId=" + activityId);
					// The intent names only an action, so the platform resolves which activity
					// handles it. A null context also throws here and is caught below.
					Intent intent = new Intent();  
					intent.setAction(actionName);  
					intent.putExtra("param", param);//把私有所有数据透传给私有空间
					intent.putExtra("activityId", activityId);//自己的业务标签
					context.startActivity(intent);//启动需要access的activity  
					result = 1;//上面无exception抛出，说明活动启动了
				} catch(Exception e) {
					OttLog.w("start activity fail , actionName is ="+actionName);
				}
			}
		}
		return result;
	}
	
	@Override
	public List<Tag> getAllTags() {
		// 测试数据
		List<Tag> tagList = new ArrayList<Tag>();
		// These four names are the categories that getApps recognises, besides "all".
		tagList.add(new Tag("视频"));
		tagList.add(new Tag("商场"));
		tagList.add(new Tag("游戏"));
		tagList.add(new Tag("其他"));
		return tagList;
	}

	@Override
	public List<App> getApps(String categoryName) {
		List<App> appList = new ArrayList<App>();
		// 测试数据
		if(categoryName.equals("视频")){
			appList.add(new App("在线视频", "com.lanvezo.onlinevideo"));
			appList.add(new App("看看新闻", "com.sbl.kankan"));
			appList.add(new App("IPTV", "com.SyMedia.SyIptv"));				
			appList.add(new App("本地播放", "com.lanvezo.mediaplayer"));
		}else if(categoryName.equals("商场")){
			appList.add(new App("应用商城", "com.joysee.appstore"));
		}else if(categoryName.equals("游戏")){
			appList.add(new App("云游戏", "com.yunlian.android"));
		}else if(categoryName.equals("其他")){
			appList.add(new App("日历", "com.sbl.timer"));
		}else if(categoryName.toLowerCase().equals("all")){
			Context context = getContext();
			if (context==null) {
				OttLog.w("getApps error : context is null");
			}else{
				// Flag 0 requests basic package info only. Each package becomes an App holding its
				// display label and package name.
				List<PackageInfo> installedPackages = context.getPackageManager()  
						.getInstalledPackages(0);
				for (int i = 0; i < installedPackages.size(); i++) {
					PackageInfo p = installedPackages.get(i);  
					App newInfo = new App();
					newInfo.setAppname(p.applicationInfo.loadLabel(context.getPackageManager()).toString());
					newInfo.setPackagename(p.packageName);
					appList.add(newInfo);
				}
			}
		}
		
		return appList;
	}

	@Override
	public String addAppInfo(App appInfo) {
		return "0";
	}

	@Override
	public String deleteAppInfo(String packagename) {
		return "0";
	}

}
