package com.lanvezo.ott.BesTVOttServices.ApkManageService;

import android.content.Context;

import com.lanvezo.ott.util.bean.App;
import com.lanvezo.ott.util.bean.Tag;

import java.util.List;

/**
 * App and tag operations carried out by the remote service.
 */
public interface IApkManageService {

	/**
	 * 新增应用信息
	 * @param info ： 应用信息
	 * @return  执行结果
	 */
	public String addAppInfo(App info);
	
	/**
	 * 删除应用信息
	 * @param  appId ： 应用ID
	 * @return  执行结果
	 */
	public String deleteAppInfo(String appId);

	
	/**
	 * 应用之间跳转
	 * @param toPkgInfo ： 应用包相关信息
	 * @return  执行结果
	 */
	public int uriForward(Context context, String toPkgInfo);
	
	/**
	 * 查询TagInfo列表
	 * @return  界面标签列表对象
	 * @see com.lanvezo.ott.util.bean.Tag
	 */
	public List<Tag> getAllTags();
	
	/**
	 * 查询应用列表
	 * @param tag : 界面标签名称
	 * @return appList ： 应用列表对象
	 * @see com.lanvezo.ott.util.bean.App
	 */
	public List<App> getApps(String tag);
		
	
	/**
	 * 系统升级
	 */
	@Deprecated
	public void upgradeOs();
	
}
